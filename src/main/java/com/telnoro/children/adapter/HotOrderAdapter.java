/*
 * Fills the same home cell layout as HomeRecommendAdapter, but shows the type name instead of a
 * price. A tap opens OrderActivity with the id under "orderId", the same key the other institution
 * lists use.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.reponse.HotOrderEntity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.Orders.OrderActivity;

import java.util.List;

/**
 * Popular institutions on the home tab; a cell opens the institution page.
 */
public class HotOrderAdapter extends SimpleListAdapter<HotOrderEntity.Data> {

    public HotOrderAdapter(Context context, List<HotOrderEntity.Data> list) {
        super(context, list);
    }

    @Override
    protected int layoutId() {
        return R.layout.item_home_cell;
    }

    @Override
    protected void bind(int position, final HotOrderEntity.Data item, View row) {
        image(row, R.id.item_home_cell_photo, item.getPhoto());
        text(row, R.id.item_home_cell_name, item.getName());
        text(row, R.id.item_home_cell_sub, item.getTypeName());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(OrderActivity.class, "orderId", item.getId());
            }
        });
    }
}
