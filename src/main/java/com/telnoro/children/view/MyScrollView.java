/*
 * Sends each scroll change to a ScrollListener as exactly one of three callbacks: reached bottom,
 * reached top, or moved.
 */
package com.telnoro.children.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every scroll, and reaching its top or bottom, to a ScrollListener.
 */
public class MyScrollView extends ScrollView {

    public interface ScrollListener {
        void onScrollToBottom();

        void onScrollToTop();

        void onScrollChanged();
    }

    private ScrollListener scrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScrollChangedListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener == null) return;
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        // Bottom means the scroll offset plus visible height reaches the child's measured height.
        // It is tested first, so content that fits entirely reports bottom, not top.
        if (content != null && t + getHeight() >= content.getMeasuredHeight()) {
            scrollListener.onScrollToBottom();
        } else if (t <= 0) {
            scrollListener.onScrollToTop();
        } else {
            scrollListener.onScrollChanged();
        }
    }
}
