/*
 * Supplies exactly two fixed rows to a RecyclerView, using views that a subclass builds in
 * getView1 and getView2. getItemViewType returns the position, so rows 0 and 1 get different view
 * types, and onCreateViewHolder picks the view by type. Binding does nothing, because the views
 * arrive already filled.
 */
package com.telnoro.children.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class EmptyAdapter extends RecyclerView.Adapter {
    abstract public View getView1();

    abstract public View getView2();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The type equals the position, so row 0 always gets getView1 and row 1 gets getView2.
        // Each method runs whenever a holder of its type is created.
        if (viewType == 0) {
            return new VH(getView1());
        }
        return new VH(getView2());
    }

    static class VH extends RecyclerView.ViewHolder {
        public VH(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Fixed at two, matching the two view types returned by getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
