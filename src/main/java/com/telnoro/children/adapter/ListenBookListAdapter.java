/*
 * Binds listen-book models into item_listen_book rows through SimpleListAdapter's text and image
 * helpers. Each row gets a click that starts the music player with the book's fields as string
 * extras.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.reponse.MdhGetListenBookList;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab2.MusicPlayer.MusicPlayerActivity;

import java.util.List;

/**
 * Listen books of the older info tab (isLimit: only the first size rows); a row opens the player.
 * (The gen-B adapter.ListenBookAdapter binds another model.)
 */
public class ListenBookListAdapter extends SimpleListAdapter<MdhGetListenBookList.Data.ListenBookList> {

    public ListenBookListAdapter(Context context, List<MdhGetListenBookList.Data.ListenBookList> list, boolean isLimit, int size) {
        super(context, list);
        // With isLimit true and size 3, getCount reports 3 rows for a list of 10 books and 2 rows
        // for a list of 2; with isLimit false, size is ignored.
        limit(isLimit, size);
    }

    @Override
    protected int layoutId() {
        return R.layout.item_listen_book;
    }

    @Override
    protected void bind(int position, final MdhGetListenBookList.Data.ListenBookList item, View row) {
        image(row, R.id.item_listen_photo, item.getPhoto());
        text(row, R.id.item_listen_name, item.getName());
        text(row, R.id.item_listen_summary, item.getSummary());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras go as alternating key/value strings, and any null field is put as a null
                // extra rather than skipped.
                open(MusicPlayerActivity.class, "title", item.getName(), "id", item.getId(), "img", item.getPhoto(),
                        "linkAddress", item.getLinkAddress(), "summary", item.getSummary());
            }
        });
    }
}
