/*
 * Shows brand labels in a RecyclerView where adapter position 0 is a fixed "add" cell and each
 * later position n shows brandList item n-1. Tapping the add cell calls addBrand, and tapping a
 * label's icon calls deleteBrand with the label id and its list index. Both hooks are left to
 * subclasses. addBrand, removeBrand and setBrandList change the list but do not call any notify
 * method.
 */
package com.telnoro.children.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.resp.StarResourceResp;

import java.util.ArrayList;
import java.util.List;

public abstract class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.VH> {
    private List<StarResourceResp.DataBean.LabelListBean> brandList;

    public void setBrandList(List<StarResourceResp.DataBean.LabelListBean> list){
        this.brandList=list;
    }

    public void addBrand(StarResourceResp.DataBean.LabelListBean bean) {
        if (brandList==null) {
            brandList=new ArrayList<>();
        }
        brandList.add(bean);
    }

    public void removeBrand(int pos) {
        // An index at or beyond the list size, or a null list, is ignored.
        if (brandList!=null&&brandList.size()>pos) {
            brandList.remove(pos);
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.brand_item,viewGroup,false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, final int position) {
        // The add cell uses its own icon, text and background, and its click handler is set on ll.
        if(position==0){
            vh.iv.setImageResource(R.mipmap.child_upload_icon);
            vh.tvName.setText("添加品牌");

            vh.ll.setBackgroundResource(R.drawable.add_brand_label_bg);
            vh.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addBrand();
                }
            });
        }else{
            // Shifts by one to skip the add cell, e.g. position 3 shows brandList index 2.
            final StarResourceResp.DataBean.LabelListBean item = brandList.get(position-1);
            vh.iv.setImageResource(R.mipmap.child_delete_icon);
            vh.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the list index, not the adapter position, so the subclass can hand it
                    // to removeBrand directly.
                    deleteBrand(item.getId(),position-1);
                }
            });
            vh.tvName.setText(item.getLabel());

            vh.ll.setBackgroundResource(R.drawable.brand_label_bg);
        }

    }

    public abstract void addBrand();

    public abstract void deleteBrand(int brandId, int pos);

    @Override
    public int getItemCount() {
        if (brandList != null) {
            // The extra count is the add cell, which is why a null list still yields 1.
            return brandList.size()+1;// 加元素
        }
        return 1;
    }

    static class VH extends RecyclerView.ViewHolder{
        public TextView tvName;
        public ImageView iv;
        public LinearLayout ll;

        public VH(@NonNull View view) {
            super(view);
            iv = view.findViewById(R.id.iv);
            tvName = view.findViewById(R.id.tvName);
            ll = view.findViewById(R.id.ll);
        }
    }
}
