/*
 * Shows a list of image paths, loading each from the network or from local storage, and reports
 * taps to the subclass with the tapped position and the whole list. The list comes from
 * setImageList, which adopts the given list, or grows through addImage, which creates a list on
 * first use.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telnoro.children.R;
import com.telnoro.children.utils.ImageLoad;

import java.util.ArrayList;
import java.util.List;

public abstract class XkaImageAdapter extends RecyclerView.Adapter<XkaImageAdapter.VH> {

    /**
     * Null until it is set or first added to; getItemCount then reports zero.
     */
    private List<String> imageList;
    private Context context;

    public abstract void onClickItem(int position, List<String> urls);

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void addImage(String path) {
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        imageList.add(path);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.xka_image_item, viewGroup, false);
        VH vh = new VH(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, final int position) {
        // Any path beginning with http, including https, is loaded over the network; everything
        // else, such as a file path, goes to the local loader.
        if (imageList.get(position).startsWith("http")) {
            ImageLoad.loadNet(context, imageList.get(position), vh.iv);
        } else {
            ImageLoad.loadLocal(context, imageList.get(position), vh.iv);
        }

        // The position is fixed when the row is bound, and the callback receives the adapter's own
        // list object.
        vh.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickItem(position, imageList);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (imageList != null) {
            return imageList.size();
        } else {
            return 0;
        }
    }

    static class VH extends RecyclerView.ViewHolder {

        public ImageView iv;

        public VH(@NonNull View v) {
            super(v);
            iv = v.findViewById(R.id.iv);
        }
    }
}
