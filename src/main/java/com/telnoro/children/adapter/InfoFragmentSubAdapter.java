package com.telnoro.children.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telnoro.children.reponse.InfoLabel;
import com.telnoro.children.ui.InfoFragment.InfoFragmentSub.InfoSubFragmen;

import java.util.List;

/**
 * One article-list page per info category of the old info tab. Each page gets its category in
 * the arguments ("id", "title"). The label list is shared with InfoFragment, which fills it and
 * calls notifyDataSetChanged.
 */
public class InfoFragmentSubAdapter extends FragmentStatePagerAdapter {
    private final List<InfoLabel> labels;

    public InfoFragmentSubAdapter(FragmentManager fm, List<InfoLabel> labels, Context context) {
        super(fm);
        this.labels = labels;
    }

    @Override
    public Fragment getItem(int position) {
        InfoLabel label = labels.get(position);
        InfoSubFragmen fragment = new InfoSubFragmen();
        Bundle args = new Bundle();
        args.putInt("id", label.getId());
        args.putString("title", label.getName());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return labels == null ? 0 : labels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return labels.get(position).getName();
    }
}
