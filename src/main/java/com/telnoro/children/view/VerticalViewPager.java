/*
 * Makes a horizontal ViewPager page vertically. The page transformer cancels each page's sideways
 * slide and moves it vertically instead. swapXY exchanges the touch axes, scaled to the view's
 * size, so a vertical drag reaches the pager as a horizontal one.
 */
package com.telnoro.children.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager paged by vertical swipes: pages are laid over each other and slid vertically, and touch
 * coordinates are swapped before the horizontal pager sees them.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                if (position < -1 || position > 1) {
                    page.setAlpha(0);
                } else {
                    page.setAlpha(1);
                    // −position × width undoes the pager's own sideways offset, and position ×
                    // height moves the page one full height per page. Pages more than one away are
                    // hidden.
                    page.setTranslationX(page.getWidth() * -position);
                    page.setTranslationY(position * page.getHeight());
                }
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float w = getWidth(), h = getHeight();
        // A view with no size yet keeps the event as it is, which also avoids a division by zero.
        if (w == 0 || h == 0) return ev;
        // Swapping twice gives back the start point. In a 1080 × 1920 view, (100, 960) becomes
        // (540, 177.8) and then (100, 960) again.
        ev.setLocation(ev.getY() / h * w, ev.getX() / w * h);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swaps back so children still get the real coordinates when the pager does not intercept.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
