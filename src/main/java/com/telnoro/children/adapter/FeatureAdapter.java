/*
 * Shows each string of the list as one bulleted line; rows have no tap handling.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.R;

import java.util.List;

/**
 * Feature points of a course, one per row.
 */
public class FeatureAdapter extends SimpleListAdapter<String> {

    public FeatureAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected int layoutId() {
        return R.layout.item_feature;
    }

    @Override
    protected void bind(int position, String item, View row) {
        // The item is prefixed with a bullet and a space, so "小班教学" shows as "• 小班教学".
        text(row, R.id.item_feature_text, "• " + item);
    }
}
