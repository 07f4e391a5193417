/*
 * Lists notice categories by name in a RecyclerView and reports the tapped category's id to the
 * subclass through onClickItem. setData only swaps the list reference, so the caller must trigger
 * a refresh afterwards. Until data is set, getItemCount reports zero rows.
 */
package com.telnoro.children.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.resp.NoticeTypeListResp;

import java.util.List;

public abstract class NoticeClassifyAdapter extends RecyclerView.Adapter<NoticeClassifyAdapter.VH> {

    private List<NoticeTypeListResp.DataBean> data;

    public abstract void onClickItem(int typeId);

    public void setData(List<NoticeTypeListResp.DataBean> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_classify_item, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        NoticeTypeListResp.DataBean item = data.get(position);
        holder.tvName.setText(item.getName());
        // The listener captures this item's id at bind time, and each rebind replaces it, so a
        // recycled holder reports the category it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem(item.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked for a position before
        // setData has been called.
        return data != null ? data.size() : 0;
    }

    static class VH extends RecyclerView.ViewHolder {

        private TextView tvName;

        public VH(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }

}
