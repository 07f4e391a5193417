/*
 * Lets a flag switch off user swiping while setCurrentItem keeps working.
 */
package com.telnoro.children.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that does not follow swipes unless setScroll(true); pages still change in code.
 */
public class NoViewPager extends ViewPager {

    /**
     * Starts false, so swiping is off until setScroll(true).
     */
    private boolean scroll;

    public NoViewPager(Context context) {
        super(context);
    }

    public NoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When off, returns false without calling super, so the pager never takes touches and they
        // stay with its pages.
        return scroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scroll && super.onTouchEvent(ev);
    }
}
