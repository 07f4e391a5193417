/*
 * Binds collected-teacher beans into teacher_list_item rows, inflating each row once and reusing a
 * Holder kept in the view's tag. Each bind loads a circle-cropped photo, the nickname and collect
 * count, a subject line built from the first comma-separated type plus years of teaching, and the
 * teaching idea.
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
import com.telnoro.children.response.CollectTeacherListResponse;
import com.telnoro.children.utils.ImageLoad;

public class CollectTeacherListAdapter extends BAdapter {
    private Context context;

    public CollectTeacherListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getMView(int position, View view, ViewGroup parent) {

        Holder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.teacher_list_item, null);
            holder = new Holder();
            holder.iv = (ImageView) view.findViewById(R.id.iv);
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            holder.tvSubject = (TextView) view.findViewById(R.id.tvSubject);
            holder.tvTeachIdea = (TextView) view.findViewById(R.id.tvTeachIdea);
            holder.ivLove = (ImageView) view.findViewById(R.id.ivLove);
            holder.tvLove = (TextView) view.findViewById(R.id.tvLove);
            holder.topLine = view.findViewById(R.id.topLine);
            holder.bottomLine = view.findViewById(R.id.bottomLine);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // Both divider lines are forced visible on every bind so that a recycled row never keeps a
        // hidden line.
        holder.topLine.setVisibility(View.VISIBLE);
        holder.bottomLine.setVisibility(View.VISIBLE);

        CollectTeacherListResponse.DataBean.ListBean item = (CollectTeacherListResponse.DataBean.ListBean) getItem(position);
        ImageLoad.loadNetCircleCrop(context, item.getPhoto(), holder.iv);
        holder.tvName.setText(item.getNickName());
        // Concatenating with "" turns the count into text; TextView.setText given a plain int
        // would treat it as a string resource id.
        holder.tvLove.setText("" + item.getCollectNumber());

        String types = null;
        try {
            // types "Math,Art" with experienceAge 3 give "Math | 3年教龄". If getTypes() is null, or
            // is "," alone so that split returns an empty array, this throws, and the catch uses
            // the whole types value instead.
            types = item.getTypes().split(",")[0] + " | " + item.getExperienceAge() + "年教龄";
            holder.tvSubject.setText(types);
        } catch (Exception e) {
            types = item.getTypes() + " | " + item.getExperienceAge() + "年教龄";
            holder.tvSubject.setText(types);
        }

        holder.tvTeachIdea.setText(item.getTeachingIdea());
        // The heart icon is set to R.mipmap.collect on every row, whatever the item.
        holder.ivLove.setImageResource(R.mipmap.collect);
        return view;
    }

    /**
     * Caches the row's child views between binds.
     */
    class Holder {
        public ImageView iv;
        public TextView tvName;
        public TextView tvSubject;
        public TextView tvTeachIdea;
        public ImageView ivLove;
        public TextView tvLove;
        public View topLine;
        public View bottomLine;
    }
}
