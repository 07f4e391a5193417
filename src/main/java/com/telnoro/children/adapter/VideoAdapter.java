/*
 * Lists course lessons in a RecyclerView. Each row shows a 1-based lesson number, the lesson name
 * and a lock icon, and a tap is passed to the subclass through onClickVideo. The list is supplied
 * with setData and read directly by getItemCount and onBindViewHolder.
 */
package com.telnoro.children.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.resp.ExcellentCoursePlayResp;

import java.util.List;

public abstract class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VH> {
    /**
     * A lesson whose getIsFree() equals this value shows no lock; any other value shows the lock.
     */
    private final int isFree = 2;
    private List<ExcellentCoursePlayResp.DataBean.LessonListBean> data;

    public VideoAdapter() {
    }

    public void setData(List<ExcellentCoursePlayResp.DataBean.LessonListBean> list) {
        // Stores the caller's list reference; nothing here notifies the RecyclerView, so the
        // caller must do that after setting data.
        this.data = list;
    }


    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        ExcellentCoursePlayResp.DataBean.LessonListBean item = data.get(position);
        // Position is 0-based, so position 0 is shown as 第1节 and position 4 as 第5节.
        holder.tvSeq.setText("第" + (position + 1) + "节");
        holder.tvVideoName.setText(item.getName());
        if (item.getIsFree() == isFree) {
            // INVISIBLE rather than GONE keeps the icon's space, so the rows line up whether or
            // not a lock is shown.
            holder.ivLock.setVisibility(View.INVISIBLE);
        } else {
            holder.ivLock.setVisibility(View.VISIBLE);
        }

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures this row's item, so the callback gets the lesson that was
                // bound to the row.
                onClickVideo(item);
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is not reached before setData.
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    public abstract void onClickVideo(ExcellentCoursePlayResp.DataBean.LessonListBean item);

    static class VH extends RecyclerView.ViewHolder {
        public TextView tvSeq;
        public ImageView ivLock;
        public TextView tvVideoName;
        public LinearLayout ll;

        public VH(@NonNull View itemView) {
            super(itemView);
            tvSeq = itemView.findViewById(R.id.tvSeq);
            tvVideoName = itemView.findViewById(R.id.tvVideoName);
            ivLock = itemView.findViewById(R.id.ivLock);
            ll = itemView.findViewById(R.id.ll);
        }
    }
}
