/*
 * Renders a news list from NewsListResponse items. Each row shows a photo loaded by
 * ImageLoad.loadNet, the title, the comment and read counts, and the creation time. Views are
 * looked up once per inflated row and kept in a Holder set as the row's tag, so recycled rows skip
 * findViewById.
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
import com.telnoro.children.response.NewsListResponse;
import com.telnoro.children.utils.ImageLoad;

public class NewsListAdapter extends BAdapter {

    private Context context;

    public NewsListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getMView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.news_item_view, null);
            holder = new Holder();
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.tvNewTitle = (TextView) convertView.findViewById(R.id.tvNewTitle);
            holder.tvReadNum = (TextView) convertView.findViewById(R.id.tvReadNum);
            holder.tvCommentNum = (TextView) convertView.findViewById(R.id.tvCommentNum);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The cast needs every item in the list to be a NewsListResponse ListBean; any other type
        // fails here with a ClassCastException.
        NewsListResponse.DataBean.ListBean listBean = (NewsListResponse.DataBean.ListBean) getItem(position);
        ImageLoad.loadNet(context, listBean.getPhoto(), holder.iv);
        holder.tvNewTitle.setText(listBean.getTitle());
        // Counts are joined to a fixed suffix, so 8 comments become "8评论".
        holder.tvCommentNum.setText(listBean.getCommentNum() + "评论");
        holder.tvReadNum.setText(listBean.getViews() + "阅读");
        holder.tvDate.setText(listBean.getCreateTime());

        return convertView;
    }

    class Holder {
        public ImageView iv;
        public TextView tvNewTitle;
        public TextView tvReadNum;
        public TextView tvCommentNum;
        public TextView tvDate;
    }

}
