package com.telnoro.children.view.NormalPullToRefresh;

/**
 * Callbacks of NormalPullToRefreshLayout. Screens implement onRefresh/onLoadMore, or the shorter
 * refresh/loadMore.
 */
public interface RefreshListener {

    default void onRefresh() {
        refresh();
    }

    default void onLoadMore() {
        loadMore();
    }

    default void refresh() {
    }

    default void loadMore() {
    }
}
