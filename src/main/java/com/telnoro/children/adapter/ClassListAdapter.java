/*
 * Binds each class of an institution to the shared item_course row, with the star rating in the
 * extra slot. It sets no row click, so taps are left to the list's item-click handler.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.reponse.TeacherClassEntity;

import java.util.List;

/**
 * Classes of an institution; OrderClassPresenter's item click opens the course detail.
 */
public class ClassListAdapter extends SimpleListAdapter<TeacherClassEntity.Data> {

    public ClassListAdapter(Context context, List<TeacherClassEntity.Data> list) {
        super(context, list);
    }

    @Override
    protected int layoutId() {
        return R.layout.item_course;
    }

    @Override
    protected void bind(int position, TeacherClassEntity.Data item, View row) {
        image(row, R.id.item_course_photo, item.getPhoto());
        text(row, R.id.item_course_name, item.getName());
        text(row, R.id.item_course_type, join(item.getTypeName(), item.getAreaName()));
        text(row, R.id.item_course_price, money(item.getPrice()));
        // The star value is shown as the server sent it, with no formatting.
        text(row, R.id.item_course_extra, item.getStar());
    }
}
