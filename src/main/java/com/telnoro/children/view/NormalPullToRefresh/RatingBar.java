/*
 * Draws five stars as paths and turns the touch position into a whole-star rating. onMeasure,
 * onDraw and onTouchEvent all use the same slot of 1.25 star sizes and the same centring of the
 * row, so the spot a finger hits matches the star drawn there, and a change to the spacing must be
 * made in all three. The rating starts at 0, so every star is grey until the first touch; from
 * then on touches keep it between 1 and 5.
 */
package com.telnoro.children.view.NormalPullToRefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars drawn in code; touching or dragging across them sets a whole-star rating from 1 to 5 and
 * reports it.
 */
public class RatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChanged(float ratingCount);
    }

    private static final int STARS = 5;
    private final Paint filled = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint empty = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private int rating;
    private OnRatingChangeListener listener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        filled.setColor(0xFFFFB400);
        empty.setColor(0xFFDDDDDD);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 32 dp in pixels, e.g. 64 px at density 2.
     */
    private float starSize() {
        return 32 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five slots, 64 × 5 × 1.25 = 400 px at density 2; the parent's spec can still
        // change it.
        int w = resolveSize((int) (starSize() * STARS * 1.25f), widthMeasureSpec);
        int h = resolveSize((int) starSize() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        float slot = size * 1.25f;
        float left = (getWidth() - slot * STARS) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < STARS; i++) {
            float cx = left + slot * i + slot / 2f;
            buildStar(cx, cy, size / 2f);
            // The first rating stars use the filled paint and the rest the grey one.
            canvas.drawPath(star, i < rating ? filled : empty);
        }
    }

    /**
     * Traces ten points 36° apart starting straight up, alternating the outer radius r and an
     * inner radius 0.4 r. The y line subtracts the sine because screen y grows downward. The reset
     * is needed because one path is reused for every star.
     */
    private void buildStar(float cx, float cy, float r) {
        star.reset();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 2 + i * Math.PI / 5;
            float radius = i % 2 == 0 ? r : r * 0.4f;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy - (float) (radius * Math.sin(angle));
            if (i == 0) star.moveTo(x, y);
            else star.lineTo(x, y);
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float slot = starSize() * 1.25f;
            float left = (getWidth() - slot * STARS) / 2f;
            // The slot index is rounded up. With slot 80 and left 0, x = 100 gives 1.25, so 2, and
            // x = 80 gives 1. Touches left or right of the row are clamped to 1 or 5 on the next
            // line.
            int value = (int) Math.ceil((event.getX() - left) / slot);
            value = Math.max(1, Math.min(STARS, value));
            if (value != rating) {
                rating = value;
                invalidate();
                if (listener != null) listener.onRatingChanged(rating);
            }
            // Returning true for the down event is what keeps the move and up events coming to
            // this view.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
