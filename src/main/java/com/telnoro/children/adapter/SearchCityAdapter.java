/*
 * Shows each CityBean.DataBean item's name in a single text row, reusing recycled rows through a
 * Holder kept as the view's tag.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.BAdapter;
import com.telnoro.children.bean.CityBean;

public class SearchCityAdapter extends BAdapter {
    private Context mContext;

    public SearchCityAdapter(Context context) {
        mContext = context;
    }

    /**
     * The holder only caches the row's TextView, so later binds skip the findViewById lookup.
     */
    static class Holder {
        public TextView tv;
    }

    @Override
    public View getMView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View rootView = convertView;
        if (rootView == null) {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.city_item, null);
            holder = new Holder();
            holder.tv = rootView.findViewById(R.id.tv);
            rootView.setTag(holder);
        } else {
            holder = (Holder) rootView.getTag();
        }
        // Items must be CityBean.DataBean, or this cast throws.
        CityBean.DataBean item = (CityBean.DataBean) getItem(position);
        holder.tv.setText(item.getName());
        return rootView;
    }
}
