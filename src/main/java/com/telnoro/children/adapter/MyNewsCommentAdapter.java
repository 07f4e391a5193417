/*
 * Binds the current user's news comments into list rows, each showing the comment text, the
 * author's name and round-cropped photo, the time, and the title of the news item the comment
 * targets. getMView reuses a row's Holder from its tag, or creates it when a row is first
 * inflated, then fills it from the ListBean at that position. Taps go to subclasses: the title
 * strip calls newsDetail with the target id and name, and the delete text calls deleteComment with
 * the comment id and row position, which a subclass can pass back to removeItem.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.BAdapter;
import com.telnoro.children.response.MyNewsCommentResponse;
import com.telnoro.children.utils.ImageLoad;

public abstract class MyNewsCommentAdapter extends BAdapter {

    /**
     * Overwritten with each position as it is bound, so it holds the last row rendered, not the
     * last row tapped.
     */
    public int curLineNum;

    private Context context;

    public abstract void deleteComment(int id, int position);

    public abstract void newsDetail(int id, String title);

    public MyNewsCommentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void removeItem(int position) {
        // A null list or a position at or past the end is ignored; for example, size 3 with
        // position 3 leaves the list as it is. Only the backing list changes, and no view refresh
        // is requested here.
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
            holder.rlNewsTitle = convertView.findViewById(R.id.rlNewsTitle);
            holder.tvNewsTitle = convertView.findViewById(R.id.tvNewsTitle);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        MyNewsCommentResponse.DataBean.ListBean listBean = (MyNewsCommentResponse.DataBean.ListBean) getItem(position);
        holder.tvComment.setText(listBean.getContent());
        holder.tvUserName.setText(listBean.getUserNickName());
        ImageLoad.loadNetCircleCrop(context, listBean.getUserPhoto(), holder.ivUserPhoto);
        holder.tvTime.setText(listBean.getCreateTime());

        holder.rlNewsTitle.setVisibility(View.VISIBLE);
        holder.tvNewsTitle.setText(listBean.getTargetName());
        holder.rlNewsTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newsDetail(listBean.getTargetId(), listBean.getTargetName());
            }
        });

        // INVISIBLE keeps the delete text's space in the row, so rows line up whether or not the
        // comment is the user's; the click listener is attached only for the user's own comments.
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

        public RelativeLayout rlNewsTitle;
        public TextView tvNewsTitle;
    }

}
