/*
 * A FrameLayout that hands window insets to every child that asks for them, rather than letting
 * the first consumer stop them. Adding a child requests a fresh inset pass for it. After the
 * normal dispatch, dispatchApplyWindowInsets passes the original, unconsumed insets again to each
 * child with fitsSystemWindows set.
 */
package com.telnoro.children.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class FitsFrameLayout extends FrameLayout {

    public FitsFrameLayout(Context context) {
        this(context, null);
    }

    public FitsFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // This ensures that a child added after layout also gets insets, instead of waiting for
        // some later inset pass.
        ViewCompat.requestApplyInsets(child);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        WindowInsets windowInsets = super.dispatchApplyWindowInsets(insets);
        // Only re-dispatches when the incoming insets were not already consumed higher up.
        if (!insets.isConsumed()) {
            for (int i = 0, count = getChildCount(); i < count; i++) {
                View child = getChildAt(i);
                if (child.getFitsSystemWindows()) {
                    // Each fitting child receives the same original insets object; the value
                    // returned is whatever the last fitting child returned, replacing super's
                    // result.
                    windowInsets = child.dispatchApplyWindowInsets(insets);
                }
            }
        }
        return windowInsets;
    }

}
