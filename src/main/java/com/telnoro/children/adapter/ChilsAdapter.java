/*
 * Binds each child in the user's archive to an item_chils row, showing the photo, name,
 * relationship label and birthday, plus a deleted marker that is visible only when isDelete is
 * "1".
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.reponse.ChilsListEntity;

import java.util.List;

/**
 * The user's children archive; ChildrensActivity handles the row clicks.
 */
public class ChilsAdapter extends SimpleListAdapter<ChilsListEntity.Data> {

    /** Relationship codes "0".."6" name mychile_andchil_1..7, as in ChilsInfoActivity. */
    private static final int[] RELATIONS = {R.string.mychile_andchil_1, R.string.mychile_andchil_2, R.string.mychile_andchil_3,
            R.string.mychile_andchil_4, R.string.mychile_andchil_5, R.string.mychile_andchil_6, R.string.mychile_andchil_7};

    public ChilsAdapter(Context context, List<ChilsListEntity.Data> list) {
        super(context, list);
    }

    @Override
    protected int layoutId() {
        return R.layout.item_chils;
    }

    @Override
    protected void bind(int position, ChilsListEntity.Data item, View row) {
        image(row, R.id.item_chils_photo, item.getPhoto());
        text(row, R.id.item_chils_name, item.getName());
        String code = item.getRelationship();
        // Only a single digit from 0 to 6 is turned into a string resource. For example, "2" shows
        // mychile_andchil_3. Any other value, such as "7" or "10", is shown as raw text, and null
        // is passed as null.
        text(row, R.id.item_chils_relationship, code != null && code.matches("[0-6]") ? context.getString(RELATIONS[Integer.parseInt(code)]) : code);
        text(row, R.id.item_chils_birthday, item.getBirthday());
        // Any isDelete other than "1", null included, hides the marker.
        find(row, R.id.item_chils_deleted).setVisibility("1".equals(item.getIsDelete()) ? View.VISIBLE : View.GONE);
    }
}
