/*
 * Fills a grid of organisation types, each showing a name and a network image, from
 * OrgTypeListResponse.DataBean items held by the BAdapter base. setListViewHeightBasedOnChildren
 * gives the GridView a fixed height that fits all its rows, assuming five columns.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.BAdapter;
import com.telnoro.children.response.OrgTypeListResponse;
import com.telnoro.children.utils.ImageLoad;

//机构类型适配器
public class OrgTypeAdapter extends BAdapter {
    private Context context;

    public OrgTypeAdapter(Context context) {
        this.context = context;
    }

    public void setListViewHeightBasedOnChildren(GridView gridView) {
        // 固定列宽，有多少列
        int col = 5;
        int totalHeight = 0;
        // i每次加5，相当于listAdapter.getCount()小于等于5时 循环一次，计算一次item的高度，
        // listAdapter.getCount()小于等于10时计算两次高度相加
        for (int i = 0; i < getCount(); i += col) {
            // 获取listview的每一个item
            View listItem = getView(i, null, gridView);
            // A measure spec of 0 is UNSPECIFIED, so the item reports its natural size without any
            // limit from the grid.
            listItem.measure(0, 0);
            // 获取item的高度和
            totalHeight += listItem.getMeasuredHeight();
        }

        // 获取listview的布局参数
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // 设置高度
        params.height = totalHeight;
        // 设置margin
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        // 设置参数
        gridView.setLayoutParams(params);
    }

    class Holder {
        public ImageView iv;
        public TextView tv;
    }

    @Override
    public View getMView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View rootView = convertView;
        if (convertView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.home_org_type_item, null);
            holder = new Holder();
            holder.iv = rootView.findViewById(R.id.iv);
            holder.tv = rootView.findViewById(R.id.tv);
            rootView.setTag(holder);
        } else {
            holder = (Holder) rootView.getTag();
        }
        // Items must be OrgTypeListResponse.DataBean, or this cast throws.
        OrgTypeListResponse.DataBean item = (OrgTypeListResponse.DataBean) getItem(position);
        holder.tv.setText(item.getName());
        ImageLoad.loadNet(context, item.getPhoto(), holder.iv);
        return rootView;
    }
}
