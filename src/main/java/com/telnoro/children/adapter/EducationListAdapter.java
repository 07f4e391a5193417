/*
 * Shows each institution with icon, name, type and star text, address, and course and teacher
 * counts. A tap opens OrderActivity with the institution id under "orderId".
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.reponse.SearchOrderEntity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.Orders.OrderActivity;

import java.util.List;

/**
 * Institution search results (the server sorts them by distance from the given position); a row
 * opens the institution page.
 */
public class EducationListAdapter extends SimpleListAdapter<SearchOrderEntity.Data.EducationList> {

    public EducationListAdapter(Context context, List<SearchOrderEntity.Data.EducationList> list, String latitude) {
        super(context, list);
    }

    @Override
    protected int layoutId() {
        return R.layout.item_institution;
    }

    @Override
    protected void bind(int position, final SearchOrderEntity.Data.EducationList item, View row) {
        image(row, R.id.item_institution_photo, item.getIcon());
        text(row, R.id.item_institution_name, item.getName());
        // Type name and star text are combined by the base class's join helper.
        text(row, R.id.item_institution_type, join(item.getTypeName(), stars(item.getStar())));
        text(row, R.id.item_institution_address, item.getAddress());
        // Missing counts fall back to "0" through nz; for example, 5 courses and a null teacher
        // count give "课程5  老师0".
        text(row, R.id.item_institution_count, "课程" + nz(item.getCourseNum()) + "  老师" + nz(item.getTeacherNum()));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(OrderActivity.class, "orderId", item.getId());
            }
        });
    }

    /**
     * Package-visible so other adapters can reuse it; only null is replaced, and an empty string
     * passes through unchanged.
     */
    static String nz(String s) {
        return s == null ? "0" : s;
    }
}
