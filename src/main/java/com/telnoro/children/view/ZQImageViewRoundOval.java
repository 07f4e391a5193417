/*
 * Clips the normal ImageView drawing to a shape picked by type, and rebuilds the path on each draw
 * so size and type changes take effect. Only TYPE_ROUND gives the rounded rectangle; any other
 * value gives the circle.
 */
package com.telnoro.children.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView clipped to a circle (type 0, the default) or to a rectangle with rounded corners
 * (type 1).
 */
public class ZQImageViewRoundOval extends ImageView {

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    private int type = TYPE_CIRCLE;
    private final Path clip = new Path();
    private final RectF rect = new RectF();

    public ZQImageViewRoundOval(Context context) {
        super(context);
    }

    public ZQImageViewRoundOval(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        // Redraws only when the type really changes.
        if (this.type != type) {
            this.type = type;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        if (type == TYPE_ROUND) {
            // 8 dp corners, e.g. 24 px at density 3.
            float r = 8 * getResources().getDisplayMetrics().density;
            rect.set(0, 0, getWidth(), getHeight());
            clip.addRoundRect(rect, r, r, Path.Direction.CW);
        } else {
            // Centred circle with a radius of half the shorter side.
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
