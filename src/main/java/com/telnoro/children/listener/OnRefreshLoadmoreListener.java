/*
 * Forwards SmartRefreshLayout's refresh and load-more events to refreshFinish and loadmoreFinish,
 * passing the layout and an int fixed at construction so implementations can tell which instance
 * fired.
 */
package com.telnoro.children.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public abstract class OnRefreshLoadmoreListener implements OnRefreshLoadMoreListener {
    /**
     * Passed unchanged to both callbacks and never modified after construction.
     */
    private int index;

    public OnRefreshLoadmoreListener(int index) {
        this.index = index;
    }

    public abstract void loadmoreFinish(RefreshLayout refreshlayout,int index);

    public abstract void refreshFinish(RefreshLayout refreshlayout,int index);

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        refreshFinish(refreshlayout,index);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        loadmoreFinish(refreshlayout,index);
    }
}
