/*
 * Shows activity notices in a RecyclerView, optionally below a header that the subclass fills in
 * through initHead. With a header, position 0 is the header and notice positions shift by one, so
 * getItemViewType, getItem and getItemCount all apply the same offset. Each notice row shows a
 * photo, name, start date, address and status badge, and a tap goes to onClickIngItem or
 * onClickEndItem according to the status, passing the notice id.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.resp.NoticeListResp;
import com.telnoro.children.utils.ImageLoad;

import java.util.ArrayList;
import java.util.List;

public abstract class XkaFragmentNoticeAdapter extends RecyclerView.Adapter<XkaFragmentNoticeAdapter.VH> {
    /**
     * View types returned by getItemViewType; HEAD appears only at position 0, and only when
     * hasHead is true.
     */
    private final int HEAD = 1;
    private final int ITEM = 2;
    public static final int STATUS_ING = 1;
    public static final int STATUS_END = 2;
    private Context context;
    /**
     * Set and read back by callers; binding uses each item's own status instead.
     */
    private int status;
    private boolean initHead = true;
    private View headView;
    /**
     * True by default, so the no-argument constructor keeps the header.
     */
    private boolean hasHead = true;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    private List<NoticeListResp.DataBean.ListBean> mData;

    public void setData(List<NoticeListResp.DataBean.ListBean> mData) {
        this.mData = mData;
    }

    /**
     * Appends to the current list, creating it if none was set; the list argument must not be
     * null, and the caller must notify the adapter.
     */
    public void addDataList(List<NoticeListResp.DataBean.ListBean> list) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        for (NoticeListResp.DataBean.ListBean itemData : list) {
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

    public XkaFragmentNoticeAdapter(boolean hasHead) {
        this.hasHead = hasHead;
    }

    /**
     * With a header, adapter position 3 maps to mData index 2, and position 0 would map to -1, so
     * call this only for item positions.
     */
    public NoticeListResp.DataBean.ListBean getItem(int position) {
        if (hasHead) {
            return mData.get(position - 1);
        } else {
            return mData.get(position);
        }
    }

    public XkaFragmentNoticeAdapter() {
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for ImageLoad and the color lookups in onBindViewHolder.
        context = parent.getContext();
        View view = null;
        if (viewType == HEAD) {
            // The header layout is built and handed to initHead only on the first HEAD request;
            // later requests get the same view back.
            if (initHead) {
                headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.xka_notice_pager_head, parent, false);
                initHead(headView);
                initHead = false;
            }
            view = headView;

        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xka_notice_item, parent, false);
        }

        // VH also wraps the header view; its row fields are used only for ITEM positions, since
        // onBindViewHolder skips the header.
        return new VH(view);
    }

    public abstract void initHead(View view);


    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Header positions get no binding here; the header's content comes from initHead.
        if (getItemViewType(position) == ITEM) {
            final NoticeListResp.DataBean.ListBean itemData = getItem(position);
            ImageLoad.loadNet(context, itemData.getPhoto(), holder.iv);
            //标题名称
            holder.tvNoticeName.setText(itemData.getName());
            //活动时间
            holder.tvNoticeTime.setText("活动时间：" + itemData.getBeginDate());
            //活动地点
            holder.tvNoticeAddress.setText("活动地点：" + itemData.getAddress());
            //活动状态,1:进行中,2结束
            if (itemData.getStatus() == 1) {//进行中
                holder.ivStatusBg.setImageResource(R.mipmap.star_table_pic);
                holder.tvNoticeStatus.setText("正在进行");
                holder.tvStatus.setText("报名中");
                // ContextCompat.getColor turns the color resource into the ARGB int that
                // setTextColor expects.
                holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.FF6600));
                holder.tvStatus.setBackgroundResource(R.drawable.notice_status_btn_bg);
            } else {
                holder.ivStatusBg.setImageResource(R.mipmap.star_table_red_pic);
                holder.tvNoticeStatus.setText("已结束");
                holder.tvStatus.setText("已结束");
                holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color999999));
                holder.tvStatus.setBackgroundResource(R.drawable.end_label_bg);
            }

            // A new listener is set on every bind, replacing the one left by the notice previously
            // shown in this recycled view.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemData.getStatus() == 1) {
                        onClickIngItem(itemData.getId());
                    } else {
                        onClickEndItem(itemData.getId());
                    }

                }
            });
        }

    }

    public abstract void onClickIngItem(int id);

    public abstract void onClickEndItem(int id);

    @Override
    public int getItemCount() {
        // With a header, the count is one more than the number of notices, and 1 before any data,
        // so the header shows on an empty list; without a header, an unset list gives 0.
        if (hasHead) {
            if (mData != null) {
                return mData.size() + 1;
            } else {
                return 1;
            }
        } else {
            if (mData != null) {
                return mData.size();
            } else {
                return 0;
            }
        }
    }

    static class VH extends RecyclerView.ViewHolder {
        public ImageView iv;
        public TextView tvNoticeName;
        public TextView tvNoticeTime;
        public TextView tvNoticeAddress;
        public TextView tvNoticeStatus;
        public ImageView ivStatusBg;
        public TextView tvStatus;
        public View view;//根布局

        public VH(@NonNull View itemView) {
            super(itemView);
            // Keeps the root view for the click listener set during binding.
            this.view = itemView;
            iv = itemView.findViewById(R.id.iv);
            tvNoticeName = itemView.findViewById(R.id.tvNoticeName);
            tvNoticeTime = itemView.findViewById(R.id.tvNoticeTime);
            tvNoticeAddress = itemView.findViewById(R.id.tvNoticeAddress);
            tvNoticeStatus = itemView.findViewById(R.id.tvNoticeStatus);
            ivStatusBg = itemView.findViewById(R.id.ivStatusBg);
            tvStatus = itemView.findViewById(R.id.tvStatus);
        }
    }
}
