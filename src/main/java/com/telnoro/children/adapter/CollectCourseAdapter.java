/*
 * Builds rows for courses from a collected-course list, each showing the first photo with rounded
 * corners, name, type, lesson count, amount sold, price and suitable age. Tapping a row opens
 * CourseDetailActivity with the course id in the "courseId" extra. A Holder stored as the row tag
 * caches the child views, and each bind rewrites every one of them so reused rows show only the
 * current item.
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
import com.telnoro.children.response.CollectCourseListResponse;
import com.telnoro.children.ui.activity.CourseDetailActivity;
import com.telnoro.children.utils.CollectionUtils;
import com.telnoro.children.utils.ImageLoad;

import java.util.List;

public class CollectCourseAdapter extends BAdapter
{
    private Context context;

    public CollectCourseAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public View getMView(int position, View convertView, ViewGroup parent)
    {
        Holder holder = null;
        if (convertView == null)
        {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.org_detail_course_item, null);

            holder.tvCourseName = convertView.findViewById(R.id.tvCourseName);
            holder.tvCourseCount = convertView.findViewById(R.id.tvCourseCount);
            holder.tvCourseType = convertView.findViewById(R.id.tvCourseType);
            holder.tvSale = convertView.findViewById(R.id.tvSale);
            holder.tvPrice = convertView.findViewById(R.id.tvPrice);
            holder.tvAge = convertView.findViewById(R.id.tvAge);

            holder.iv = (ImageView) convertView.findViewById(R.id.iv);

            holder.vline = convertView.findViewById(R.id.vline);

            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder) convertView.getTag();
        }

        // The divider is made visible on every row.
        holder.vline.setVisibility(View.VISIBLE);

        CollectCourseListResponse.DataBean.ListBean item = (CollectCourseListResponse.DataBean.ListBean) getItem(position);

        List<CollectCourseListResponse.DataBean.ListBean.PhotosBean> photos = item.getPhotos();
        // Only the first photo is shown; with no photos the image is cleared so a reused row does
        // not keep another course's picture.
        if (!CollectionUtils.isEmpty(photos))
        {
            String path = photos.get(0).getPath();
            ImageLoad.loadNetCorner(context, path, holder.iv, 20);
        }
        else
        {
            holder.iv.setImageDrawable(null);
        }

        holder.tvCourseName.setText(item.getName());
        holder.tvCourseType.setText(item.getTypeName());
        // "课时" is appended to the count, so 10 shows as "10课时".
        holder.tvCourseCount.setText(item.getCount() + "课时");


        Integer integer = item.getQuantity();
        // A null quantity shows empty text; otherwise 25, for example, shows "已售25份".
        if (integer != null)
        {
            holder.tvSale.setText("已售" + integer + "份");
        }
        else
        {
            holder.tvSale.setText("");
        }
        // Formats the price with two decimals in the default locale, so 12.5 becomes "12.50" and
        // the decimal separator follows the device locale.
        holder.tvPrice.setText(String.format("%1.2f", item.getPrice()));
        holder.tvAge.setText("适合年龄:" + item.getSchoolAge());

        // A new listener is set on each bind, built with this item's id; the handler casts obj to
        // Integer and passes it as the courseId extra.
        convertView.setOnClickListener(new CommonOnClickListener(item.getId())
        {
            @Override
            protected void commonOnClick(View v, Object obj)
            {
                Intent intent = new Intent(context, CourseDetailActivity.class);
                intent.putExtra("courseId", ((Integer) obj).intValue());
                context.startActivity(intent);
            }
        });


        return convertView;
    }

    class Holder
    {
        public TextView tvCourseName;
        public TextView tvCourseCount;
        public TextView tvCourseType;
        public TextView tvSale;
        public TextView tvPrice;
        public TextView tvAge;
        public ImageView iv;
        public View vline;
    }
}
