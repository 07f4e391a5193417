/*
 * Lists up to ten of a teacher's courses, each with a rounded first photo, name, type, lesson
 * count, price and a fixed age note. Tapping a row's container opens CourseDetailActivity for that
 * course. setList only stores the list, so the caller must refresh the adapter.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.listener.CommonOnClickListener;
import com.telnoro.children.response.TeacherDetailResponse;
import com.telnoro.children.ui.activity.CourseDetailActivity;
import com.telnoro.children.utils.CollectionUtils;
import com.telnoro.children.utils.ImageLoad;

import java.util.List;

/**
 * 教师详情课程列表
 */
public class TeacherDetailCourseAdapter extends RecyclerView.Adapter<TeacherDetailCourseAdapter.VH> {
    private List<TeacherDetailResponse.DataBean.CourseTeacherDTOListBean> list;
    private Context context;

    public void setList(List<TeacherDetailResponse.DataBean.CourseTeacherDTOListBean> list) {
        this.list = list;
    }

    public TeacherDetailCourseAdapter(Context context) {
        this.context = context;
    }

    static class VH extends RecyclerView.ViewHolder {

        private TextView tvCourseName;
        private TextView tvCourseCount;
        private TextView tvCourseType;
        private TextView tvSale;
        private TextView tvPrice;
        private TextView tvAge;
        private ImageView iv;
        private LinearLayout ll;

        public VH(@NonNull View view) {
            super(view);
            tvCourseName = view.findViewById(R.id.tvCourseName);
            tvCourseCount = view.findViewById(R.id.tvCourseCount);
            tvCourseType = view.findViewById(R.id.tvCourseType);
            tvSale = view.findViewById(R.id.tvSale);
            tvPrice = view.findViewById(R.id.tvPrice);
            tvAge = view.findViewById(R.id.tvAge);
            iv = view.findViewById(R.id.iv);
            ll = view.findViewById(R.id.ll);
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.org_detail_course_item, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Positions stay below 10 and below the list size, because getItemCount caps both.
        TeacherDetailResponse.DataBean.CourseTeacherDTOListBean bean = list.get(position);
        List<TeacherDetailResponse.DataBean.CourseTeacherDTOListBean.PhotosBean> photos = bean.getPhotos();
        // Without photos the image view is cleared, so a recycled row does not keep its previous
        // image. Only the first photo is used.
        if (!CollectionUtils.isEmpty(photos)) {
            String path = photos.get(0).getPath();
            ImageLoad.loadNetCorner(context, path, holder.iv, 15);
        } else {
            holder.iv.setImageDrawable(null);
        }
        holder.tvCourseName.setText(bean.getName());
        holder.tvCourseType.setText(bean.getTypeName());
        // With a count of 8 the text is "8课时".
        holder.tvCourseCount.setText(bean.getCount() + "课时");
        // Two decimals with no currency sign, e.g. 30 shows as 30.00.
        holder.tvPrice.setText(String.format("%1.2f", Double.valueOf(bean.getPrice())));
        holder.tvAge.setText("适合年龄:无限制");
        // The course id goes to CommonOnClickListener, and the handler casts the data it receives
        // back to int for the courseId extra. Starting from this adapter's context means the
        // context must be able to launch activities.
        holder.ll.setOnClickListener(new CommonOnClickListener(bean.getId()) {
            @Override
            protected void commonOnClick(View v, final Object data) {
                Intent intent = new Intent(context, CourseDetailActivity.class);
                intent.putExtra("courseId", (int)data);
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Lists longer than ten show only their first ten courses.
        int size = list != null ? list.size() : 0;
        return size > 10 ? 10 : size;
    }

}
