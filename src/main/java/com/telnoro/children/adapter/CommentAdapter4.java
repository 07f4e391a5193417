/*
 * Shows article comments with the same layout and field binding as CommentAdapter2, but without
 * the support tap.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.reponse.CommentListEntity;

import java.util.List;

/**
 * Comments under an article in NewInfoActivity.
 */
public class CommentAdapter4 extends SimpleListAdapter<CommentListEntity.Data> {

    public CommentAdapter4(Context context, List<CommentListEntity.Data> list) {
        super(context, list);
    }

    @Override
    protected int layoutId() {
        return R.layout.item_info_comment;
    }

    @Override
    protected void bind(int position, CommentListEntity.Data item, View row) {
        CommentAdapter2.bindComment(this, row, item);
    }
}
