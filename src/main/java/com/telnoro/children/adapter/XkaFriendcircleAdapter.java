/*
 * Binds a list of social posts to rows showing an avatar, name, text, comment and like counts,
 * time and an image grid. The subclass supplies the actions through like, unLike, onClickItem and
 * onClickItemImage, while setLike and setNoLike change only a post's local like state and count.
 * Data enters through setData, which adopts the given list, or addDataList, which appends. Neither
 * notifies the adapter, so the caller must trigger a refresh. The Context captured in
 * onCreateViewHolder is reused by every bind.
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
import com.telnoro.children.api.resp.XkaSocialListResp;
import com.telnoro.children.utils.GridViewUtils;
import com.telnoro.children.utils.ImageLoad;

import java.util.ArrayList;
import java.util.List;

public abstract class XkaFriendcircleAdapter extends RecyclerView.Adapter<XkaFriendcircleAdapter.VH> {

    /**
     * Backing list. It is null until setData or addDataList runs, and getItemCount reports that as
     * zero rows.
     */
    private List<XkaSocialListResp.DataBean.ListBean> mData;
    private Context context;

    /**
     * Value of isLike that marks a post as liked; when binding, any other value counts as not
     * liked.
     */
    private final int LIKE = 1;
    private final int NO_LIKE = 2;

    public abstract void onClickItem(int id);

    /**
     * Marks the post liked and adds one to its count, e.g. 4 becomes 5. Only the bean changes, so
     * the row redraws after the caller notifies the adapter.
     */
    public void setLike(XkaSocialListResp.DataBean.ListBean data) {
        data.setIsLike(LIKE);
        data.setLikeNum(data.getLikeNum() + 1);
    }

    public void setNoLike(XkaSocialListResp.DataBean.ListBean data) {
        data.setIsLike(NO_LIKE);
        // Decrements but never below zero: 5 becomes 4, while 1 or 0 both give 0.
        data.setLikeNum(data.getLikeNum() - 1 <= 0 ? 0 : data.getLikeNum() - 1);
    }

    public abstract void like(XkaSocialListResp.DataBean.ListBean data);

    public abstract void unLike(XkaSocialListResp.DataBean.ListBean data);

    public abstract void onClickItemImage(int position, List<String> urls);

    public void setData(List<XkaSocialListResp.DataBean.ListBean> data) {
        mData = data;
    }

    /**
     * Appends in order to the existing list, creating one first if none was set. When setData
     * adopted a list, that same list object receives the new items.
     */
    public void addDataList(List<XkaSocialListResp.DataBean.ListBean> data) {
        if (mData == null) {
            mData = new ArrayList<>();
        }

        for (XkaSocialListResp.DataBean.ListBean d : data) {
            mData.add(d);
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Kept for the bind step, which needs it for image loading and for the like drawables.
        context = viewGroup.getContext();

        View v = LayoutInflater.from(context).inflate(R.layout.xka_friendcircle_item, viewGroup, false);
        VH vh = new VH(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, int i) {
        XkaSocialListResp.DataBean.ListBean obj = mData.get(i);

        ImageLoad.loadNet(context, obj.getPhoto(), vh.iv);
        vh.tvName.setText(obj.getName());
        vh.tvContent.setText(obj.getContent());
        vh.tvCommentNum.setText(obj.getCommentNum() + "");
        vh.tvAgreeNum.setText(obj.getLikeNum() + "");
        vh.tvTime.setText(obj.getCreateTime());
        // The icon and the tap action follow the current like state: a liked post shows the
        // pressed icon and a tap calls unLike, otherwise it shows the plain icon and a tap calls
        // like. Both listeners capture this bean, so a state change shows on screen only after the
        // row is rebound.
        if (obj.getIsLike() == LIKE) {
            vh.tvAgreeNum.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.mipmap.circle_agree_press_icon),null,null,null);
            vh.tvAgreeNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unLike(obj);
                }
            });
        } else {
            vh.tvAgreeNum.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.mipmap.circle_agree_icon),null,null,null);
            vh.tvAgreeNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    like(obj);
                }
            });
        }

        List<XkaSocialListResp.DataBean.ListBean.ResourceListBean> items = obj.getResourceList();
        // Resource URLs are gathered in list order, so the grid's tap position indexes straight
        // into urls.
        List<String> urls = new ArrayList<>();
        for (XkaSocialListResp.DataBean.ListBean.ResourceListBean d : items) {
            urls.add(d.getResource());
        }
        // A new grid adapter is made on each bind and forwards image taps, with the position and
        // the full URL list, to onClickItemImage.
        ImageAdapter imageAdapter = new ImageAdapter(context) {
            @Override
            public void onClickItem(int position, List<String> imageUrls) {
                XkaFriendcircleAdapter.this.onClickItemImage(position, imageUrls);
            }
        };
        imageAdapter.setImageList(urls);
        vh.gv.setAdapter(imageAdapter);

        // One shared listener opens the post by id from the row and from most of its child views;
        // the like count keeps its own listener.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickItem(obj.getId());
            }
        };

        vh.itemView.setOnClickListener(onClickListener);
        vh.tvContent.setOnClickListener(onClickListener);
        vh.flComment.setOnClickListener(onClickListener);
        vh.iv.setOnClickListener(onClickListener);
        vh.tvTime.setOnClickListener(onClickListener);
        vh.tvName.setOnClickListener(onClickListener);

        // Runs after the grid's adapter is set, so the sizing works from this row's images.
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

    /**
     * Holds the row's child views, found once per created row, so each bind skips the lookups.
     */
    static class VH extends RecyclerView.ViewHolder {
        public GridView gv;
        public ImageView iv;
        public TextView tvName, tvTime, tvContent, tvCommentNum, tvAgreeNum;
        public FrameLayout flComment;

        public VH(@NonNull View v) {
            super(v);
            gv = v.findViewById(R.id.gv);
            iv = v.findViewById(R.id.iv);
            tvName = v.findViewById(R.id.tvName);
            tvTime = v.findViewById(R.id.tvTime);
            tvContent = v.findViewById(R.id.tvContent);
            tvCommentNum = v.findViewById(R.id.tvCommentNum);
            tvAgreeNum = v.findViewById(R.id.tvAgreeNum);
            flComment = v.findViewById(R.id.flComment);
        }
    }
}
