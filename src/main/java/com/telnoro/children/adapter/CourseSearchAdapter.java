/*
 * Binds course search results into org_detail_course_item rows, caching child views in a tagged
 * Holder, and makes each whole row open CourseDetailActivity. Each bind sets the first photo or
 * clears the image, then the name, type, lesson count, sold count, two-decimal price and suitable
 * age. Last, it replaces the row's click listener.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.BAdapter;
import com.telnoro.children.listener.CommonOnClickListener;
import com.telnoro.children.response.CourseListResponse;
import com.telnoro.children.ui.activity.CourseDetailActivity;
import com.telnoro.children.utils.CollectionUtils;
import com.telnoro.children.utils.ImageLoad;

import java.util.List;

public class CourseSearchAdapter extends BAdapter {
    private Context context;

    public CourseSearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getMView(int position, View view, ViewGroup parent) {

        Holder holder = null;

        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.org_detail_course_item, null);

            holder.tvCourseName = (TextView) view.findViewById(R.id.tvCourseName);
            holder.tvCourseCount = (TextView) view.findViewById(R.id.tvCourseCount);
            holder.tvCourseType = (TextView) view.findViewById(R.id.tvCourseType);
            holder.tvSale = (TextView) view.findViewById(R.id.tvSale);
            holder.tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            holder.tvAge = (TextView) view.findViewById(R.id.tvAge);
            holder.iv = (ImageView) view.findViewById(R.id.iv);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        CourseListResponse.DataBean.ListBean item = (CourseListResponse.DataBean.ListBean) getItem(position);


        List<CourseListResponse.DataBean.ListBean.PhotosBean> photos = item.getPhotos();

        // Only the first photo is shown; an empty or null list clears the image so that a recycled
        // row does not keep an old picture.
        if (!CollectionUtils.isEmpty(photos)) {
            String url = photos.get(0).getPath();
            ImageLoad.loadNetCorner(context, url, holder.iv, 20);
        } else {
            holder.iv.setImageDrawable(null);
        }
        holder.tvCourseName.setText(item.getName());
        holder.tvCourseType.setText(item.getTypeName());
        // The lesson count is shown with a unit suffix, for example "8课时".
        holder.tvCourseCount.setText(item.getCount() + "课时");
        Integer quantity = item.getQuantity();
        // A null quantity clears the sold count.
        if (quantity != null) {
            holder.tvSale.setText("已售" + quantity + "份");
        } else {
            holder.tvSale.setText("");
        }
        // The price "99.9" is shown as "99.90", with no currency sign, unlike
        // CourseFragmentAdapter.
        holder.tvPrice.setText(String.format("%1.2f", Double.valueOf(item.getPrice())));
        holder.tvAge.setText("适合年龄:" + item.getSchoolAge());

        // item.getId() goes to the CommonOnClickListener constructor, and the listener is replaced
        // on each bind so that a recycled row never opens the previous course. The (int) cast
        // unboxes o, so o must be an Integer at run time or a ClassCastException is thrown.
        view.setOnClickListener(new CommonOnClickListener(item.getId()) {
            @Override
            protected void commonOnClick(View view, Object o) {
                Intent intent = new Intent(CourseSearchAdapter.this.context, CourseDetailActivity.class);
                intent.putExtra("courseId", (int) o);
                CourseSearchAdapter.this.context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Caches the row's child views between binds.
     */
    class Holder {
        public TextView tvCourseName;
        public TextView tvCourseCount;
        public TextView tvCourseType;
        public TextView tvSale;
        public TextView tvPrice;
        public TextView tvAge;
        public ImageView iv;
    }
}
