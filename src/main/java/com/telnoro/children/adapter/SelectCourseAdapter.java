/*
 * Shows courses in a two-column grid: image, name, price, type with lesson count, and organisation
 * name. The image height is fixed when a row is first inflated, to keep a 5:3 width-to-height
 * ratio for half the screen width. Later binds only refill the content.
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
import com.telnoro.children.response.CourseListResponse;
import com.telnoro.children.utils.CollectionUtils;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.ScreenUtils;

import java.util.List;

public class SelectCourseAdapter extends BAdapter {
    private Context context;

    public SelectCourseAdapter(Context context) {
        this.context = context;
    }

    class Holder {
        public ImageView ivCourse;
        public TextView tvCourseName;
        public TextView tvPrice;
        public TextView tvOrgType;
        public TextView tvOrgName;
    }

    @Override
    public View getMView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View rootView = convertView;
        if (convertView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.course_fragment_item, null);
            holder = new Holder();

            holder.ivCourse = rootView.findViewById(R.id.ivCourse);
            holder.tvCourseName = rootView.findViewById(R.id.tvCourseName);
            holder.tvPrice = rootView.findViewById(R.id.tvPrice);
            holder.tvOrgType = rootView.findViewById(R.id.tvOrgType);
            holder.tvOrgName = rootView.findViewById(R.id.tvOrgName);

            // This runs only for newly inflated rows, so recycled rows keep the height set here.
            ViewGroup.LayoutParams lp = holder.ivCourse.getLayoutParams();
            // Integer division runs left to right. For a 1080 px screen: 540, then 108, then 324
            // px.
            int newHeight = ScreenUtils.getScreenWidth(context) / 2 / 5 * 3; //两列，宽：高 5:3
            // A width below 10 px gives 0, and then the layout's own height is kept.
            if (newHeight > 0) {
                lp.height = newHeight;
                holder.ivCourse.setLayoutParams(lp);
            }

            rootView.setTag(holder);
        } else {
            holder = (Holder) rootView.getTag();
        }
        CourseListResponse.DataBean.ListBean item = (CourseListResponse.DataBean.ListBean) getItem(position);
        holder.tvCourseName.setText(item.getName());
        List<CourseListResponse.DataBean.ListBean.PhotosBean> photos = item.getPhotos();
        // Without photos the image view is cleared, so a recycled row does not keep whatever it
        // last showed. Only the first photo is used.
        if (!CollectionUtils.isEmpty(photos)) {
            String path = photos.get(0).getPath();
            ImageLoad.loadNetCorner(context, path, holder.ivCourse, 20);
        } else {
            holder.ivCourse.setImageDrawable(null);
        }
        // Two decimals after a currency sign, so 12.5 shows as 12.50. String.format without a
        // locale uses the device's default separators.
        holder.tvPrice.setText("\uffe5" + String.format("%1.2f", Double.valueOf(item.getPrice())));
        // A type of "Art" with 12 lessons gives "Art|12课时".
        holder.tvOrgType.setText(item.getTypeName() + "|" + item.getCount() + "课时");
        holder.tvOrgName.setText(item.getOrgName());
        return rootView;
    }
}
