/*
 * Shows video thumbnails in a RecyclerView and reports a tap to the subclass with the tapped
 * position, its VideoBean and the whole list. A thumbnail beginning with http goes to ImageLoad's
 * network loader, and anything else goes to its local loader. The Context is taken from the parent
 * in onCreateViewHolder and reused while binding, so binding relies on a holder having been
 * created first.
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
import com.telnoro.children.bean.VideoBean;
import com.telnoro.children.utils.ImageLoad;

import java.util.ArrayList;
import java.util.List;

public abstract class XkaChildrenPageVideoAdapter extends RecyclerView.Adapter<XkaChildrenPageVideoAdapter.VH> {
    private List<VideoBean> videoList;
    private Context context;

    public void setVideoList(List<VideoBean> videoList) {
        this.videoList = videoList;
    }

    /**
     * Creates the list on first use, then appends; the RecyclerView is not notified here.
     */
    public void addVideo(VideoBean videoListBean) {
        if (videoList==null){
            videoList=new ArrayList<>();
        }
        videoList.add(videoListBean);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.xka_image_item, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // getThumbnail() must not be null, since startsWith is called on it directly.
        final VideoBean itemData = videoList.get(position);
        String thumbnail = itemData.getThumbnail();
        if (thumbnail.startsWith("http")){
            ImageLoad.loadNet(context, thumbnail, holder.iv);//加载网络
        }else {
            ImageLoad.loadLocal(context, thumbnail, holder.iv);//本地
        }
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // videoList is read when the tap happens, so the callback gets the list as it
                // stands then, while position is the one bound to this row.
                onClickItem(position, itemData, videoList);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (videoList!=null){
            return videoList.size();
        }else {
            return 0;
        }
    }

    public abstract void onClickItem(int position, VideoBean itemData, List<VideoBean> videoList);

    static class VH extends RecyclerView.ViewHolder {
        public ImageView iv;

        public VH(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
        }
    }

}
