/*
 * Binds categories into icon cells. A tap opens ClassInfoActivity with the category id and its
 * name as "title".
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.reponse.HomeTypeList;
import com.telnoro.children.ui.HomeFragment.SecondLevel.ClassInfo.ClassInfoActivity;

import java.util.List;

/**
 * Course category grid (home tab, all categories); a cell opens the category's class list.
 */
public class HomeTypeAdapter extends SimpleListAdapter<HomeTypeList.Data> {

    public HomeTypeAdapter(Context context, List<HomeTypeList.Data> list) {
        super(context, list);
    }

    @Override
    protected int layoutId() {
        return R.layout.item_home_type;
    }

    @Override
    protected void bind(int position, final HomeTypeList.Data item, View row) {
        image(row, R.id.item_home_type_icon, item.getPhoto());
        text(row, R.id.item_home_type_name, item.getName());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category name shown in the cell becomes the title passed to the opened
                // screen.
                open(ClassInfoActivity.class, "id", item.getId(), "title", item.getName());
            }
        });
    }
}
