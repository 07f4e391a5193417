package com.telnoro.children.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Details / catalog / recommend tabs of the course page (CourseRegActivity).
 */
public class FragmentViewPagerAdapter extends TitledFragmentPagerAdapter {

    public FragmentViewPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm, titles, fragments);
    }
}
