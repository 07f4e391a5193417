/*
 * Shows collected articles by title and opens NewInfoWebActivity with the entry's belongId.
 * Selection state lives in InfoCollFragment.selectedItems, which every instance shares.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.reponse.CollEntity;
import com.telnoro.children.ui.InfoFragment.NewInfo.NewInfoMdhWeb.NewInfoWebActivity;
import com.telnoro.children.ui.MyFragment.Collection.Info.InfoCollFragment;

import java.util.List;

/**
 * Collected articles; a row opens the article page.
 */
public class InfoCollAdapter extends CollListAdapter {
    /**
     * Static, so one listener serves every instance; setListener replaces it, and null silences
     * count updates.
     */
    private static Listener listener;

    public InfoCollAdapter(Context context, List<CollEntity.Data.Result> list, boolean editMode, boolean allSelected) {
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
        return InfoCollFragment.selectedItems;
    }

    @Override
    protected String unit() {
        return "个资讯";
    }

    @Override
    protected void bindText(CollEntity.Data.Result item, View row) {
        text(row, R.id.item_coll_title, item.getTitle());
        // Set to an empty string so the layout's second line stays blank for articles.
        text(row, R.id.item_coll_sub, "");
    }

    @Override
    protected void openItem(CollEntity.Data.Result item) {
        // A fixed "0" is sent as the comment count, unlike InfoListAdapter, which forwards the
        // article's own count.
        open(NewInfoWebActivity.class, "id", item.getBelongId(), "commentsNum", "0");
    }
}
