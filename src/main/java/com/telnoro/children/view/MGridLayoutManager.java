package com.telnoro.children.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Plain GridLayoutManager subclass that exposes only the vertical constructor.
 */
public class MGridLayoutManager extends GridLayoutManager {

    /**
     * Creates a vertical GridLayoutManager
     *
     * @param context Current context, will be used to access resources.
     * @param spanCount The number of columns in the grid
     */
    public MGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
