package com.telnoro.children.adapter;

import android.view.View;

import java.util.List;

/**
 * Photo pages of a course or an institution; loops.
 */
public class CouresDetailsViewPagerAdapter extends ViewListPagerAdapter {

    public CouresDetailsViewPagerAdapter(List<? extends View> views) {
        super(views, true);
    }
}
