/*
 * Lists the user's activity applications in a RecyclerView, each row showing the applicant's name,
 * gender, height, weight and city, plus the activity's name and type. Tapping the check-detail
 * text passes the whole bean to activeDetail. Tapping the activity block routes by the activity's
 * status to noticeIngDetail or noticeEndDetail, or shows an error toast. Data is replaced by
 * setData or appended by addDataList. onCreateViewHolder records the Context that the toast later
 * uses.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.resp.MyApplyActiveListResp;
import com.telnoro.children.consts.Consts;
import com.telnoro.children.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class MyActiveAdapter extends RecyclerView.Adapter<MyActiveAdapter.VH>  {
    /**
     * Null until setData or addDataList is called; getItemCount reports 0 while it is null.
     */
    private List<MyApplyActiveListResp.DataBean.ListBean> mData;
    private Context context;
    /**
     * Status code of an activity that is still running, compared with getAnnunciateStatus in the
     * row click handler.
     */
    private final int ING = 1;
    /**
     * Status code of an activity that has ended.
     */
    private final int END = 2;

    public MyActiveAdapter() {
    }

    /**
     * Keeps the list by reference, so a later addDataList appends into that same list; neither
     * method notifies the RecyclerView.
     */
    public void setData(List<MyApplyActiveListResp.DataBean.ListBean> list){
        this.mData = list;
    }

    /**
     * Appends every bean in order and creates the list on first use; a null list throws
     * NullPointerException.
     */
    public void addDataList(List<MyApplyActiveListResp.DataBean.ListBean> list){
        if(mData==null){
            mData = new ArrayList<>();
        }
        for(MyApplyActiveListResp.DataBean.ListBean bean:list){
            mData.add(bean);
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Saved for the error toast shown by the row click handler.
        this.context = parent.getContext();
        // Inflated against the parent without attaching it, so the row keeps the layout parameters
        // from its XML.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_active_view,parent,false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyActiveAdapter.VH holder, int position) {
        MyApplyActiveListResp.DataBean.ListBean bean = mData.get(position);
        holder.tvName.setText(bean.getName());
        // Consts.intToSex turns the gender code into text. Height and weight get unit suffixes,
        // e.g. 120 becomes "120cm".
        holder.tvSex.setText(Consts.intToSex(bean.getGender()));
        holder.tvHeight.setText(bean.getHeight()+"cm");
        holder.tvWeight.setText(bean.getWeight()+"kg");
        holder.tvCity.setText(bean.getCityName());
        holder.tvActiveName.setText(bean.getAnnunciateName());
        holder.tvTypeName.setText(bean.getAnnunciateType());

        holder.tvCheckDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDetail(bean);
            }
        });
        // Status 1 opens the running-activity detail and status 2 opens the ended one, each with
        // the annunciate id. Any other status only shows an error toast.
        holder.rlActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bean.getAnnunciateStatus()==ING){ //进行中
                    noticeIngDetail(bean.getAnnunciateId());
                }else if(bean.getAnnunciateStatus()==END){  //结束
                    noticeEndDetail(bean.getAnnunciateId());
                }else{
                    ToastUtils.showError(context,"状态异常");
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        if(mData!=null){
            return mData.size();
        }
        return 0;
    }

    /**
     * activeDetail gets the full bean, while the two notice callbacks get only the activity id.
     */
    public abstract void activeDetail(MyApplyActiveListResp.DataBean.ListBean bean);
    public abstract void noticeIngDetail(int id);
    public abstract void noticeEndDetail(int id);

    static class VH extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvSex;
        private TextView tvHeight;
        private TextView tvWeight;
        private TextView tvCity;
        private TextView tvActiveName;
        private TextView tvTypeName;
        private TextView tvCheckDetail;
        private RelativeLayout rlActive;
        public VH(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvSex = itemView.findViewById(R.id.tvSex);
            tvHeight = itemView.findViewById(R.id.tvHeight);
            tvWeight = itemView.findViewById(R.id.tvWeight);
            tvCity = itemView.findViewById(R.id.tvCity);
            tvActiveName = itemView.findViewById(R.id.tvActiveName);
            tvTypeName = itemView.findViewById(R.id.tvTypeName);
            tvCheckDetail = itemView.findViewById(R.id.tvCheckDetail);
            rlActive = itemView.findViewById(R.id.rlActive);
        }
    }


}
