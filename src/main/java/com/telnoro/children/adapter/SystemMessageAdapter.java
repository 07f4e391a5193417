/*
 * Lists system messages, each with its content and creation time, in a RecyclerView. setData
 * replaces the backing list and addDataList appends a page to it; neither refreshes the view, so
 * the caller must notify the adapter. The first row also shows a placeholder view above its
 * content.
 */
package com.telnoro.children.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.resp.SysMessageListResp;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.VH> {

    private List<SysMessageListResp.DataBean.ListBean> mData;

    public void setData(List<SysMessageListResp.DataBean.ListBean> mData) {
        // The adapter keeps this exact list, so later appends also change the caller's list.
        this.mData = mData;
    }

    /**
     * addedData must be non-null, because the for-each loop throws on null. A missing backing list
     * is created first, so appending before setData works.
     */
    public void addDataList(List<SysMessageListResp.DataBean.ListBean> addedData) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        for (SysMessageListResp.DataBean.ListBean item: addedData) {
            mData.add(item);
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the item's XML layout params without
        // attaching it twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.system_message_item, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        SysMessageListResp.DataBean.ListBean item = mData.get(position);
        holder.tvMsg.setText(item.getContent());
        holder.tvTime.setText(item.getCreateTime());
        // The placeholder is set in both branches, because a recycled holder that was once row 0
        // would otherwise keep it visible.
        if (position == 0) {
            holder.vPlaceHolder.setVisibility(View.VISIBLE);
        } else {
            holder.vPlaceHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    static class VH extends RecyclerView.ViewHolder {
        private TextView tvMsg;
        private TextView tvTime;
        private View vPlaceHolder;

        public VH(@NonNull View itemView) {
            super(itemView);
            tvMsg = itemView.findViewById(R.id.tvMsg);
            tvTime = itemView.findViewById(R.id.tvTime);
            vPlaceHolder = itemView.findViewById(R.id.vPlaceHolder);
        }
    }
}
