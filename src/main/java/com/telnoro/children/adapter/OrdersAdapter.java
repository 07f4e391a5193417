package com.telnoro.children.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Class / teacher tabs of the institution page (OrderActivity).
 */
public class OrdersAdapter extends TitledFragmentPagerAdapter {

    public OrdersAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm, titles, fragments);
    }
}
