/*
 * Builds rows for a list of top-level course types using the same row layout as the organisation
 * categories: each row shows the type name, and the row at checkPosition gets the check line and
 * white background. getTypeId lets callers turn a tapped position into that type's id.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.resp.CourseTypeListResp;
import com.telnoro.children.base.BAdapter;

public class ClassifyFirstExcellentAdapter extends BAdapter
{
    private Context context;
    /**
     * Starts at 0, so the first type shows as selected until setCheckPosition changes it; setting
     * it does not redraw rows by itself.
     */
    private int checkPosition;

    public ClassifyFirstExcellentAdapter(Context context)
    {
        this.context = context;
    }

    public void setCheckPosition(int checkPosition)
    {
        this.checkPosition = checkPosition;
    }

    /**
     * Reads the id of the item at that position, so the position must be within the data and the
     * item must be a CourseTypeListResp.DataBean.
     */
    public int getTypeId(int position)
    {
        CourseTypeListResp.DataBean item = (CourseTypeListResp.DataBean) getItem(position);
        return item.getId();
    }

    @Override
    public View getMView(int position, View convertView, ViewGroup parent)
    {
        Holder holder = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.classify_first_item, null);
            holder = new Holder();
            holder.tv = convertView.findViewById(R.id.tv);
            holder.vcheckLine = convertView.findViewById(R.id.vcheckLine);
            holder.fl = convertView.findViewById(R.id.fl);
            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder) convertView.getTag();
        }

        CourseTypeListResp.DataBean item = (CourseTypeListResp.DataBean) getItem(position);

        holder.tv.setText(item.getName());

        // Each branch resets both the line and the background, so recycled rows carry no stale
        // highlight.
        if (position == checkPosition)
        {
            holder.vcheckLine.setVisibility(View.VISIBLE);
            holder.fl.setBackgroundResource(R.color.white);
        }
        else
        {
            holder.vcheckLine.setVisibility(View.GONE);
            holder.fl.setBackgroundResource(R.color.classify_uncheck);
        }

        return convertView;
    }

    class Holder
    {
        public TextView tv;
        public CardView vcheckLine;
        public FrameLayout fl;
    }
}
