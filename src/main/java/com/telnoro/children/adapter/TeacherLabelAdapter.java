/*
 * Shows a teacher's labels as plain text items in a RecyclerView, one string per row. setLabelList
 * only stores the list, so the caller must refresh the adapter. A null list shows nothing.
 */
package com.telnoro.children.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnoro.children.R;

import java.util.List;

/**
 * 教师标签adapter
 */
public class TeacherLabelAdapter extends RecyclerView.Adapter<TeacherLabelAdapter.VH> {
    private List<String> labelList;

    public void setLabelList(List<String> labelList) {
        this.labelList = labelList;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_label_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Each label string goes directly into the row's only TextView.
        holder.tvLabel.setText(labelList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any labels arrive.
        if (labelList != null) {
            return labelList.size();
        }
        return 0;
    }

    static class VH extends RecyclerView.ViewHolder {
        public TextView tvLabel;

        public VH(@NonNull View itemView) {
            super(itemView);
            tvLabel = itemView.findViewById(R.id.tvLabel);
        }
    }
}
