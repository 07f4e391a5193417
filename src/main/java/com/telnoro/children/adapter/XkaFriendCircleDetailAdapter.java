/*
 * Shows a post header followed by its comments in a RecyclerView. Position 0 is always the header
 * and comment positions shift by one, so getItemCount adds one and binding reads mData at position
 * - 1. The header is not filled here: the subclass gets the header holder through initHead, on the
 * first bind of position 0 only.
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
import com.telnoro.children.api.resp.SocialCommentListResp;
import com.telnoro.children.utils.ImageLoad;

import java.util.ArrayList;
import java.util.List;

public abstract class XkaFriendCircleDetailAdapter extends RecyclerView.Adapter<XkaFriendCircleDetailAdapter.VH> {
    private final int HEAD = 1;
    private final int ITEM = 2;
    private Context context;
    /**
     * Cleared after the first header bind, so the subclass fills the header once per adapter
     * instance.
     */
    private boolean initHead = true;

    private List<SocialCommentListResp.DataBean.ListBean> mData;

    public void setData(List<SocialCommentListResp.DataBean.ListBean> mData) {
        this.mData = mData;
    }

    /**
     * Appends to the current list, creating it if none was set; the list argument must not be
     * null.
     */
    public void addDataList(List<SocialCommentListResp.DataBean.ListBean> list) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        for (SocialCommentListResp.DataBean.ListBean itemData : list) {
            mData.add(itemData);
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = null;
        if (viewType == HEAD) {
            view = LayoutInflater.from(context).inflate(R.layout.friend_circle_detail_head, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.friend_circle_detail_item, parent, false);
        }
        return new VH(view);
    }

    /**
     * Receives the VH that wraps the header view, so the subclass reaches the header widgets
     * through its fields; ids missing from the header layout leave their fields null.
     */
    public abstract void initHead(VH holder);


    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        //获取布局类型  两种,头部布局和item布局
        if (getItemViewType(position) == HEAD) {//头部布局
            // Later binds of position 0 skip initHead and rely on the header holder's views
            // keeping what it set.
            if (initHead) {
                initHead(holder);
                initHead = false;
            }

        } else {//item 布局   进行显示
            // Position 1 reads mData index 0, position 2 reads index 1, and so on; position 0
            // never reaches here.
            SocialCommentListResp.DataBean.ListBean itemData = mData.get(position - 1);
            //评论人头像
            ImageLoad.loadNet(context, itemData.getPhoto(), holder.ivPic);
            //评论人名字
            holder.tvName.setText(itemData.getNickname());
            //评论内容
            holder.tvContent.setText(itemData.getContext());
            //评论时间
            holder.tvTime.setText(itemData.getCreateTime());
        }


    }


    @Override
    public int getItemCount() {
        // Never below 1: the header row exists even when no comments are set.
        if (mData != null) {
            return mData.size() + 1;
        } else {
            return 1;
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEAD;
        } else {
            return ITEM;
        }
    }

    /**
     * One holder type serves both layouts; a field whose id is absent from the inflated layout
     * stays null and is used only with the layout that has it.
     */
    public static class VH extends RecyclerView.ViewHolder {
        public ImageView ivPic;
        public TextView tvName;
        public RecyclerView rvImage;
        public ImageView ivLove1;
        public ImageView ivLove2;
        public ImageView ivLove3;
        public ImageView ivLove4;
        public TextView tvAllCommentNum;
        public TextView tvTimeAndViewCount;
        public TextView tvLoveNum;

        public TextView tvContent;
        public TextView tvTime;

        public VH(@NonNull View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.ivPic);
            tvName = itemView.findViewById(R.id.tvName);
            rvImage = itemView.findViewById(R.id.rvImage);
            ivLove1 = itemView.findViewById(R.id.ivLove1);
            ivLove2 = itemView.findViewById(R.id.ivLove2);
            ivLove3 = itemView.findViewById(R.id.ivLove3);
            ivLove4 = itemView.findViewById(R.id.ivLove4);
            tvAllCommentNum = itemView.findViewById(R.id.tvAllCommentNum);
            tvTimeAndViewCount = itemView.findViewById(R.id.tvTimeAndViewCount);
            tvLoveNum = itemView.findViewById(R.id.tvLoveNum);

            tvContent = itemView.findViewById(R.id.tvContent);
            tvTime = itemView.findViewById(R.id.tvTime);

        }
    }
}
