/*
 * Builds rows for a list of top-level organisation categories, each showing a name, with one row
 * marked selected by a visible check line and a white background while the others get the
 * unchecked colour. Child views are cached in a Holder stored as the row's tag so reused rows skip
 * the lookups.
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
import com.telnoro.children.base.BAdapter;
import com.telnoro.children.response.AllOrgTypeResponse;

public class ClassifyFirstAdapter extends BAdapter
{

    private Context context;
    /**
     * Defaults to 0, so the first row is highlighted until setCheckPosition is called.
     */
    private int checkPosition;

    public ClassifyFirstAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * Only stores the index; rows show the new highlight when they are next bound.
     */
    public void setCheckPosition(int checkPosition)
    {
        this.checkPosition = checkPosition;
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

        AllOrgTypeResponse.DataBean item = (AllOrgTypeResponse.DataBean) getItem(position);

        holder.tv.setText(item.getName());

        // Both branches set visibility and background, so a reused row never keeps the previous
        // row's highlight.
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
