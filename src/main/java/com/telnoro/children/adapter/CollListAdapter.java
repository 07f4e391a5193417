/*
 * Holds the row binding and tap handling shared by the collection lists. Subclasses supply the
 * texts, the open action, the unit string, the Listener and the selection list, which comes from a
 * fragment's static field. In edit mode a tap adds the item to that list or removes it, and passes
 * the new size and unit through countListener to the subclass's Listener. It then rebinds every
 * row so the check boxes follow the list.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.reponse.CollEntity;

import java.util.List;

/**
 * Shared part of the three collection lists (courses, institutions, info): in edit mode every
 * row shows a check box that toggles it in the fragment's selectedItems and reports the new
 * count; outside edit mode a row tap opens the collected item.
 */
public abstract class CollListAdapter extends SimpleListAdapter<CollEntity.Data.Result> {

    public interface Listener {
        void onSelectChanged(int selectNum, String type);
    }

    public interface CountListener {
        void onCountChanged(int count, String type);
    }

    private final boolean editMode;
    /**
     * Calls listener() on every update instead of caching it, so a Listener set after construction
     * is still reached; a null listener drops the update.
     */
    public final CountListener countListener = new CountListener() {
        @Override
        public void onCountChanged(int count, String type) {
            if (listener() != null) {
                listener().onSelectChanged(count, type);
            }
        }
    };

    protected CollListAdapter(Context context, List<CollEntity.Data.Result> list, boolean editMode, boolean allSelected) {
        super(context, list);
        this.editMode = editMode;
        List<CollEntity.Data.Result> selected = selectedItems();
        // allSelected replaces the shared selection with every item of list; with a null list or a
        // null selection, nothing is changed.
        if (allSelected && selected != null && list != null) {
            selected.clear();
            selected.addAll(list);
        }
    }

    protected abstract Listener listener();

    protected abstract List<CollEntity.Data.Result> selectedItems();

    /** The unit shown with the count, e.g. "个课程". */
    protected abstract String unit();

    protected abstract void bindText(CollEntity.Data.Result item, View row);

    protected abstract void openItem(CollEntity.Data.Result item);

    @Override
    protected int layoutId() {
        return R.layout.item_collection;
    }

    @Override
    protected void bind(int position, final CollEntity.Data.Result item, View row) {
        image(row, R.id.item_coll_photo, item.getPhoto());
        text(row, R.id.item_coll_time, item.getCreateTime());
        bindText(item, row);
        View check = find(row, R.id.item_coll_check);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        final List<CollEntity.Data.Result> selected = selectedItems();
        // The check state comes from list membership, tested with contains and so with the items'
        // equals, not from a per-row flag.
        check(row, R.id.item_coll_check, selected != null && selected.contains(item));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editMode) {
                    openItem(item);
                    return;
                }
                // Without a selection list, a tap in edit mode does nothing.
                if (selected == null) return;
                if (selected.contains(item)) {
                    selected.remove(item);
                } else {
                    selected.add(item);
                }
                // The second argument is the unit text, e.g. "个机构", although the listener calls it
                // type.
                countListener.onCountChanged(selected.size(), unit());
                // Redraws all rows so every check mark matches the shared selection after the
                // change.
                notifyDataSetChanged();
            }
        });
    }
}
