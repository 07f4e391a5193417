package com.telnoro.children.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager pages from ready-made views. A looping pager with more than one view reports
 * LOOP_COUNT pages and shows view position % size, so the banners can scroll on forever.
 */
public class ViewListPagerAdapter extends PagerAdapter {
    static final int LOOP_COUNT = 100000;
    private final List<? extends View> views;
    private final boolean loop;

    public ViewListPagerAdapter(List<? extends View> views, boolean loop) {
        this.views = views;
        this.loop = loop;
    }

    @Override
    public int getCount() {
        int size = views == null ? 0 : views.size();
        return loop && size > 1 ? LOOP_COUNT : size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position % views.size());
        // With few views, a looping pager may still hold this view at a neighbouring position.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A looping pager with up to 3 views may already show this view at another position;
        // instantiateItem moves it there, so it is left in place.
        if (!loop || views.size() > 3) {
            container.removeView((View) object);
        }
    }
}
