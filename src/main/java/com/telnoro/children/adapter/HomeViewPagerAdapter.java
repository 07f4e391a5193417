package com.telnoro.children.adapter;

import android.view.View;

import java.util.List;

/**
 * Banner pages of the home tab and the info tab 1; loops.
 */
public class HomeViewPagerAdapter extends ViewListPagerAdapter {

    public HomeViewPagerAdapter(List<? extends View> views) {
        super(views, true);
    }
}
