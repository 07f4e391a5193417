/*
 * GridView whose height grows to fit all its rows instead of scrolling inside itself, because it
 * always measures with a near-unbounded AT_MOST height.
 */
package com.telnoro.children.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度随内容完全展开的GridView
 */
public class CustomGridView extends GridView {

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大可用高度的 AT_MOST 测量，使 GridView 按内容全部展开
        int expandSpec = MeasureSpec.makeMeasureSpec( Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST) ;
        // Shifting right by 2 keeps the size within the bits a MeasureSpec reserves for size,
        // since the top two bits hold the mode; the result is 536870911.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
