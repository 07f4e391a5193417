/*
 * Shows one header view followed by a list of course rank entries in a RecyclerView, and passes a
 * course row tap to the subclass as a course id. Adapter position 0 is always the header and
 * position n maps to data index n-1; getItemCount, getItemViewType and onBindViewHolder all rely
 * on this offset. The header layout goes to the subclass's initHead when its holder is created, so
 * the subclass fills it there rather than at bind time. Data is appended by addData or replaced by
 * setData, and the caller must notify the RecyclerView afterwards.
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

public abstract class ExcellentPageAdapter extends RecyclerView.Adapter<ExcellentPageAdapter.VH>
{
    private List<ExcellentCourseRankListResp.DataBean.ListBean> mData;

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
        context=parent.getContext();
        // A header holder is requested only for position 0, so initHead runs when that holder is
        // made, not on every bind.
        if(viewType==HEAD_VIEW)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.user_home_page_activity_head, parent, false);
            initHead(view);
            return new VH(view);
        }
        else
        {
            View view= LayoutInflater.from(context).inflate(R.layout.excellent_course_item3,null);
            return new VH(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position)
    {
        // The header is filled by initHead, so binding skips it.
        if(position==0)
            return;
        // Shift by one for the header: with three courses the count is 4 and position 3 binds
        // mData.get(2).
        final ExcellentCourseRankListResp.DataBean.ListBean item=mData.get(position-1);
        ImageLoad.loadNet(context,item.getCoursePic(),holder.ivCourse);
        holder.tvCourseName.setText(item.getCourseName());
        holder.tvAuthor.setText("作者："+item.getAuthor());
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
    private final int HEAD_VIEW=1;
    private final int ITEM_VIEW=2;
    public ExcellentPageAdapter()
    {

    }

    @Override
    public int getItemCount()
    {
        // One extra slot for the header, so with no data the count is 1 and the header still
        // shows.
        if(mData!=null)
            return mData.size()+1;
        else return 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        if(position==0)
            return HEAD_VIEW;
        else
            return ITEM_VIEW;
    }

    public abstract void onClickItem(int courseId);
    public abstract void initHead(View view);
}
