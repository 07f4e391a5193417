package com.telnoro.children.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Class / comment tabs of the teacher page (TeacherActivity).
 */
public class TeachersAdapter extends TitledFragmentPagerAdapter {

    public TeachersAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm, titles, fragments);
    }
}
