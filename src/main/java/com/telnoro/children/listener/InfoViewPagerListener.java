/*
 * Records the id of the InfoLabel for the page the ViewPager selects; selectedId is reset to 0
 * first, so it stays 0 when no labels were given.
 */
package com.telnoro.children.listener;

import android.support.v4.view.ViewPager;

import com.telnoro.children.reponse.InfoLabel;

import java.util.List;

public class InfoViewPagerListener implements ViewPager.OnPageChangeListener {

    private int selectedId = 0;
    private List<InfoLabel> labels;

    public InfoViewPagerListener(List<InfoLabel> labels) {
        this.labels = labels;
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectedId = 0;
        if (labels != null) {
            // Indexes labels by the raw position with no wrapping, so the list needs an entry for
            // every page.
            selectedId = labels.get(position).getId();
        }
    }
}
