/*
 * Measures every row the adapter gives, adds dividers and padding, and writes the sum into the
 * list's layout height. The other overloads ignore their scroll holder and refresh layout
 * arguments and do only this.
 */
package com.telnoro.children.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Lists placed inside an outer scroll view: the list is given the height of all its rows, so the
 * outer view does the scrolling.
 */
public class ListViewHelper {

    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        // Before the list is laid out its width is 0, so rows are measured with no width limit.
        // After layout, rows may be no wider than the list.
        int width = View.MeasureSpec.makeMeasureSpec(Math.max(listView.getWidth(), 0),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // Rows built without layout params get full width and wrapped height before they are
            // measured.
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        // Dividers sit only between rows, so 4 rows add 3 divider heights and an empty adapter
        // adds none.
        height += listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        // Without layout params, the computed height is discarded.
        if (lp == null) return;
        lp.height = height;
        listView.setLayoutParams(lp);
    }

    /** scrollHolder is the screen's registered outer scroll view (GetScrollView). */
    public static void setListViewHeight(ListView listView, Object scrollHolder) {
        setListViewHeight(listView);
    }

    public static void attachScrollView(ListView listView, Object scrollHolder) {
        setListViewHeight(listView);
    }

    public static void bindScrollView(ListView listView, View refreshLayout, Object scrollHolder) {
        setListViewHeight(listView);
    }
}
