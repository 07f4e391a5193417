/*
 * Binds an article's comments into item_info_comment rows, handing the shared comment views to
 * CommentAdapter2.bindComment and wiring only the support button here, which asks the presenter to
 * like that comment.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.Entity.CommentSupportPosition;
import com.telnoro.children.R;
import com.telnoro.children.reponse.CommentListEntity;
import com.telnoro.children.ui.InfoFragment.InfoWebActivity.Comment.CommentContract;

import java.util.List;

/**
 * Newest comments of an article in CommentActivity; "support" likes the comment (list 1).
 */
public class NewCommentAdapter extends SimpleListAdapter<CommentListEntity.Data> {
    private final CommentContract.Presenter presenter;

    public NewCommentAdapter(Context context, List<CommentListEntity.Data> list, CommentContract.Presenter presenter) {
        super(context, list);
        this.presenter = presenter;
    }

    @Override
    protected int layoutId() {
        return R.layout.item_info_comment;
    }

    @Override
    protected void bind(final int position, final CommentListEntity.Data item, View row) {
        CommentAdapter2.bindComment(this, row, item);
        find(row, R.id.item_info_comment_support).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in the static CommentSupportPosition before the presenter call; it is the
                // position captured at the row's last bind, which rebinding on recycle keeps
                // current.
                CommentSupportPosition.setPosition(position);
                presenter.supportComment(item.getBelongId(), item.getId(), 1);
            }
        });
    }
}
