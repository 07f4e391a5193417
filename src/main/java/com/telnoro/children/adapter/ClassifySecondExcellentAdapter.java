/*
 * Shows second-level course types in a RecyclerView, colouring the selected row orange and the
 * rest dark grey. Tapping a row moves the selection to it, redraws every row and then hands the
 * type's id to the subclass's onClickItem. Data comes from setData and the selection from
 * setCheckPosition, neither of which refreshes the list by itself.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.resp.CourseTypeListResp;

import java.util.List;

public abstract class ClassifySecondExcellentAdapter extends RecyclerView.Adapter<ClassifySecondExcellentAdapter.VH>
{
    private Context context;
    private List<CourseTypeListResp.DataBean> data;
    private int checkPosition;

    public void setCheckPosition(int checkPosition)
    {
        this.checkPosition = checkPosition;
    }

    public void setData(List<CourseTypeListResp.DataBean> data)
    {
        this.data = data;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // The Context is taken from the parent here because onBindViewHolder needs it for colours
        // and only runs after a holder has been created.
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.classify_second_item, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position)
    {
        final CourseTypeListResp.DataBean dataBean = data.get(position);

        if (position == checkPosition)
        {
            holder.tv.setTextColor(ContextCompat.getColor(context, R.color.FF6600));
        }
        else
        {
            holder.tv.setTextColor(ContextCompat.getColor(context, R.color.color333333));
        }


        holder.tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Updating the index before notifyDataSetChanged makes the rebind colour the
                // tapped row as selected and the previous one as plain.
                setCheckPosition(position);
                notifyDataSetChanged();
                onClickItem(dataBean.getId());
            }
        });

        // Name and course count are joined with no separator, so "Music" with 3 courses shows
        // "Music3".
        holder.tv.setText(dataBean.getName() + dataBean.getCourseNum());
    }

    public abstract void onClickItem(int id);

    @Override
    public int getItemCount()
    {
        if (data != null)
        {
            return data.size();
        }
        // With no data set yet the list shows no rows.
        return 0;
    }

    static class VH extends RecyclerView.ViewHolder
    {
        public TextView tv;

        public VH(@NonNull View itemView)
        {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
        }
    }
}
