package com.telnoro.children.adapter;

import android.view.View;

import java.util.List;

/**
 * Pages (cover, summary) of the audio player.
 */
public class NewInfoListenViewPagerAdapter extends ViewListPagerAdapter {

    public NewInfoListenViewPagerAdapter(List<? extends View> views) {
        super(views, false);
    }
}
