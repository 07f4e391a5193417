/*
 * Binds each class of one category to the shared item_course row. The row shows the photo, name,
 * type and area joined, price, and distance in the extra slot. Tapping a row opens
 * CourseDetailsActivity for that class.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.reponse.OrderListEntity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.CourseDetailsActivity;

import java.util.List;

/**
 * Classes of one category, nearest first; a row opens the course detail.
 */
public class ClassInfoAdapter extends SimpleListAdapter<OrderListEntity.Data.List1> {

    public ClassInfoAdapter(Context context, List<OrderListEntity.Data.List1> list) {
        super(context, list);
    }

    @Override
    protected int layoutId() {
        return R.layout.item_course;
    }

    @Override
    protected void bind(int position, final OrderListEntity.Data.List1 item, View row) {
        image(row, R.id.item_course_photo, item.getPhoto());
        text(row, R.id.item_course_name, item.getName());
        text(row, R.id.item_course_type, join(item.getTypeName(), item.getAreaName()));
        text(row, R.id.item_course_price, money(item.getPrice()));
        // Here the extra slot shows distance, where the institution and search lists show the star
        // rating.
        text(row, R.id.item_course_extra, item.getDistance());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo extra goes through imageUrl. The listener is made on every bind and
                // captures this bind's item.
                open(CourseDetailsActivity.class, "id", item.getId(), "photo", imageUrl(item.getPhoto()));
            }
        });
    }
}
