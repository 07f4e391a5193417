/*
 * Fills the rows of a teacher list. For each position it takes the item from the base adapter,
 * casts it to TeacherListResponse.DataBean.ListBean, and writes the photo, nickname, subject
 * types, teaching idea and collect count into the row. A row is inflated once, and its child views
 * are cached in a Holder stored as the view's tag, so reused rows skip the lookups.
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
import com.telnoro.children.response.TeacherListResponse;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.Log;

public class TeacherListAdapter extends BAdapter {

    /**
     * Used for both inflation and image loading for as long as the adapter lives.
     */
    private Context context;

    public TeacherListAdapter(Context context) {
        this.context = context;
    }

    @Override

    public View getMView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A recycled row already carries its Holder in its tag, so only a null convertView needs
        // inflating and findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.teacher_list_item, null);
            holder = new Holder();
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvSubject = (TextView) convertView.findViewById(R.id.tvSubject);
            holder.tvTeachIdea = (TextView) convertView.findViewById(R.id.tvTeachIdea);
            holder.ivLove = (ImageView) convertView.findViewById(R.id.ivLove);
            holder.tvLove = (TextView) convertView.findViewById(R.id.tvLove);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Every item in the data must be this ListBean type, or the cast throws
        // ClassCastException.
        TeacherListResponse.DataBean.ListBean listBean = (TeacherListResponse.DataBean.ListBean) getItem(position);

        ImageLoad.loadNetCircleCrop(context, listBean.getPhoto(), holder.iv);
        holder.tvName.setText(listBean.getNickName());
        // Appending an empty string passes text; an int given straight to setText would be read as
        // a string resource id.
        holder.tvLove.setText(listBean.getCollectNumber() + "");
        holder.tvSubject.setText(listBean.getTypes());
        Log.error(listBean.getTypes()+" | "+listBean.getExperience()+"---------什么鬼");
        holder.tvTeachIdea.setText(listBean.getTeachingIdea());
        // Both branches set the icon, so a reused row never keeps the previous teacher's collect
        // state.
        if (listBean.isIsCollect()) {
            holder.ivLove.setImageResource(R.mipmap.collect);
        } else {
            holder.ivLove.setImageResource(R.mipmap.love_gray);
        }

        return convertView;
    }

    class Holder {
        public ImageView iv;
        public TextView tvName;
        public TextView tvSubject;
        public TextView tvTeachIdea;
        public ImageView ivLove;
        public TextView tvLove;
    }
}
