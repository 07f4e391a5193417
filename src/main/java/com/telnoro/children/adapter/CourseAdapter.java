package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.reponse.MdhGetCourseDetail;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.CouresActivity;

import java.util.List;

/**
 * Courses of the info tab 3 ("Mdh" courses); isShang rows show the class count, others the
 * summary; isLimit shows only the first size rows. A row opens the course page.
 */
public class CourseAdapter extends SimpleListAdapter<MdhGetCourseDetail.Data.CourseList> {
    private final boolean isShang;

    public CourseAdapter(Context context, List<MdhGetCourseDetail.Data.CourseList> list, boolean isShang, boolean isLimit, int size) {
        super(context, list);
        this.isShang = isShang;
        limit(isLimit, size);
    }

    @Override
    protected int layoutId() {
        return R.layout.item_course;
    }

    @Override
    protected void bind(int position, final MdhGetCourseDetail.Data.CourseList item, View row) {
        image(row, R.id.item_course_photo, item.getPhoto());
        text(row, R.id.item_course_name, item.getName());
        text(row, R.id.item_course_type, isShang ? (item.getClassTotal() == null ? "" : "共" + item.getClassTotal() + "节") : item.getSummary());
        text(row, R.id.item_course_price, money(item.getPrice()));
        text(row, R.id.item_course_extra, item.getOriginalPrice() == null ? "" : "原价¥" + item.getOriginalPrice());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CouresActivity reads the course id under the blank key "", other screens send "id".
                open(CouresActivity.class, "id", item.getId(), "", item.getId());
            }
        });
    }
}
