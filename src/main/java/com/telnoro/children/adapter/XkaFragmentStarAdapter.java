/*
 * Shows a list of people in a RecyclerView, optionally below a header filled in by the subclass
 * through initHead. With a header, position 0 is the header and every item position shifts by one
 * in getItem and getItemCount. Each item row shows a photo, name, height, like count with a liked
 * or not-liked icon, and an age worked out from the birthday; a tap passes the item id to
 * onClickItem.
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
import com.telnoro.children.api.resp.StarListResp;
import com.telnoro.children.utils.DateUtils;
import com.telnoro.children.utils.ImageLoad;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class XkaFragmentStarAdapter extends RecyclerView.Adapter<XkaFragmentStarAdapter.VH> {
    private final int HEAD = 1;
    private final int ITEM = 2;
    private final int NO_LIKE = 1;
    /**
     * Compared with getIsLike(); any other value gets the not-liked icon.
     */
    private final int LIKE = 2;//已经喜欢
    private Context context;
    /**
     * True by default, so the no-argument constructor keeps the header.
     */
    private boolean hasHead = true;

    private List<StarListResp.DataBean.ListBean> mData;

    public void setData(List<StarListResp.DataBean.ListBean> mData) {
        this.mData = mData;
    }

    /**
     * Appends to the existing list, creating one if none was set; the list argument must not be
     * null.
     */
    public void addDataList(List<StarListResp.DataBean.ListBean> list) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        for (StarListResp.DataBean.ListBean itemData : list) {
            mData.add(itemData);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHead) {
            if (position == 0) {
                return HEAD;
            } else {
                return ITEM;
            }
        } else {
            return ITEM;
        }
    }

    public XkaFragmentStarAdapter(boolean hasHead) {
        this.hasHead = hasHead;
    }

    public XkaFragmentStarAdapter() {
    }

    /**
     * With a header, position 1 maps to mData index 0, and calling this for position 0 would ask
     * for index -1.
     */
    public StarListResp.DataBean.ListBean getItem(int position) {
        if (hasHead) {
            return mData.get(position - 1);
        } else {
            return mData.get(position);
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = null;
        if (viewType == HEAD) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xka_star_pager_head, parent, false);
            // A new header view is inflated and handed to initHead every time a HEAD holder is
            // created.
            initHead(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xka_star_item, parent, false);
        }

        return new VH(view);
    }

    public abstract void initHead(View view);


    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (getItemViewType(position) == ITEM) {
            final StarListResp.DataBean.ListBean itemData = getItem(position);
            ImageLoad.loadNet(context, itemData.getPhoto(), holder.iv);
            //设置名字
            holder.tvName.setText(itemData.getName());
            //设置身高
            holder.tvHeight.setText(itemData.getHeight() + "cm");
            //设置喜爱人数
            holder.tvAttentionNum.setText(itemData.getLikeNum() + "");
            //判断是否喜爱
            if (itemData.getIsLike() == LIKE) {//已经喜欢
                // The drawable goes to the left of the count; both branches set it, so a recycled
                // row never keeps the previous person's icon.
                holder.tvAttentionNum.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.mipmap.show_like_icon2), null, null, null);
            } else {
                holder.tvAttentionNum.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.mipmap.show_like_icon), null, null, null);
            }
            //计算年龄
            try {
                // The result is treated as epoch milliseconds and subtracted from the current
                // time.
                long birthdayMilliseconds = DateUtils.dataStrToLong(itemData.getBirthday(), "yyyy-MM-dd HH:mm:ss");
                long time2 = new Date().getTime();
                long totalSeconds = (time2 - birthdayMilliseconds) / 1000;
                // Counts whole 365-day years and drops the remainder: a birthday 1000 days ago
                // gives 86,400,000 seconds, which is 1000 days, and 1000 / 365 = 2, shown as 2岁.
                long days = (totalSeconds / 60 / 60 / 24 / 365);
                holder.tvAge.setText(days + "岁");
            } catch (Exception e) {
                e.printStackTrace();
                holder.tvAge.setText("-岁");
            }

            // itemView is the row's root, so a tap anywhere on the row calls onClickItem with this
            // person's id.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItem(itemData.getId());
                }
            });
        }

    }

    public abstract void onClickItem(int uid);


    @Override
    public int getItemCount() {
        // With a header there is always at least one row, even before data arrives.
        if (hasHead) {
            if (mData == null) {
                return 1;
            } else {
                return mData.size() + 1;
            }
        } else {
            if (mData == null) {
                return 0;
            } else {
                return mData.size();
            }
        }
    }

    static class VH extends RecyclerView.ViewHolder {
        public ImageView iv;
        public TextView tvName;
        public TextView tvAge;
        public TextView tvHeight;
        public TextView tvAttentionNum;

        public VH(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tvName = itemView.findViewById(R.id.tvName);
            tvAge = itemView.findViewById(R.id.tvAge);
            tvHeight = itemView.findViewById(R.id.tvHeight);
            tvAttentionNum = itemView.findViewById(R.id.tvAttentionNum);
        }
    }
}
