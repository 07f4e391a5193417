/*
 * Binds article rows with photo, title, summary and a line of creation time plus view and comment
 * counts. A tap opens InfoWebActivity with the article id, url and comment count. InfoTypeAdapter
 * and InfoTypeAdapter2 reuse this binding, and the latter also caps the rows.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.reponse.InfoTypeList;
import com.telnoro.children.ui.InfoFragment.InfoWebActivity.InfoWebActivity;

import java.util.List;

/**
 * Articles of one info category (old info tab and the education-news tab 4); a row opens the
 * article page with its web address and comment count.
 */
public class InfoListAdapter extends SimpleListAdapter<InfoTypeList.Data> {

    public InfoListAdapter(Context context, List<InfoTypeList.Data> list) {
        super(context, list);
    }

    @Override
    protected int layoutId() {
        return R.layout.item_article;
    }

    @Override
    protected void bind(int position, final InfoTypeList.Data item, View row) {
        image(row, R.id.item_article_photo, item.getPhoto());
        text(row, R.id.item_article_title, item.getTitle());
        text(row, R.id.item_article_summary, item.getSummary());
        // RecommendAdapter.counts formats views and comment numbers, and the base class's join
        // attaches them to the creation time.
        text(row, R.id.item_article_extra, join(item.getCreateTime(), RecommendAdapter.counts(item.getViews(), item.getCommentsNum())));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null comment count is sent as "0", so the article screen always receives a
                // string under "commentsNum".
                open(InfoWebActivity.class, "id", item.getId(), "url", item.getUrl(),
                        "commentsNum", item.getCommentsNum() == null ? "0" : item.getCommentsNum());
            }
        });
    }
}
