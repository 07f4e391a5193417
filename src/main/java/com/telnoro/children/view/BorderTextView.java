/*
 * Text view that draws a rounded-rectangle outline over its normal text. The constructor fixes the
 * stroke width and corner radius and fills in default padding. onDraw lets the superclass draw the
 * text first and then strokes the border in the current text color.
 */
package com.telnoro.children.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.telnoro.children.R;

public class BorderTextView extends AppCompatTextView {
    private Paint paint;
    private int strokeWidth;
    private int cornerRadius;
    private int borderColor;
    private RectF borderRect;
    private boolean followTextColor;

    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        strokeWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
        cornerRadius = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics);

        // These fixed values replace the dp-based ones just computed, so the stroke is 1 and the
        // corner radius 12 in raw pixels at any density.
        strokeWidth = 1;
        cornerRadius = 12;
        borderColor = R.color.search_bgcolor;// Color, use current TextColor if not set
        followTextColor = true;
        borderRect = new RectF();

        if(borderColor == 0) {
            borderColor = getCurrentTextColor();
        }

        // Only sides whose padding is 0 get defaults, 6dp horizontally and 2dp vertically; e.g. at
        // density 2.0 that is 12px and 4px, while padding set in XML is kept.
        int paddingLeft = getPaddingLeft() == 0 ? (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, metrics) : getPaddingLeft();
        int paddingRight = getPaddingRight() == 0 ? (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, metrics) : getPaddingRight();
        int paddingTop = getPaddingTop() == 0 ? (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics) : getPaddingTop();
        int paddingBottom = getPaddingBottom() == 0 ? (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics) : getPaddingBottom();

        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    // 重写 onDraw 函数，然后绘制一个圆角矩形的边框，注意它们的位置
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);

        // With followTextColor true the border tracks the text color at each draw, so a later
        // setTextColor also recolors the outline.
        if(followTextColor && borderColor != getCurrentTextColor()) {
            borderColor = getCurrentTextColor();
        }

        paint.setColor(borderColor);
        // Insetting the top and left by half the stroke keeps the line inside the view; with
        // stroke 1 and a 100x40 view the rect is (0.5, 0.5, 99, 39).
        borderRect.left = borderRect.top = strokeWidth * 0.5f;
        borderRect.right = getMeasuredWidth() - strokeWidth;
        borderRect.bottom = getMeasuredHeight() - strokeWidth;
        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, paint);
    }
}
