/*
 * Binds posts to rows with text, time, an image grid and a delete control. Every row shows the
 * avatar and nickname from the user info held by the Application passed to the constructor. Row
 * taps open a post by id, image taps go to onClickItemImage, and the delete control hands both the
 * post id and the bound position to delete, which the subclass can follow with removeItem. Lists
 * come from setData or addDataList, and no change notifies the adapter.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.resp.MySocialListResp;
import com.telnoro.children.base.Application;
import com.telnoro.children.bean.UserInfo;
import com.telnoro.children.utils.GridViewUtils;
import com.telnoro.children.utils.ImageLoad;

import java.util.ArrayList;
import java.util.List;

public abstract class XkaMyFriendcircleAdapter extends RecyclerView.Adapter<XkaMyFriendcircleAdapter.VH> {

    private List<MySocialListResp.DataBean.ListBean> mData;
    private Context context;

    private final int LIKE = 1;

    /**
     * Supplies the user info for every row and serves as the Context for loading the avatar.
     */
    private Application application;

    public abstract void onClickItem(int id);

    public abstract void delete(int id, int position);

    public abstract void onClickItemImage(int position, List<String> urls);

    public XkaMyFriendcircleAdapter(Application application) {
        this.application = application;
    }

    public void setData(List<MySocialListResp.DataBean.ListBean> data) {
        mData = data;
    }

    /**
     * Appends in order, creating the list first if none was set.
     */
    public void addDataList(List<MySocialListResp.DataBean.ListBean> data) {
        if (mData == null) {
            mData = new ArrayList<>();
        }

        for (MySocialListResp.DataBean.ListBean d : data) {
            mData.add(d);
        }
    }

    /**
     * Drops the row at the given position. Positions at or beyond the current count are ignored,
     * e.g. with 3 posts, position 3 leaves the list unchanged. It does not notify the adapter.
     */
    public void removeItem(int position) {
        if (position < getItemCount()) {
            mData.remove(position);
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Stored for the image grid adapter created during bind.
        context = viewGroup.getContext();
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.xka_myfriendcircle_item, viewGroup, false);
        VH vh = new VH(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, final int position) {
        final MySocialListResp.DataBean.ListBean obj = mData.get(position);

        vh.tvContent.setText(obj.getContext());

        // URLs are collected in resource order, so grid tap positions match indices in urls.
        List<MySocialListResp.DataBean.ListBean.ResourceListBean> items = obj.getResourceList();
        List<String> urls = new ArrayList<>();
        for (MySocialListResp.DataBean.ListBean.ResourceListBean d : items) {
            urls.add(d.getResource());
        }
        ImageAdapter imageAdapter = new ImageAdapter(context) {
            @Override
            public void onClickItem(int position, List<String> imageUrls) {
                XkaMyFriendcircleAdapter.this.onClickItemImage(position, imageUrls);
            }
        };
        imageAdapter.setImageList(urls);
        vh.gv.setAdapter(imageAdapter);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickItem(obj.getId());
            }
        };

        vh.itemView.setOnClickListener(onClickListener);
        vh.tvContent.setOnClickListener(onClickListener);
        vh.flComment.setOnClickListener(onClickListener);
        vh.tvName.setOnClickListener(onClickListener);

        // The position passed is the one captured when this row was bound, and removeItem expects
        // it to still match the list.
        vh.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete(obj.getId(), position);
            }
        });

        // The same photo and nickname fill every row. When no user info is held, these two views
        // are not touched.
        UserInfo userInfo = application.userInfo;
        if (userInfo != null) {
            ImageLoad.loadNet(application, userInfo.getUserPhote(), vh.iv);
            vh.tvName.setText(userInfo.getNickname());
        }
        vh.tvTime.setText(obj.getCreateTime());

        GridViewUtils.setGridViewHeightBasedOnChildren(vh.gv);
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
    }

    static class VH extends RecyclerView.ViewHolder {
        public GridView gv;
        public TextView tvName, tvContent, tvEdit, tvDelete, tvTime;
        public FrameLayout flComment;
        public ImageView iv;

        public VH(@NonNull View v) {
            super(v);
            gv = v.findViewById(R.id.gv);
            tvName = v.findViewById(R.id.tvName);
            tvContent = v.findViewById(R.id.tvContent);
            tvEdit = v.findViewById(R.id.tvEdit);
            tvDelete = v.findViewById(R.id.tvDelete);
            flComment = v.findViewById(R.id.flComment);
            iv = v.findViewById(R.id.iv);
            tvTime = v.findViewById(R.id.tvTime);
        }
    }
}
