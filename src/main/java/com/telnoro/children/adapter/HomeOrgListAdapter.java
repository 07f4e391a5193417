/*
 * Fills a list row for each organisation entry with its image, name, type, area, review count,
 * average rating, up to three labels, an optional featured course and its distance. It extends
 * BAdapter and supplies getMView, reading each entry through BAdapter's getItem. Recycled rows
 * reuse a Holder stored in the view tag. The label views and the course block are reset on each
 * call so values from an earlier row do not carry over.
 */
package com.telnoro.children.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.resp.OrgListResp;
import com.telnoro.children.base.BAdapter;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.utils.DistanceUtils;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.NumberUtils;
import com.telnoro.children.utils.StringUtils;

import java.util.List;

public class HomeOrgListAdapter extends BAdapter
{
    private BaseActivity context;

    public HomeOrgListAdapter(BaseActivity context)
    {
        this.context=context;
    }

    @Override
    public View getMView(int position, View convertView, ViewGroup parent)
    {
        Holder holder;
        View view;
        // A new row inflates the layout and caches its child views in a Holder tag; a recycled row
        // reuses that Holder and skips the lookups.
        if (convertView == null)
        {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.home_org_list_item, null);
            holder.ivOrg = view.findViewById(R.id.ivOrg);
            holder.tvOrgName = view.findViewById(R.id.tvOrgName);
            holder.tvArea = view.findViewById(R.id.tvArea);
            holder.tvCommontCount = view.findViewById(R.id.tvCommontCount);
            holder.tvOrgType = view.findViewById(R.id.tvOrgType);
            holder.tvDistance = view.findViewById(R.id.tvDistance);
            holder.tvCourseSubscribeNum= view.findViewById(R.id.tvCourseSubscribeNum);
            holder.tvCourseLabel= view.findViewById(R.id.tvCourseLabel);
            holder.tvCourseName= view.findViewById(R.id.tvCourseName);
            holder.ratingBar= view.findViewById(R.id.ratingBar);
            holder.tvLabel01= view.findViewById(R.id.tvLabel01);
            holder.tvLabel02= view.findViewById(R.id.tvLabel02);
            holder.tvLabel03= view.findViewById(R.id.tvLabel03);
            holder.llCourse= view.findViewById(R.id.llCourse);
            view.setTag(holder);
        } else
        {
            holder = (Holder) convertView.getTag();
            view = convertView;
        }

        OrgListResp.DataBean.ListBean item = (OrgListResp.DataBean.ListBean) getItem(position);
        ImageLoad.loadNetCorner(context, item.getImg(), holder.ivOrg, 20);
        holder.tvOrgName.setText(item.getName());
        holder.tvOrgType.setText(item.getTypeName());
        holder.tvArea.setText(item.getAreaName());
        holder.tvCommontCount.setText(item.getScoreNumber()+"条");

        // Rating is the total score divided by the number of scores, e.g. a total of 18 over 4
        // reviews gives 4.5; if anything in the block throws, the exception is logged and the bar
        // shows 0.
        float rating=0;
        try
        {
            float totalScore=NumberUtils.strToFloat(item.getTotalScore());
            float scoreNum=NumberUtils.strToFloat(item.getScoreNumber());
            rating=totalScore/scoreNum;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        holder.ratingBar.setRating(rating);

        List<String> labels=item.getLabel();

        // Hide all three label views first so a recycled row with fewer labels does not keep old
        // ones.
        holder.tvLabel01.setVisibility(View.GONE);
        holder.tvLabel02.setVisibility(View.GONE);
        holder.tvLabel03.setVisibility(View.GONE);

        if(labels!=null)
        {
            // Only the first three labels have a view; indices from 3 up are ignored.
            for(int i=0;i<labels.size();i++)
            {
                if(i==0)
                {
                    showLabel(holder.tvLabel01,labels.get(i));
                    holder.tvLabel01.setVisibility(View.VISIBLE);
                }
                else if(i==1)
                {
                    showLabel(holder.tvLabel02,labels.get(i));
                    holder.tvLabel02.setVisibility(View.VISIBLE);
                }
                else if(i==2)
                {
                    showLabel(holder.tvLabel03,labels.get(i));
                    holder.tvLabel03.setVisibility(View.VISIBLE);
                }
            }
        }

        String courseName=item.getCourseName();
        // The course block appears only when a course name is present; its badge text is chosen
        // from courseType 0, 1 or 2, and any other value leaves the badge text as it was.
        if(StringUtils.isNotEmpyt(courseName))
        {
            holder.llCourse.setVisibility(View.VISIBLE);
            int courseType=item.getCourseType();//0：正，1:视，2：体
            if(courseType==0)
                holder.tvCourseLabel.setText("正");
            else if(1==courseType)
                holder.tvCourseLabel.setText("视");
            else if(2==courseType)
                holder.tvCourseLabel.setText("体");
            holder.tvCourseSubscribeNum.setText(item.getSubscribeNumber()+"人预约");
            holder.tvCourseName.setText(item.getCourseName());
        }
        else
            holder.llCourse.setVisibility(View.GONE);

        // The distance is multiplied by 1000 and truncated to an int before formatting, so 1.2345
        // becomes 1234.
        String s = DistanceUtils.intToDistance((int) (item.getDistance() * 1000.0));
        holder.tvDistance.setText("距您" + s);
        return view;
    }

    /**
     * Hides the view for an empty label, otherwise shows it with the given text.
     */
    private void showLabel(TextView tv,String label)
    {
        if(StringUtils.isEmpty(label))
            tv.setVisibility(View.GONE);
        else
        {
            tv.setVisibility(View.VISIBLE);
            tv.setText(label);
        }
    }
    class Holder
    {
        public TextView tvOrgName,tvCommontCount,tvOrgType,tvLabel01,tvLabel02,tvLabel03,tvArea,tvDistance,tvCourseSubscribeNum,
                tvCourseLabel,tvCourseName;
        public ImageView ivOrg;
        public RatingBar ratingBar;
        public LinearLayout llCourse;
    }
}
