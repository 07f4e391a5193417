/*
 * Supplies a ListView with item_answer_list rows drawn from one of two lists. comments is used
 * whenever it is non-null; otherwise answers is used. Both branches fill the same photo, name,
 * content and time views, and load the photo through Application.imageLoader. Rows are reused with
 * a view holder kept in each row's tag.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.Application;
import com.telnoro.children.reponse.MdhGetAnswerList;
import com.telnoro.children.reponse.MdhGetCommentList;

import java.util.List;

/**
 * Comment rows of an article (comments) or answer rows of a question (answers); the caller passes
 * one list and null for the other.
 */
public class AnswerListAdapter extends BaseAdapter {
    private final Context context;
    private final List<MdhGetCommentList.Data.List1> comments;
    private final List<MdhGetAnswerList.Data.List1> answers;

    public AnswerListAdapter(Context context, List<MdhGetCommentList.Data.List1> comments,
                             List<MdhGetAnswerList.Data.List1> answers) {
        this.context = context;
        this.comments = comments;
        this.answers = answers;
    }

    @Override
    public int getCount() {
        // comments wins even when it is empty. An empty comments list with five answers gives 0
        // rows, not 5.
        if (comments != null) return comments.size();
        // When both lists are null, the list shows no rows.
        return answers == null ? 0 : answers.size();
    }

    @Override
    public Object getItem(int position) {
        // Uses the same rule as getCount, so the item returned at a position is the one getView
        // draws there.
        return comments != null ? comments.get(position) : answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is inflated and its four views are looked up once. A reused row gets them back
        // from its tag, so findViewById is not repeated while scrolling.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_answer_list, parent, false);
            holder = new Holder();
            holder.photo = (ImageView) convertView.findViewById(R.id.item_answer_photo);
            holder.name = (TextView) convertView.findViewById(R.id.item_answer_name);
            holder.content = (TextView) convertView.findViewById(R.id.item_answer_content);
            holder.time = (TextView) convertView.findViewById(R.id.item_answer_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // This is the same null check as getCount, which keeps the row contents and the row count
        // tied to the same list.
        if (comments != null) {
            MdhGetCommentList.Data.List1 item = comments.get(position);
            Application.imageLoader.displayImage(item.getPhoto(), holder.photo);
            holder.name.setText(item.getNickname());
            holder.content.setText(item.getContent());
            holder.time.setText(item.getCreateTime());
        } else {
            MdhGetAnswerList.Data.List1 item = answers.get(position);
            Application.imageLoader.displayImage(item.getPhoto(), holder.photo);
            holder.name.setText(item.getNickname());
            holder.content.setText(item.getContent());
            holder.time.setText(item.getCreateTime());
        }
        return convertView;
    }

    /**
     * Holds the row's views and is stored as the row's tag. It must hold all four views that
     * getView sets.
     */
    static class Holder {
        ImageView photo;
        TextView name, content, time;
    }
}
