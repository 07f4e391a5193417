/*
 * Shows a list of plain strings in a row layout the caller chooses, and highlights at most one
 * row: the one whose position equals checkPosition, with a colored background and white text. The
 * layout passed in must contain a TextView with id tv and a FrameLayout with id fl.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.BAdapter;
import com.telnoro.children.utils.Log;

public class TextAdapter extends BAdapter {
    private Context mContext;
    /**
     * -1 matches no position, so no row is highlighted until setCheckPosition is called.
     */
    private int checkPosition = -1;
    private int layoutId;

    public TextAdapter(Context mContext, int layoutId) {
        this.mContext = mContext;
        this.layoutId = layoutId;
    }

    /**
     * Only stores the index; rows already on screen keep their old colors until the list redraws
     * them.
     */
    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
    }

    @Override
    public View getMView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(layoutId, null);
            holder.tv = (TextView) convertView.findViewById(R.id.tv);
            holder.fl = (FrameLayout) convertView.findViewById(R.id.fl);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Both branches reset the background and the text color, since a recycled row may still
        // carry the highlight of another position.
        if (checkPosition == position) {
            holder.fl.setBackgroundResource(R.color.home_org_type_select);
            holder.tv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            holder.fl.setBackgroundResource(R.color.white);
            holder.tv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }

        // Each item must be a String, or the cast fails.
        String name = (String) getItem(position);
        holder.tv.setText(name);
        Log.error(name + "-------");
        return convertView;
    }

    class Holder {
        public TextView tv;
        public FrameLayout fl;

        public Holder() {
        }
    }
}
