/*
 * Shows the comments on a news item as rows with the comment text, the author's name and
 * round-cropped photo, and the time. getMView takes a row's Holder from its tag, or creates one on
 * first inflation, then binds the ListBean at that position. Deletion is left to a subclass: for a
 * comment the user owns, the delete text calls deleteComment with the comment id and row position,
 * and removeItem drops that index from the backing list.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.BAdapter;
import com.telnoro.children.response.NewsCommentListResponse;
import com.telnoro.children.utils.ImageLoad;

public abstract class NewsCommentAdapter extends BAdapter {

    /**
     * Set to each position as it is bound, so it ends up holding the last row rendered.
     */
    public int curLineNum;

    private Context context;

    public abstract void deleteComment(int commentId, int position);

    public NewsCommentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void removeItem(int position) {
        // A null list, or an index at or beyond the list size, leaves the list unchanged; for
        // example, position 2 in a two-item list. No view refresh is made here.
        if (mList != null && mList.size() > position) {
            mList.remove(position);
        }
    }

    @Override
    public View getMView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.news_comment_item_view, null);
            holder.tvComment = (TextView) convertView.findViewById(R.id.tvComment);
            holder.ivUserPhoto = (ImageView) convertView.findViewById(R.id.tvUserPhoto);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvDelete = (TextView) convertView.findViewById(R.id.tvDelete);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        NewsCommentListResponse.DataBean.ListBean listBean = (NewsCommentListResponse.DataBean.ListBean) getItem(position);
        holder.tvComment.setText(listBean.getContent());
        holder.tvUserName.setText(listBean.getUserNickName());
        ImageLoad.loadNetCircleCrop(context, listBean.getUserPhoto(), holder.ivUserPhoto);
        holder.tvTime.setText(listBean.getCreateTime());
        // Only the user's own comments show the delete text and get a listener. Other comments
        // hide it with INVISIBLE, so the row layout keeps its space.
        holder.tvDelete.setVisibility(listBean.isIsBelongMe() ? View.VISIBLE : View.INVISIBLE);
        if (listBean.isIsBelongMe()) {
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteComment(listBean.getId(), position);
                }
            });
        }

        curLineNum = position;

        return convertView;
    }

    class Holder {
        public TextView tvComment;
        public ImageView ivUserPhoto;
        public TextView tvUserName;
        public TextView tvTime;
        public TextView tvDelete;
    }

}
