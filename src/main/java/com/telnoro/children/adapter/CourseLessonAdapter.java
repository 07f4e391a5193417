/*
 * Lists an order's lessons as "第N课时" rows with the lesson name. Once the class status is anything
 * other than "0", the right-hand slot shows the class period text.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.reponse.GetClassListByOrderId;

import java.util.List;

/**
 * Lessons of an ordered class; once the class has opened (status not "0") each lesson shows the
 * class period.
 */
public class CourseLessonAdapter extends SimpleListAdapter<GetClassListByOrderId.Data.Result.LessonDto> {
    private final String classStatus;
    private final String timeInterval;

    public CourseLessonAdapter(Context context, List<GetClassListByOrderId.Data.Result.LessonDto> list, String classStatus,
                               String startTime, String endTime, String timeInterval) {
        super(context, list);
        this.classStatus = classStatus;
        this.timeInterval = timeInterval;
    }

    @Override
    protected int layoutId() {
        return R.layout.item_course_class;
    }

    @Override
    protected void bind(int position, GetClassListByOrderId.Data.Result.LessonDto item, View row) {
        text(row, R.id.item_course_class_index, "第" + (position + 1) + "课时");
        text(row, R.id.item_course_class_title, item.getLessonName());
        // "0".equals tolerates null: a null status counts as not "0" and shows timeInterval.
        // Position 2 gives "第3课时".
        text(row, R.id.item_course_class_free, "0".equals(classStatus) ? "" : timeInterval);
    }
}
