/*
 * Binds recommended-course beans into course_fragment_item cells, caching child views in a tagged
 * Holder. The cover image height is set once at inflation from the screen width. Each bind sets
 * the course name, the first photo with rounded corners, the price to two decimals, the type with
 * the lesson count, and the organisation name.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.BAdapter;
import com.telnoro.children.response.RecommendListResponse;
import com.telnoro.children.utils.CollectionUtils;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.ScreenUtils;

import java.util.List;

public class CourseFragmentAdapter extends BAdapter {

    private Context context;

    public CourseFragmentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getMView(int position, View view, ViewGroup parent) {
        Holder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.course_fragment_item, null);

            holder = new Holder();

            holder.ivCourse = (ImageView) view.findViewById(R.id.ivCourse);
            holder.tvCourseName = (TextView) view.findViewById(R.id.tvCourseName);
            holder.tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            holder.tvOrgType = (TextView) view.findViewById(R.id.tvOrgType);
            holder.tvOrgName = (TextView) view.findViewById(R.id.tvOrgName);


            ViewGroup.LayoutParams layoutParams = holder.ivCourse.getLayoutParams();
            // This is integer math: a width of 1080 gives w=540, then 540/5=108 and h=324, and
            // dividing before multiplying drops any remainder. The h>0 check leaves the layout
            // params untouched for very narrow widths, where h would be 0.
            int w = ScreenUtils.getScreenWidth(context) / 2;
            int h = w / 5 * 3;
            if (h > 0) {
                layoutParams.height = h;
                holder.ivCourse.setLayoutParams(layoutParams);
            }


            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        RecommendListResponse.DataBean.ListBean item = (RecommendListResponse.DataBean.ListBean) getItem(position);
        holder.tvCourseName.setText(item.getName());
        List<RecommendListResponse.DataBean.ListBean.PhotosBean> photos = item.getPhotos();
        // Only the first photo is used as the cover.
        if (!CollectionUtils.isEmpty(photos)) {
            ImageLoad.loadNetCorner(context, photos.get(0).getPath(), holder.ivCourse,20);
        } else {
            // The image is cleared so that a recycled cell does not keep the previous course's
            // photo.
            holder.ivCourse.setImageDrawable(null);
        }
        // A price of "12.5" is shown as "￥12.50"; %1.2f always gives two decimals.
        holder.tvPrice.setText("￥" + String.format("%1.2f", Float.valueOf(item.getPrice())));
        // The type and lesson count share one view, for example "Art|12课时".
        holder.tvOrgType.setText(item.getTypeName() + "|" + item.getCount() + "课时");
        holder.tvOrgName.setText(item.getOrgName());

        return view;
    }

    /**
     * Caches the cell's child views between binds.
     */
    class Holder {
        public ImageView ivCourse;
        public TextView tvCourseName;
        public TextView tvPrice;
        public TextView tvOrgType;
        public TextView tvOrgName;
    }

}
