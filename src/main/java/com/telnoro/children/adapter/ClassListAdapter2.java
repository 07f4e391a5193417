/*
 * Binds each course search result to item_course, the same row the category and institution lists
 * use. The row shows photo, name, type and area, price and star. A tap opens CourseDetailsActivity
 * with the course id and the photo passed through imageUrl.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.reponse.SearchClassEntity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.CourseDetailsActivity;

import java.util.List;

/**
 * Course search results; a row opens the course detail.
 */
public class ClassListAdapter2 extends SimpleListAdapter<SearchClassEntity.Data.CourseList> {

    public ClassListAdapter2(Context context, List<SearchClassEntity.Data.CourseList> list) {
        super(context, list);
    }

    @Override
    protected int layoutId() {
        return R.layout.item_course;
    }

    @Override
    protected void bind(int position, final SearchClassEntity.Data.CourseList item, View row) {
        image(row, R.id.item_course_photo, item.getPhoto());
        text(row, R.id.item_course_name, item.getName());
        text(row, R.id.item_course_type, join(item.getTypeName(), item.getAreaName()));
        text(row, R.id.item_course_price, money(item.getPrice()));
        text(row, R.id.item_course_extra, item.getStar());
        // A new listener is made on every bind and captures this bind's final item, so the tap
        // opens the result now shown in the row.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(CourseDetailsActivity.class, "id", item.getId(), "photo", imageUrl(item.getPhoto()));
            }
        });
    }
}
