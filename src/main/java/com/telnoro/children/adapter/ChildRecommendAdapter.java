/*
 * Builds each list row for a growth news feed item, showing its photo, title, comment count, read
 * count and creation date. A row view is inflated once, its child views are cached in a Holder
 * kept as the view's tag, and later calls that receive that view as convertView reuse the holder
 * instead of looking the children up again.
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
import com.telnoro.children.response.GrowthNewsListResponse;
import com.telnoro.children.utils.ImageLoad;

public class ChildRecommendAdapter extends BAdapter
{
    private Context context;

    public ChildRecommendAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public View getMView(int position, View convertView, ViewGroup parent)
    {
        Holder holder = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.recommend_item_view, null);
            holder = new Holder();
            holder.iv = convertView.findViewById(R.id.iv);
            holder.tvNewTitle = convertView.findViewById(R.id.tvNewTitle);
            holder.tvReadNum = convertView.findViewById(R.id.tvReadNum);
            holder.tvCommentNum = convertView.findViewById(R.id.tvCommentNum);
            holder.tvDate = convertView.findViewById(R.id.tvDate);

            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder) convertView.getTag();
        }

        // Whatever data the base adapter holds must be GrowthNewsListResponse.DataBean.ListBean
        // objects; anything else fails this cast with a ClassCastException.
        GrowthNewsListResponse.DataBean.ListBean item = (GrowthNewsListResponse.DataBean.ListBean) getItem(position);

        ImageLoad.loadNet(context,item.getPhoto(),holder.iv);
        holder.tvNewTitle.setText(item.getTitle());
        // Each count gets a Chinese suffix, so a comment total of 5 shows as "5评论" and 12 views as
        // "12阅读".
        holder.tvCommentNum.setText(item.getCommentTotal()+"评论");
        holder.tvReadNum.setText(item.getViews()+"阅读");
        holder.tvDate.setText(item.getCreateTime());

        return convertView;
    }

    class Holder
    {
        public ImageView iv;
        public TextView tvNewTitle;
        public TextView tvCommentNum;
        public TextView tvReadNum;
        public TextView tvDate;
    }
}
