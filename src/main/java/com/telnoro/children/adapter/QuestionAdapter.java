/*
 * Builds question rows from DoubtsListResponse.DataBean.ListBean items: the question text, title,
 * answer count, asker's nickname and a circular avatar. Each view is inflated once, its children
 * are cached in a Holder stored as the view's tag, and the row is refilled on every reuse.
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
import com.telnoro.children.response.DoubtsListResponse;
import com.telnoro.children.utils.ImageLoad;

public class QuestionAdapter extends BAdapter {
    private Context context;

    public QuestionAdapter(Context context) {
        this.context = context;
    }

    class Holder {
        public TextView tvQeustion;
        public TextView tvTitle;
        public TextView tvAnswerNum;
        public ImageView ivHead;
        public TextView tvUserName;
    }

    @Override
    public View getMView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View rootView = convertView;
        // A null convertView means no recycled row is available, so a fresh one is inflated and
        // its lookups are cached.
        if (convertView == null) {
            holder = new Holder();
            rootView = LayoutInflater.from(context).inflate(R.layout.question_item, null);

            holder.tvQeustion = rootView.findViewById(R.id.tvQuestion);
            holder.tvTitle = rootView.findViewById(R.id.tvTitle);
            holder.tvAnswerNum = rootView.findViewById(R.id.tvAnswerNum);
            holder.ivHead = rootView.findViewById(R.id.ivHead);
            holder.tvUserName = rootView.findViewById(R.id.tvUserName);

            rootView.setTag(holder);
        } else {
            holder = (Holder) rootView.getTag();
        }
        DoubtsListResponse.DataBean.ListBean item = (DoubtsListResponse.DataBean.ListBean) getItem(position);
        holder.tvQeustion.setText(item.getQuestions());
        holder.tvTitle.setText(item.getTitle());
        // Joining with "" turns the count into text; an int passed to setText would be read as a
        // string resource id.
        holder.tvAnswerNum.setText(item.getCommentTotal() + "");
        holder.tvUserName.setText(item.getNickname());
        // The avatar is loaded on every bind, so a reused row gets the current user's picture.
        ImageLoad.loadNetCircleCrop(context, item.getUserPhoto(), holder.ivHead);
        return rootView;
    }
}
