/*
 * Shows course comments in item_course_comment with avatar, user name, star text, content and
 * time. The first constructor shows the whole list; the second forwards isLimit and size to the
 * base class's limit.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.reponse.DetailsGetCommentByCourseId;

import java.util.List;

/**
 * Comments on a teacher's or a course's classes (with star score).
 */
public class CommentListAdapter extends SimpleListAdapter<DetailsGetCommentByCourseId.Data> {

    /**
     * No limit call, so every comment in the list is shown.
     */
    public CommentListAdapter(Context context, List<DetailsGetCommentByCourseId.Data> list) {
        super(context, list);
    }

    /** With isLimit only the first size comments are shown (course page preview). */
    public CommentListAdapter(Context context, List<DetailsGetCommentByCourseId.Data> list, boolean isLimit, int size) {
        super(context, list);
        limit(isLimit, size);
    }

    @Override
    protected int layoutId() {
        return R.layout.item_course_comment;
    }

    @Override
    protected void bind(int position, DetailsGetCommentByCourseId.Data item, View row) {
        image(row, R.id.item_course_comment_photo, item.getPhoto());
        // Unlike CommentAdapter3, which reads getNickname, the name here comes from getUserName.
        text(row, R.id.item_course_comment_name, item.getUserName());
        text(row, R.id.item_course_comment_star, stars(item.getStar()));
        text(row, R.id.item_course_comment_content, item.getContent());
        text(row, R.id.item_course_comment_time, item.getCreateTime());
    }
}
