/*
 * Binds comment rows through the static bindComment, which CommentAdapter4 also uses, and puts a
 * click handler only on the support count view. A tap stores the row position in
 * CommentSupportPosition before the presenter call, so the like result can be matched back to a
 * row. commentPresenter is preferred when both presenters are set. With both null, a tap only
 * records the position.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.Entity.CommentSupportPosition;
import com.telnoro.children.R;
import com.telnoro.children.reponse.CommentListEntity;
import com.telnoro.children.ui.InfoFragment.InfoWebActivity.Comment.CommentContract;
import com.telnoro.children.ui.InfoFragment.InfoWebActivity.Comment.HotComment.HotCommentContract;

import java.util.List;

/**
 * Hot comments of an article, used by CommentActivity (commentPresenter) and HotCommentActivity
 * (hotPresenter); the other presenter is null. Tapping "support" remembers the row in
 * CommentSupportPosition and asks the presenter to like the comment.
 */
public class CommentAdapter2 extends SimpleListAdapter<CommentListEntity.Data> {
    private final CommentContract.Presenter commentPresenter;
    private final HotCommentContract.Presenter hotPresenter;

    public CommentAdapter2(Context context, List<CommentListEntity.Data> list,
                           CommentContract.Presenter commentPresenter, HotCommentContract.Presenter hotPresenter) {
        super(context, list);
        this.commentPresenter = commentPresenter;
        this.hotPresenter = hotPresenter;
    }

    @Override
    protected int layoutId() {
        return R.layout.item_info_comment;
    }

    @Override
    protected void bind(final int position, final CommentListEntity.Data item, View row) {
        bindComment(this, row, item);
        find(row, R.id.item_info_comment_support).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded first, so the position is set even when no presenter is present.
                CommentSupportPosition.setPosition(position);
                if (commentPresenter != null) {
                    // The third argument is always 0 here; the hot-comment presenter's call takes
                    // only the belong id and the comment id.
                    commentPresenter.supportComment(item.getBelongId(), item.getId(), 0);
                } else if (hotPresenter != null) {
                    hotPresenter.supportComment(item.getBelongId(), item.getId());
                }
            }
        });
    }

    /**
     * Static and package-visible so another adapter can fill the same item_info_comment layout; a
     * null support count shows "0".
     */
    static void bindComment(SimpleListAdapter<?> a, View row, CommentListEntity.Data item) {
        a.image(row, R.id.item_info_comment_photo, item.getPhoto());
        a.text(row, R.id.item_info_comment_name, item.getUserName());
        a.text(row, R.id.item_info_comment_content, item.getContent());
        a.text(row, R.id.item_info_comment_time, item.getCreateTime());
        a.text(row, R.id.item_info_comment_support, item.getSupport() == null ? "0" : item.getSupport());
    }
}
