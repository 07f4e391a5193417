/*
 * Fills the rows of a news list from GetNewsListResponse items: a cover photo loaded through
 * ImageLoad.loadNetCorner, the title, and the read, comment and agree counts. getMView inflates
 * each new row once and caches its views in a Holder stored as the row's tag, then rebinds that
 * Holder each time the row is reused.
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
import com.telnoro.children.response.GetNewsListResponse;
import com.telnoro.children.utils.ImageLoad;

public class NewsAdapter extends BAdapter {

    private Context context;

    public NewsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getMView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hot_news_item, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.tvNewsTitle = (TextView) convertView.findViewById(R.id.tvNewTitle);
            holder.tvReadNum = (TextView) convertView.findViewById(R.id.tvReadNum);
            holder.tvCommentNum = (TextView) convertView.findViewById(R.id.tvCommentNum);
            holder.tvAgreeNum = (TextView) convertView.findViewById(R.id.tvAgreeNum);
            holder.bottomLine = convertView.findViewById(R.id.bottomLine);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        GetNewsListResponse.DataBean.ListBean listBean = (GetNewsListResponse.DataBean.ListBean) getItem(position);

        ImageLoad.loadNetCorner(context, listBean.getPhoto(), holder.iv, 15);
        holder.tvNewsTitle.setText(listBean.getTitle());
        // Each count is shown as the number followed directly by a fixed suffix, so 120 views give
        // "120阅读".
        holder.tvReadNum.setText(listBean.getViews() + "阅读");
        holder.tvCommentNum.setText(listBean.getCommentNum() + "评论");
        holder.tvAgreeNum.setText(listBean.getSupportNum() + "赞同");
        // The divider is hidden under the last row only. With 5 items, position 4 gives 4 + 1 == 5
        // and INVISIBLE, while positions 0 to 3 show it. Both states are set because rows are
        // reused.
        holder.bottomLine.setVisibility(position + 1 == getCount() ? View.INVISIBLE : View.VISIBLE);

        return convertView;
    }

    static class Holder {
        public ImageView iv;
        public TextView tvNewsTitle;
        public TextView tvReadNum;
        public TextView tvCommentNum;
        public TextView tvAgreeNum;
        public View bottomLine;
    }

}
