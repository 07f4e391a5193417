/*
 * Measures a grid's rows through its adapter and writes their total into the grid's layout height.
 */
package com.telnoro.children.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class GridViewUtils {

    /** Sets the grid's height to hold all its rows, for a grid inside a scrolling parent. */
    public static void setGridViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) return;
        // A column count below 1 counts as 1, which avoids division by zero.
        int columns = Math.max(gridView.getNumColumns(), 1);
        // Ceiling division: 7 items in 3 columns give (7+2)/3 = 3 rows.
        int rows = (adapter.getCount() + columns - 1) / columns;
        int height = 0;
        for (int r = 0; r < rows; r++) {
            // Only the first cell of each row is measured, and its height is taken as the whole
            // row's height.
            View item = adapter.getView(r * columns, null, gridView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        // Spacing lies only between rows, so 3 rows add 2 spacings.
        height += gridView.getVerticalSpacing() * Math.max(rows - 1, 0)
                + gridView.getPaddingTop() + gridView.getPaddingBottom();
        ViewGroup.LayoutParams lp = gridView.getLayoutParams();
        lp.height = height;
        gridView.setLayoutParams(lp);
    }
}
