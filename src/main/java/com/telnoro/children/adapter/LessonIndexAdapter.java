/*
 * Lists a course's lessons in a RecyclerView, showing each lesson's name and duration and,
 * depending on its isFree flag, either a lock icon or a try-listen button. Tapping try-listen
 * passes the lesson id and adapter position to the subclass's tryListen. setData replaces the list
 * and addDataList appends to it, so setData must have supplied a non-null list first.
 */
package com.telnoro.children.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.resp.ExcellentCourseDetailResp;

import java.util.List;

public abstract class LessonIndexAdapter extends RecyclerView.Adapter<LessonIndexAdapter.VH>
{
    private List<ExcellentCourseDetailResp.DataBean.LessonListBean> mData;

    public void setData(List<ExcellentCourseDetailResp.DataBean.LessonListBean> mData)
    {
        this.mData = mData;
    }

    public void addDataList(List<ExcellentCourseDetailResp.DataBean.LessonListBean> mData)
    {
        for(ExcellentCourseDetailResp.DataBean.LessonListBean bean:mData)
            this.mData.add(bean);
    }


    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.course_index_item,null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position)
    {
        final ExcellentCourseDetailResp.DataBean.LessonListBean ld=mData.get(position);

        holder.tvLessonName.setText(ld.getName());
        // Duration is split into hours and minutes by 60: 125 becomes 2小时5分, and 45 becomes 45分
        // because a zero hour part is left out.
        String second=ld.getDuration()%60+"分";
        String hour="";
        int hourInt=ld.getDuration()/60;
        if(hourInt>0)
            hour=hourInt+"小时";
        String time=hour+second;
        holder.tvTime.setText(time);

        // isFree equal to 1 shows the lock and hides the try-listen button; any other value shows
        // the button and wires its tap. INVISIBLE rather than GONE keeps the same row layout in
        // both states.
        if(ld.getIsFree()==1)
        {
            holder.ivLock.setVisibility(View.VISIBLE);
            holder.tvTryListen.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.ivLock.setVisibility(View.INVISIBLE);
            holder.tvTryListen.setVisibility(View.VISIBLE);
            // The position captured at bind time is passed on as layoutPosition.
            holder.tvTryListen.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    tryListen(ld.getId(),position);
                }
            });
        }
    }

    @Override
    public int getItemCount()
    {
        if(mData!=null)
            return mData.size();
        else return 0;
    }

    static class VH extends RecyclerView.ViewHolder
    {
        public TextView tvLessonName,tvTime,tvTryListen;
        public ImageView ivLock;
        public VH(@NonNull View itemView)
        {
            super(itemView);
            tvLessonName=itemView.findViewById(R.id.tvLessonName);
            tvTime=itemView.findViewById(R.id.tvTime);
            tvTryListen=itemView.findViewById(R.id.tvTryListen);
            ivLock=itemView.findViewById(R.id.ivLock);
        }
    }

    private final int NO_FREE=1;

    public abstract void tryListen(int lessonId,int layoutPosition);
}
