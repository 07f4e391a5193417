package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.reponse.DetailsEntity;

import java.util.List;

/**
 * Lesson plan of a course: "第N节" and the lesson name, with the lesson length (minutes when it is
 * a plain number) or the plan title; isLimit shows only the first size lessons.
 */
public class LessonAdapter extends SimpleListAdapter<DetailsEntity.Data.Course.LessonDtoList> {
    private final String extra;

    public LessonAdapter(Context context, List<DetailsEntity.Data.Course.LessonDtoList> list) {
        this(context, list, null, false, 0);
    }

    public LessonAdapter(Context context, List<DetailsEntity.Data.Course.LessonDtoList> list, String extra, boolean isLimit, int size) {
        super(context, list);
        this.extra = extra == null ? "" : extra.matches("\\d+") ? extra + "分钟" : extra;
        limit(isLimit, size);
    }

    @Override
    protected int layoutId() {
        return R.layout.item_course_class;
    }

    @Override
    protected void bind(int position, DetailsEntity.Data.Course.LessonDtoList item, View row) {
        text(row, R.id.item_course_class_index, "第" + (position + 1) + "节");
        text(row, R.id.item_course_class_title, item.getLessonName());
        text(row, R.id.item_course_class_free, extra);
    }
}
