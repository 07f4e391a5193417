// Stand-in for bm PhotoView: an ImageView that, once enabled, can be pinch-zoomed and dragged.
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector dragDetector;
    private boolean enabled;
    private float baseScale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentScale();
                float factor = detector.getScaleFactor();
                float target = Math.max(baseScale, Math.min(baseScale * MAX_SCALE, current * factor));
                matrix.postScale(target / current, target / current, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        // Only pinch zoom, drag and single tap are handled; bm PhotoView's double-tap zoom and
        // rotation are absent, and dragging is not kept within the image edges.
        dragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                matrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }
        });
    }

    /** Turns on zoom and drag gestures. */
    public void enable() {
        enabled = true;
        setScaleType(ScaleType.MATRIX);
        fitCenter();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (enabled) {
            fitCenter();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (enabled) {
            fitCenter();
        }
    }

    private void fitCenter() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        baseScale = currentScale();
        setImageMatrix(matrix);
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void apply() {
        setImageMatrix(matrix);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            dragDetector.onTouchEvent(event);
        }
        return true;
    }
}
