/*
 * Wraps a ViewPager with a list-backed ViewPagerAdapter that is created and attached at
 * construction. addView only appends to the shared list; the pager sees new pages once
 * notifyDataSetChanged is called.
 */
package com.telnoro.children.view;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CusViewPager {

    private ViewPager viewPager;

    private List<View> viewList;

    private ViewPagerAdapter adapter;

    public CusViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        init();
    }

    private void init() {
        viewList = new ArrayList<>();
        adapter = new ViewPagerAdapter(viewList);
        viewPager.setAdapter(adapter);
    }

    public void addView(View view) {
        viewList.add(view);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

}
