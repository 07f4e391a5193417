/*
 * Shows the entries of an invited-apply list as image-and-name cards and passes the tapped entry's
 * id to the subclass through onClickItem. setData adopts the list by reference, and a null list
 * yields no rows.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.resp.NoticeDetailStatusEndResp;
import com.telnoro.children.utils.ImageLoad;

import java.util.List;

public abstract class XkaNoticeChildStarAdapter extends RecyclerView.Adapter<XkaNoticeChildStarAdapter.VH> {

    private Context context;
    private List<NoticeDetailStatusEndResp.DataBean.InvitedApplyListBean> data;

    public abstract void onClickItem(int id);

    public void setData(List<NoticeDetailStatusEndResp.DataBean.InvitedApplyListBean> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();

        View v = LayoutInflater.from(context).inflate(R.layout.xka_notice_child_star_item, viewGroup, false);
        VH vh = new VH(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, int i) {
        // Final so the click listener below can capture it; the id sent on a tap is this bean's.
        final NoticeDetailStatusEndResp.DataBean.InvitedApplyListBean obj = data.get(i);

        // The card image is loaded from the model card URL, using the Context stored in
        // onCreateViewHolder.
        ImageLoad.loadNet(context, obj.getModelCard(), vh.iv);
        vh.tvName.setText(obj.getName());
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickItem(obj.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    static class VH extends RecyclerView.ViewHolder {
        /**
         * Same object as itemView, kept as its own field.
         */
        public View view;
        public ImageView iv;
        public TextView tvName;

        public VH(@NonNull View v) {
            super(v);
            view = v;
            iv = v.findViewById(R.id.iv);
            tvName = v.findViewById(R.id.tvName);
        }
    }
}
