/*
 * Shows children as item_children_select rows. The picked set lives in the static
 * CouresAddChildrensActivity.selectedChildren, which this adapter reads and writes directly
 * instead of keeping its own state. Selection is matched by child id: a row is checked when any
 * entry has its id. A tap either adds a new ChilsEntity copy of the child or removes every entry
 * with that id, then redraws all rows.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.Entity.ChilsEntity;
import com.telnoro.children.R;
import com.telnoro.children.reponse.ChilsListEntity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.AddChils.CouresAddChildrensActivity;

import java.util.Iterator;
import java.util.List;

/**
 * Children to pick as course attendees. Tapping a row toggles it in
 * CouresAddChildrensActivity.selectedChildren; rows already in that list show as checked.
 * On the first list (isFirst) an empty selection starts with the first child selected.
 */
public class ChildrenListAdapter extends SimpleListAdapter<ChilsListEntity.Data> {

    public ChildrenListAdapter(Context context, List<ChilsListEntity.Data> list, boolean isFirst) {
        super(context, list);
        List<ChilsEntity> selected = CouresAddChildrensActivity.selectedChildren;
        // Preselects only when the shared list exists and is empty, so coming back with picks
        // already made keeps them. For example, with isFirst true, children A and B, and nothing
        // picked, A is selected.
        if (isFirst && selected != null && selected.isEmpty() && list != null && !list.isEmpty()) {
            select(list.get(0));
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.item_children_select;
    }

    @Override
    protected void bind(int position, final ChilsListEntity.Data item, View row) {
        image(row, R.id.item_children_photo, item.getPhoto());
        text(row, R.id.item_children_name, item.getName());
        check(row, R.id.item_children_check, isSelected(item.getId()));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelected(item.getId())) {
                    unselect(item.getId());
                } else {
                    select(item);
                }
                // Redraws every row, because each check mark is read from the shared list and not
                // from the item.
                notifyDataSetChanged();
            }
        });
    }

    private static boolean isSelected(String id) {
        List<ChilsEntity> selected = CouresAddChildrensActivity.selectedChildren;
        // A null id is never matched, so a child without an id never shows as checked.
        if (selected == null || id == null) return false;
        for (ChilsEntity e : selected) {
            if (id.equals(e.getId())) return true;
        }
        return false;
    }

    /**
     * Copies the id, name and photo into a new ChilsEntity, the Serializable form passed between
     * the sign-up screens. selectedChildren must be non-null here.
     */
    private static void select(ChilsListEntity.Data item) {
        ChilsEntity e = new ChilsEntity();
        e.setId(item.getId());
        e.setChilsName(item.getName());
        e.setChilsImg(item.getPhoto());
        CouresAddChildrensActivity.selectedChildren.add(e);
    }

    /**
     * id is non-null here, because the click only reaches unselect after isSelected has matched
     * this id.
     */
    private static void unselect(String id) {
        Iterator<ChilsEntity> it = CouresAddChildrensActivity.selectedChildren.iterator();
        while (it.hasNext()) {
            // Removes every entry with this id, not just the first, so any duplicates are cleared
            // together.
            if (id.equals(it.next().getId())) it.remove();
        }
    }
}
