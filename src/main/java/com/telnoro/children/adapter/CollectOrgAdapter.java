/*
 * Binds collected-organisation rows from CollectOrgListResponse list beans into the
 * home_org_list_item layout, with BAdapter calling getMView for each position. A row is inflated
 * once, and its child views are cached in a Holder stored as the view's tag; later calls reuse
 * that Holder and only rebind data. Each bind fills the name, type, area and review count, a star
 * rating worked out from two score strings, up to four labels, the first course flag and a
 * formatted distance.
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
import com.telnoro.children.base.BAdapter;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.response.CollectOrgListResponse;
import com.telnoro.children.utils.CollectionUtils;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.NumberUtils;
import com.telnoro.children.utils.StringUtils;

import java.util.List;

public class CollectOrgAdapter extends BAdapter {
    /**
     * The BaseActivity serves both as the inflater source and as the context for image loading.
     */
    private BaseActivity context;

    public CollectOrgAdapter(BaseActivity context) {
        this.context = context;
    }

    private double curLat;
    private double curLng;

    public void setCurLat(double curLat) {
        this.curLat = curLat;
    }

    public void setCurLng(double curLng) {
        this.curLng = curLng;
    }

    @Override
    public View getMView(int position, View view, ViewGroup parent) {
        Holder holder = null;
        // findViewById runs only when a row is first inflated; recycled rows go straight to
        // getTag. Every field set below must therefore be set on every bind, or data from another
        // position stays visible.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.home_org_list_item, null);
            holder.ivOrg = (ImageView) view.findViewById(R.id.ivOrg);
            holder.tvOrgName = (TextView) view.findViewById(R.id.tvOrgName);
            holder.tvArea = (TextView) view.findViewById(R.id.tvArea);
            holder.tvCommontCount = view.findViewById(R.id.tvCommontCount);
            holder.tvOrgType = (TextView) view.findViewById(R.id.tvOrgType);
            holder.tvDistance = view.findViewById(R.id.tvDistance);
            holder.tvCourseSubscribeNum = view.findViewById(R.id.tvCourseSubscribeNum);
            holder.tvCourseLabel = view.findViewById(R.id.tvCourseLabel);
            holder.tvCourseName = view.findViewById(R.id.tvCourseName);
            holder.ratingBar = view.findViewById(R.id.ratingBar);
            holder.tvLabel01 = view.findViewById(R.id.tvLabel01);
            holder.tvLabel02 = view.findViewById(R.id.tvLabel02);
            holder.tvLabel03 = view.findViewById(R.id.tvLabel03);
            holder.tvLabel04 = view.findViewById(R.id.tvLabel04);
            holder.llCourse = view.findViewById(R.id.llCourse);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // The result of getItem is cast straight to ListBean, so the list held by BAdapter must
        // contain only that type or a ClassCastException is thrown here.
        CollectOrgListResponse.DataBean.ListBean item = (CollectOrgListResponse.DataBean.ListBean) getItem(position);
        ImageLoad.loadNetCorner(context, item.getImg(), holder.ivOrg, 20);
        holder.tvOrgName.setText(item.getName());
        holder.tvOrgType.setText(item.getTypeName());
        holder.tvArea.setText(item.getAreaName());
        holder.tvCommontCount.setText(item.getScoreNumber() + "条");
        // star stays 0 if parsing throws before the division.
        float star = 0.0f;
        try {
            float totalScore = NumberUtils.strToFloat(item.getTotalScore());
            float scoreNumber = NumberUtils.strToFloat(item.getScoreNumber());
            // The rating is the average score: totalScore "45" with scoreNumber "10" gives 4.5
            // stars.
            star = totalScore / scoreNumber;
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.ratingBar.setRating(star);
        List<String> label = item.getLabel();
        // All four label views are hidden first because the row may be recycled from an item with
        // more labels. The loop then reveals one view per label in order, and labels after the
        // fourth are ignored.
        holder.tvLabel01.setVisibility(View.GONE);
        holder.tvLabel02.setVisibility(View.GONE);
        holder.tvLabel03.setVisibility(View.GONE);
        holder.tvLabel04.setVisibility(View.GONE);
        if (label != null) {
            for (int i = 0; i < label.size(); i++) {
                if (i == 0) {
                    String s = label.get(i);
                    showLabel(holder.tvLabel01, s);
                    holder.tvLabel01.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    String s = label.get(i);
                    showLabel(holder.tvLabel02, s);
                    holder.tvLabel02.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    String s = label.get(i);
                    showLabel(holder.tvLabel03, s);
                    holder.tvLabel03.setVisibility(View.VISIBLE);
                } else if (i == 3) {
                    String s = label.get(i);
                    showLabel(holder.tvLabel04, s);
                    holder.tvLabel04.setVisibility(View.VISIBLE);
                }
            }
        }

        // Only the first course flag is shown; an empty or null list hides the whole course block.
        List<CollectOrgListResponse.DataBean.ListBean.CourseFlagDTOSBean> courseFlagDTOS = item.getCourseFlagDTOS();
        if (!CollectionUtils.isEmpty(courseFlagDTOS)) {
            holder.llCourse.setVisibility(View.VISIBLE);
            CollectOrgListResponse.DataBean.ListBean.CourseFlagDTOSBean courseFlagDTOSBean = courseFlagDTOS.get(0);
            String courseType = courseFlagDTOSBean.getCourseType();
            // courseType "0", "1" or "2" picks one of three single-character labels. Any other
            // value leaves the text that an earlier bind put there.
            if ("0".equals(courseType)) {
                holder.tvCourseLabel.setText("正");
            } else if (("1").equals(courseType)) {
                holder.tvCourseLabel.setText("视");
            } else if (("2").equals(courseType)) {
                holder.tvCourseLabel.setText("体");
            }
            // The subscriber count comes from the organisation item, not from the course flag.
            holder.tvCourseSubscribeNum.setText(item.getSubscribeNumber() + "人预约");
            holder.tvCourseName.setText(courseFlagDTOSBean.getName());
        } else {
            holder.llCourse.setVisibility(View.GONE);
        }
        try {
            // Double.valueOf throws on null or non-numeric text, and the catch then shows the
            // placeholder instead. For example, "3.456" becomes "距您3.46km".
            holder.tvDistance.setText("距您" + String.format("%1.2f", Double.valueOf(item.getDistance())) + "km");
        } catch (Exception e) {
            holder.tvDistance.setText("距您--");
        }
        return view;
    }

    /**
     * Hides tv when s is empty by StringUtils.isEmpty, otherwise shows s. The caller in getMView
     * sets the view VISIBLE again after this returns, so the final visibility comes from the
     * caller.
     */
    private void showLabel(TextView tv, String s) {
        if (StringUtils.isEmpty(s)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(s);
        }
    }

    /**
     * Caches the row's child views so each lookup happens once per inflated row.
     */
    class Holder {
        public ImageView ivOrg;
        public TextView tvOrgName;
        public TextView tvArea;
        public TextView tvCommontCount;
        public TextView tvOrgType;
        public TextView tvDistance;
        public TextView tvCourseSubscribeNum;
        public TextView tvCourseLabel;
        public TextView tvCourseName;
        public RatingBar ratingBar;
        public TextView tvLabel01;
        public TextView tvLabel02;
        public TextView tvLabel03;
        public TextView tvLabel04;
        public LinearLayout llCourse;
    }
}
