/*
 * Adapts CollListAdapter to collected courses by filling in its hooks. These are the static
 * listener, ClassCollFragment.selectedItems as the shared selection, the "个课程" count unit, the row
 * text (name and formatted price) and the detail screen a row opens.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.reponse.CollEntity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.CourseDetailsActivity;
import com.telnoro.children.ui.MyFragment.Collection.Class.ClassCollFragment;

import java.util.List;

/**
 * Collected courses; a row opens the course detail.
 */
public class ClassCollAdapter extends CollListAdapter {
    /**
     * This field is static, so one listener set through setListener serves every instance until it
     * is replaced.
     */
    private static Listener listener;

    public ClassCollAdapter(Context context, List<CollEntity.Data.Result> list, boolean editMode, boolean allSelected) {
        super(context, list, editMode, allSelected);
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    @Override
    protected Listener listener() {
        return listener;
    }

    @Override
    protected List<CollEntity.Data.Result> selectedItems() {
        return ClassCollFragment.selectedItems;
    }

    @Override
    protected String unit() {
        return "个课程";
    }

    @Override
    protected void bindText(CollEntity.Data.Result item, View row) {
        text(row, R.id.item_coll_title, item.getName());
        text(row, R.id.item_coll_sub, money(item.getPrice()));
    }

    @Override
    protected void openItem(CollEntity.Data.Result item) {
        // Uses belongId, not the collection entry's own id, as the id extra. The photo is passed
        // as stored, without imageUrl.
        open(CourseDetailsActivity.class, "id", item.getBelongId(), "photo", item.getPhoto());
    }
}
