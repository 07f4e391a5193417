/*
 * Renders plain strings as selectable type options, inflating a caller-chosen layout that must
 * contain R.id.tv and R.id.fl. The position equal to checkPosition gets the selected background
 * and highlight colour. Every other position gets the unselected background and black text.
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

public class PopupOrgTypeAdapter extends BAdapter {

    private Context mContext;
    private int layoutId;                     //布局id
    /**
     * -1 matches no position, so nothing is highlighted until setCheckPosition is called.
     */
    private int checkPosition = -1;        //当前选中的项索引

    public PopupOrgTypeAdapter(Context context, int layoutId) {
        mContext = context;
        this.layoutId = layoutId;
    }

    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
        // A redraw is needed so the old highlight is removed and the new one is applied.
        notifyDataSetChanged();
    }

    @Override
    public View getMView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View rootView = convertView;
        if (rootView == null) {
            holder = new Holder();
            rootView = LayoutInflater.from(mContext).inflate(layoutId, null);
            holder.tv = rootView.findViewById(R.id.tv);
            holder.fl = rootView.findViewById(R.id.fl);
            rootView.setTag(holder);
        } else {
            holder = (Holder) rootView.getTag();
        }
        //判断是否是当前选择的位置
        if (checkPosition == position) {
            holder.fl.setBackgroundResource(R.drawable.popup_org_type_bg_s);
            holder.tv.setTextColor(ContextCompat.getColor(mContext, R.color.home_org_type_select));
        } else {
            holder.fl.setBackgroundResource(R.drawable.popup_org_type_bg_u);
            holder.tv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }
        // Items must be Strings, or this cast throws.
        String item = (String) getItem(position);
        holder.tv.setText(item);
        return rootView;
    }

    class Holder {
        public FrameLayout fl;
        public TextView tv;
    }
}
