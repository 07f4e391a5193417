/*
 * Binds teacher search results into item_teacher rows and makes each row open the teacher page
 * with the teacher's id as the only extra.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.reponse.SearchSubjectEntity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.Teachers.TeacherActivity;

import java.util.List;

/**
 * Teachers (subject search results, an institution's teachers); a row opens the teacher page.
 */
public class SubjectListAdapter extends SimpleListAdapter<SearchSubjectEntity.Data> {

    public SubjectListAdapter(Context context, List<SearchSubjectEntity.Data> list) {
        super(context, list);
    }

    @Override
    protected int layoutId() {
        return R.layout.item_teacher;
    }

    @Override
    protected void bind(int position, final SearchSubjectEntity.Data item, View row) {
        image(row, R.id.item_teacher_photo, item.getPhoto());
        text(row, R.id.item_teacher_name, item.getName());
        text(row, R.id.item_teacher_type, item.getTypeName());
        // Experience "5" shows as "教龄5年"; a null experience gives an empty string, which also
        // clears the text a recycled row may still hold.
        text(row, R.id.item_teacher_extra, item.getExperienceAge() == null ? "" : "教龄" + item.getExperienceAge() + "年");
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id travels as a string extra through open(), which also adds the new-task
                // flag.
                open(TeacherActivity.class, "id", item.getId());
            }
        });
    }
}
