/*
 * Shows bookshelf courses in a RecyclerView with two modes. Outside edit mode a tap is passed on
 * to the subclass through onClickItem. In edit mode a tap toggles a check mark, with at most
 * MAX_CHECK rows selected at once. Selected adapter positions are kept in checkMap, and
 * getCheckIds maps them to course ids through mData. setEditable clears the selection on every
 * mode change; setData and addDataList do not call any notify method.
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
import com.telnoro.children.api.resp.BookrackResp;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BookrackAdapter extends RecyclerView.Adapter<BookrackAdapter.VH> {
    private List<BookrackResp.DataBean.ListBean> mData;
    private boolean editable;
    private Context context;
    /**
     * getOrdered value that marks a course as bought and shows the ivBought badge.
     */
    private final int bought=1;
    private final int MAX_CHECK=5;
    /**
     * Keys are selected adapter positions, and each value repeats its key.
     */
    private Map<Integer, Integer> checkMap = new HashMap<>();

    public void setEditable(boolean editable) {
        this.editable = editable;
        checkMap.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null rather than an empty array when nothing is selected. The ids follow HashMap key
     * order, not the order in which rows were selected.
     */
    public int[] getCheckIds() {
        if (checkMap.size()==0) {
            return null;
        }
        int[] ids = new int[checkMap.size()];
        int i =0;
        for (Integer index : checkMap.keySet()) {
            ids[i] = mData.get(index).getCourseId();
            i++;
        }

        return ids;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setData(List<BookrackResp.DataBean.ListBean> list){
        this.mData = list;
    }

    /**
     * Creates the list on first use and then appends; a null argument throws in the for-each.
     */
    public void addDataList(List<BookrackResp.DataBean.ListBean> list) {
        if(mData==null){
            mData=new ArrayList<>();
        }
        for(BookrackResp.DataBean.ListBean bean:list){
            mData.add(bean);
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent's context is kept for image loading in onBindViewHolder and for the limit
        // toast.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bookrack_item, viewGroup, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, final int position) {
        final BookrackResp.DataBean.ListBean item = mData.get(position);
        vh.tvName.setText(item.getCourseName());
        ImageLoad.loadNet(context,item.getCoursePic(),vh.iv);

        if (item.getOrdered()==bought) {
            vh.ivBought.setVisibility(View.VISIBLE);
        } else {
            vh.ivBought.setVisibility(View.GONE);
        }

        // Check icons are redrawn from checkMap on each bind, so recycled holders show the right
        // state.
        if(editable){
            if (checkMap.get(position) != null) {
                vh.ivCheck.setImageResource(R.mipmap.book_selected_icon);
            } else {
                vh.ivCheck.setImageResource(R.mipmap.book_unselected_icon);
            }
            vh.ivCheck.setVisibility(View.VISIBLE);
        }else{
            vh.ivCheck.setVisibility(View.GONE);
        }

        vh.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEditable()) {
                    // A selected row is deselected. Otherwise it is added only while fewer than
                    // MAX_CHECK are selected, e.g. with 5 already chosen a sixth tap shows a toast
                    // and leaves the map unchanged.
                    if (checkMap.get(position) != null) {
                        checkMap.remove(position);
                    } else {
                        if (checkMap.size()<MAX_CHECK) {
                            checkMap.put(position, position);
                        } else {
                            ToastUtils.showError(context,"最多选择"+MAX_CHECK+"个");
                        }
                    }
                    // Rebinds every row so the changed check icon is shown.
                    notifyDataSetChanged();
                } else {
                    onClickItem(position, item);
                }
            }
        });
    }

    public abstract void onClickItem(int position, BookrackResp.DataBean.ListBean listBean);

    @Override
    public int getItemCount() {
        if(mData!=null){
            return mData.size();
        }
        return 0;
    }

    static class VH extends RecyclerView.ViewHolder{
        public ImageView iv;
        public ImageView ivBought;
        public TextView tvName;
        public ImageView ivCheck;
        public View view;

        public VH(@NonNull View view) {
            super(view);
            this.view = view;
            ivCheck = view.findViewById(R.id.ivCheck);
            iv = view.findViewById(R.id.iv);
            ivBought = view.findViewById(R.id.ivBought);
            tvName = view.findViewById(R.id.tvName);
        }
    }
}
