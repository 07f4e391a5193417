/*
 * Binds a list of course rank entries into a RecyclerView, one row per course showing picture,
 * name, author, price, lesson count and sold count, and forwards a row tap to the subclass as a
 * course id. Data enters through addData, which appends, or setData, which swaps in the caller's
 * list. Neither method notifies the RecyclerView, so the caller must do that after changing data.
 * The context captured in onCreateViewHolder is reused by onBindViewHolder for image loading,
 * which works because RecyclerView creates a holder before it binds one.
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
import com.telnoro.children.api.resp.ExcellentCourseRankListResp;
import com.telnoro.children.utils.ImageLoad;

import java.util.ArrayList;
import java.util.List;

public abstract class ExcellentCourseClassifyAdapter extends RecyclerView.Adapter<ExcellentCourseClassifyAdapter.VH>
{
    /**
     * Null until addData or setData runs; getItemCount treats null as zero rows.
     */
    private List<ExcellentCourseRankListResp.DataBean.ListBean> mData;

    /**
     * Appends each entry of list, creating the backing list on first use; a null argument throws
     * from the for-each loop.
     */
    public void addData(List<ExcellentCourseRankListResp.DataBean.ListBean> list)
    {
        if(mData==null)
            mData=new ArrayList<>();
        for(ExcellentCourseRankListResp.DataBean.ListBean bean:list)
            mData.add(bean);
    }

    public void setData(List<ExcellentCourseRankListResp.DataBean.ListBean> mData)
    {
        this.mData = mData;
    }


    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Kept in a field so onBindViewHolder can pass it to ImageLoad.
        context=parent.getContext();
        View view= LayoutInflater.from(context).inflate(R.layout.excellent_course_classify_item,null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position)
    {
        final ExcellentCourseRankListResp.DataBean.ListBean item=mData.get(position);
        ImageLoad.loadNet(context,item.getCoursePic(),holder.ivCourse);
        holder.tvCourseName.setText(item.getCourseName());
        holder.tvAuthor.setText("作者："+item.getAuthor());
        // Two decimal places, so a price of 9.5 shows as 9.50.
        holder.tvCoursePrice.setText(String.format("%1.2f", item.getPrice()));
        holder.tvLessonNum.setText(String.format("共%d节",item.getLessonNum()));
        holder.tvBuyNum.setText(String.format("%d人已购",item.getSoldQuantity()));

        holder.view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onClickItem(item.getCourseId());
            }
        });
    }

    static class VH extends RecyclerView.ViewHolder
    {
        public View view;
        public ImageView ivCourse;
        public TextView tvCourseName,tvAuthor,tvCoursePrice,tvLessonNum,tvBuyNum;
        public VH(@NonNull View itemView)
        {
            super(itemView);
            this.view=itemView;
            ivCourse=itemView.findViewById(R.id.ivCourse);
            tvCourseName=itemView.findViewById(R.id.tvCourseName);
            tvAuthor=itemView.findViewById(R.id.tvAuthor);
            tvCoursePrice=itemView.findViewById(R.id.tvCoursePrice);
            tvLessonNum=itemView.findViewById(R.id.tvLessonNum);
            tvBuyNum=itemView.findViewById(R.id.tvBuyNum);
        }
    }

    private Context context;
    public ExcellentCourseClassifyAdapter()
    {

    }

    @Override
    public int getItemCount()
    {
        if(mData!=null)
            return mData.size();
        else return 0;
    }

    public abstract void onClickItem(int courseId);
    public abstract void initHead(View view);
}
