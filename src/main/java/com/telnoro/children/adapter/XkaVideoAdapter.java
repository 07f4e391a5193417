/*
 * Lists videos as thumbnail-and-title rows and reports taps with the video's resource URL and its
 * position. setVideoList adopts the list, and getVideoUrls gives a flat URL list in the same
 * order, so the position passed to onClickItem indexes into it.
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
import com.telnoro.children.api.resp.StarDetailResp;
import com.telnoro.children.utils.ImageLoad;

import java.util.ArrayList;
import java.util.List;

public abstract class XkaVideoAdapter extends RecyclerView.Adapter<XkaVideoAdapter.VH> {

    private List<StarDetailResp.DataBean.VideoListBean> videoList;
    private Context context;

    public abstract void onClickItem(String url, int position);

    public void setVideoList(List<StarDetailResp.DataBean.VideoListBean> videoList) {
        this.videoList = videoList;
    }

    /**
     * Builds a new list on each call; with no list set, the result is empty rather than null.
     */
    public ArrayList<String> getVideoUrls() {
        ArrayList<String> urls = new ArrayList<>();
        if (videoList != null) {
            for (StarDetailResp.DataBean.VideoListBean d : videoList) {
                urls.add(d.getResource());
            }
        }
        return urls;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();

        View v = LayoutInflater.from(context).inflate(R.layout.xka_video_item, viewGroup, false);
        VH vh = new VH(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, final int position) {
        final StarDetailResp.DataBean.VideoListBean obj = videoList.get(position);

        // The thumbnail is requested by appending a fixed query suffix to the video's resource
        // URL, so the image comes from the video's own address.
        ImageLoad.loadNet(context, obj.getResource() + "?vframe/jpg/offset/1", vh.iv);
        vh.tvVideoName.setText(obj.getName());
        // The whole row is the tap target, and the position is the one in force when the row was
        // bound.
        vh.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickItem(obj.getResource(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (videoList != null) {
            return videoList.size();
        } else {
            return 0;
        }
    }

    static class VH extends RecyclerView.ViewHolder {
        public View view;
        public ImageView iv;
        public TextView tvVideoName;

        public VH(@NonNull View v) {
            super(v);
            view = v;
            iv = v.findViewById(R.id.iv);
            tvVideoName = v.findViewById(R.id.tvVideoName);
        }
    }
}
