/*
 * Shows a list of strings as text labels in a RecyclerView, one item_cooperation_label view per
 * entry.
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
 * Cooperating brands of a children star, shown as text labels in a grid.
 */
public class XkaCooperationAdapter extends RecyclerView.Adapter<XkaCooperationAdapter.VH> {

    private List<String> data;

    /**
     * Only stores the reference; the caller has to call a notify method afterwards for the
     * RecyclerView to redraw.
     */
    public void setData(List<String> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cooperation_label, viewGroup, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, int position) {
        vh.tvLabel.setText(data.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which also keeps onBindViewHolder from reading a null list
        // before setData.
        return data == null ? 0 : data.size();
    }

    static class VH extends RecyclerView.ViewHolder {
        TextView tvLabel;

        VH(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder, so binding only sets the text.
            tvLabel = itemView.findViewById(R.id.tvLabel);
        }
    }
}
