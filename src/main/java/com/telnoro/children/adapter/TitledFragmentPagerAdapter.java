/*
 * Serves a fixed list of already-created fragments to a ViewPager through FragmentPagerAdapter,
 * with tab titles taken by index from a parallel array.
 */
package com.telnoro.children.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Tab pages from ready-made fragments, titled by the matching entry of titles.
 */
public class TitledFragmentPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;
    private final List<Fragment> fragments;

    public TitledFragmentPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's instance; FragmentPagerAdapter calls this only when the fragment is
        // not already in the manager.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A titles array shorter than the fragment list leaves the extra tabs with a null title
        // instead of throwing.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
