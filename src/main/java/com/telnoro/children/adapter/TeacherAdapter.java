/*
 * Binds a course's teachers into the same item_teacher layout used for teacher search results, and
 * opens the teacher page with the id when a row is clicked.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.reponse.DetailsEntity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.Teachers.TeacherActivity;

import java.util.List;

/**
 * Teachers of a course (course page details tab); a row opens the teacher page.
 */
public class TeacherAdapter extends SimpleListAdapter<DetailsEntity.Data.Course.Teacher> {

    public TeacherAdapter(Context context, List<DetailsEntity.Data.Course.Teacher> list) {
        super(context, list);
    }

    @Override
    protected int layoutId() {
        return R.layout.item_teacher;
    }

    @Override
    protected void bind(int position, final DetailsEntity.Data.Course.Teacher item, View row) {
        image(row, R.id.item_teacher_photo, item.getPhoto());
        text(row, R.id.item_teacher_name, item.getName());
        text(row, R.id.item_teacher_type, item.getTypeName());
        // This model has no extra line to show, so the field is set to "" on every bind and stays
        // blank whatever the layout holds.
        text(row, R.id.item_teacher_extra, "");
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(TeacherActivity.class, "id", item.getId());
            }
        });
    }
}
