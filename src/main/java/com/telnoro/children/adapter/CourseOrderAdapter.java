/*
 * Lists the classes of an order as "第N课时" rows with title and creation time; rows have no tap
 * handling.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.reponse.MdhGetOrderDetail;

import java.util.List;

/**
 * Classes of an "Mdh" course order.
 */
public class CourseOrderAdapter extends SimpleListAdapter<MdhGetOrderDetail.Data.MdhOrder.MdhClassDtoList> {

    public CourseOrderAdapter(Context context, List<MdhGetOrderDetail.Data.MdhOrder.MdhClassDtoList> list) {
        super(context, list);
    }

    @Override
    protected int layoutId() {
        return R.layout.item_course_class;
    }

    @Override
    protected void bind(int position, MdhGetOrderDetail.Data.MdhOrder.MdhClassDtoList item, View row) {
        // Numbering starts at 1, so the first row reads "第1课时".
        text(row, R.id.item_course_class_index, "第" + (position + 1) + "课时");
        text(row, R.id.item_course_class_title, item.getTitle());
        // The right-hand slot, used elsewhere for the free label or period, shows the class's
        // creation time here.
        text(row, R.id.item_course_class_free, item.getCreateTime());
    }
}
