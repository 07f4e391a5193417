/*
 * Shows a list of course entries in a RecyclerView, one excellent_course_item3 row per bean, and
 * passes the course id of a tapped row to the subclass through onClickItem. The list is replaced
 * by setData or extended by addData, and neither calls a notify method, so the caller must refresh
 * the RecyclerView after changing it. onCreateViewHolder records the parent's Context, and
 * onBindViewHolder then uses it for image loading.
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

public abstract class LiveClassroomAdapter extends RecyclerView.Adapter<LiveClassroomAdapter.VH> {

    /**
     * Taken from the parent in onCreateViewHolder and null until the first holder is created.
     */
    private Context context;
    /**
     * Null until setData or addData is called; getItemCount reports 0 while it is null.
     */
    private List<ExcellentCourseRankListResp.DataBean.ListBean> mData;

    /**
     * Appends every bean of newList in order and creates the list on first use. A null newList
     * throws NullPointerException in the loop, and an empty one changes nothing.
     */
    public void addData(List<ExcellentCourseRankListResp.DataBean.ListBean> newList){
        if(mData==null){
            mData = new ArrayList<>();
        }
        for (ExcellentCourseRankListResp.DataBean.ListBean newBean:newList){
            mData.add(newBean);
        }
    }

    /**
     * Keeps the given list by reference, so later addData calls append to the caller's own list;
     * passing null makes the list empty.
     */
    public void setData(List<ExcellentCourseRankListResp.DataBean.ListBean> mData) {
        this.mData = mData;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        this.context = viewGroup.getContext();
        View view = LayoutInflater.from(this.context).inflate(R.layout.excellent_course_item3,null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, int i) {
        // i must be a valid index, which holds while getItemCount matches the list the
        // RecyclerView last laid out.
        ExcellentCourseRankListResp.DataBean.ListBean bean = mData.get(i);
        ImageLoad.loadNet(this.context,bean.getCoursePic(),vh.ivCourse);
        vh.tvCourseName.setText(bean.getCourseName());
        vh.tvAuthor.setText("作者："+bean.getAuthor());
        // The price is shown with two decimals, e.g. 12.5 becomes "12.50"; this format needs a
        // floating-point value.
        vh.tvCoursePrice.setText(String.format("%1.2f",bean.getPrice()));
        // The lesson count and sold count go into fixed labels, e.g. 8 lessons gives "共8节"; %d
        // needs integer values.
        vh.tvLessonNum.setText(String.format("共%d节",bean.getLessonNum()));
        vh.tvBuyNum.setText(String.format("%d人已购",bean.getSoldQuantity()));

        // A new listener is set on every bind, so a recycled row reports the course id of the bean
        // it now shows.
        vh.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem(bean.getCourseId());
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
     * Receives the course id of the tapped row.
     */
    public abstract void onClickItem(int id);

    /**
     * Looks up each child view once per inflated row, so binding does not repeat findViewById.
     */
    static class VH extends RecyclerView.ViewHolder {
        public View view;
        public ImageView ivCourse;
        public TextView tvCourseName;
        public TextView tvAuthor;
        public TextView tvCoursePrice;
        public TextView tvLessonNum;
        public TextView tvBuyNum;
        public VH(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            ivCourse = itemView.findViewById(R.id.ivCourse);
            tvCourseName = itemView.findViewById(R.id.tvCourseName);
            tvAuthor = itemView.findViewById(R.id.tvAuthor);
            tvCoursePrice = itemView.findViewById(R.id.tvCoursePrice);
            tvLessonNum = itemView.findViewById(R.id.tvLessonNum);
            tvBuyNum = itemView.findViewById(R.id.tvBuyNum);
        }
    }
}
