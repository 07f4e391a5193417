// Stand-in for cncoderx WheelView: a vertical picker of text entries, dragged or flung to the selected row.
package com.cncoderx.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.VelocityTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final List<CharSequence> entries = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int itemHeight;
    private OnWheelChangedListener listener;
    private int currentIndex;
    private float scrollOffset;
    private float lastY;
    private VelocityTracker velocityTracker;

    public WheelView(Context context) {
        this(context, null);
    }

    /**
     * The AttributeSet only goes to View; the library's own XML attributes (entries, cyclic mode,
     * item count, text size and colors) are not read, so row height, text size and five visible
     * rows are fixed.
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
    }

    public void setEntries(CharSequence... entries) {
        setEntries(Arrays.asList(entries));
    }

    public void setEntries(Collection<? extends CharSequence> entries) {
        this.entries.clear();
        this.entries.addAll(entries);
        currentIndex = 0;
        scrollOffset = 0;
        invalidate();
    }

    public int getItemSize() {
        return entries.size();
    }

    public CharSequence getCurrentItem() {
        return entries.isEmpty() ? null : entries.get(currentIndex);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        if (entries.isEmpty()) {
            return;
        }
        select(Math.max(0, Math.min(index, entries.size() - 1)));
        scrollOffset = 0;
        invalidate();
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    private void select(int index) {
        int old = currentIndex;
        currentIndex = index;
        if (old != index && listener != null) {
            listener.onChanged(this, old, index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2f;
        int range = VISIBLE_ITEMS / 2 + 1;
        for (int i = currentIndex - range; i <= currentIndex + range; i++) {
            if (i < 0 || i >= entries.size()) {
                continue;
            }
            float y = centerY + (i - currentIndex) * itemHeight + scrollOffset;
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * range));
            textPaint.setColor(i == currentIndex && Math.abs(scrollOffset) < itemHeight / 2f ? Color.BLACK : Color.GRAY);
            textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            CharSequence text = entries.get(i);
            canvas.drawText(text, 0, text.length(), centerX, y - textOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (entries.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float fling = 0;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000);
                    fling = velocityTracker.getYVelocity() * 0.25f;
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                // The fling distance is added at once and the wheel snaps to the nearest row with
                // no animation, unlike the library's animated scrolling.
                scrollBy(fling);
                int steps = Math.round(-scrollOffset / itemHeight);
                scrollOffset = 0;
                select(Math.max(0, Math.min(currentIndex + steps, entries.size() - 1)));
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollBy(float dy) {
        scrollOffset += dy;
        float min = -(entries.size() - 1 - currentIndex) * itemHeight;
        float max = currentIndex * itemHeight;
        scrollOffset = Math.max(min, Math.min(max, scrollOffset));
        invalidate();
    }
}
