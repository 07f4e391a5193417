/*
 * Binds recommended courses into home cells with photo, name and formatted price. A tap opens
 * CourseRegActivity with the course id, photo and price.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.reponse.HomeRecommendList;
import com.telnoro.children.ui.HomeFragment.SecondLevel.CourseReg.CourseRegActivity;

import java.util.List;

/**
 * Recommended courses on the home tab; a cell opens the course page with its photo and price.
 */
public class HomeRecommendAdapter extends SimpleListAdapter<HomeRecommendList.Data> {

    public HomeRecommendAdapter(Context context, List<HomeRecommendList.Data> list) {
        super(context, list);
    }

    @Override
    protected int layoutId() {
        return R.layout.item_home_cell;
    }

    @Override
    protected void bind(int position, final HomeRecommendList.Data item, View row) {
        image(row, R.id.item_home_cell_photo, item.getPhoto());
        text(row, R.id.item_home_cell_name, item.getName());
        text(row, R.id.item_home_cell_sub, money(item.getPrice()));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo extra goes through the base class's imageUrl rather than the raw
                // field. The price is sent raw, while the cell shows it through money.
                open(CourseRegActivity.class, "id", item.getId(), "photo", imageUrl(item.getPhoto()), "price", item.getPrice());
            }
        });
    }
}
