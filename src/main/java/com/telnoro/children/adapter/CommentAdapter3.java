/*
 * Fills the course comment layout with avatar, nickname, star text, content and time for each
 * comment. isLimit and size are handed to the base class's limit to cap the rows shown. Rows have
 * no tap handling.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.reponse.MdhGetOrderCommentList;

import java.util.List;

/**
 * Comments of an "Mdh" course; the course page shows only the first size rows (isLimit).
 */
public class CommentAdapter3 extends SimpleListAdapter<MdhGetOrderCommentList.Data.List1> {

    public CommentAdapter3(Context context, List<MdhGetOrderCommentList.Data.List1> list, boolean isLimit, int size) {
        super(context, list);
        limit(isLimit, size);
    }

    @Override
    protected int layoutId() {
        return R.layout.item_course_comment;
    }

    @Override
    protected void bind(int position, MdhGetOrderCommentList.Data.List1 item, View row) {
        image(row, R.id.item_course_comment_photo, item.getPhoto());
        text(row, R.id.item_course_comment_name, item.getNickname());
        // The star value goes through the base class's stars helper, the same conversion
        // CommentListAdapter uses.
        text(row, R.id.item_course_comment_star, stars(item.getStar()));
        text(row, R.id.item_course_comment_content, item.getContent());
        text(row, R.id.item_course_comment_time, item.getCreateTime());
    }
}
