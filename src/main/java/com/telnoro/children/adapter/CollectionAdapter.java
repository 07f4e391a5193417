/*
 * Shows collected institutions by name and address and opens OrderActivity with the entry's
 * belongId under "orderId". Selection state lives in OrderCollFragment.selectedItems, which every
 * instance reads and writes.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.reponse.CollEntity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.Orders.OrderActivity;
import com.telnoro.children.ui.MyFragment.Collection.Order.OrderCollFragment;

import java.util.List;

/**
 * Collected institutions; a row opens the institution page.
 */
public class CollectionAdapter extends CollListAdapter {
    /**
     * Static, so one listener serves every instance; setListener replaces it, and null silences
     * count updates.
     */
    private static Listener listener;

    public CollectionAdapter(Context context, List<CollEntity.Data.Result> list, boolean editMode, boolean allSelected) {
        super(context, list, editMode, allSelected);
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    @Override
    protected Listener listener() {
        return listener;
    }

    @Override
    protected List<CollEntity.Data.Result> selectedItems() {
        // A static list owned by the fragment, so selections survive a new adapter being built
        // over the same data.
        return OrderCollFragment.selectedItems;
    }

    @Override
    protected String unit() {
        return "个机构";
    }

    @Override
    protected void bindText(CollEntity.Data.Result item, View row) {
        text(row, R.id.item_coll_title, item.getName());
        text(row, R.id.item_coll_sub, item.getAddress());
    }

    @Override
    protected void openItem(CollEntity.Data.Result item) {
        open(OrderActivity.class, "orderId", item.getBelongId());
    }
}
