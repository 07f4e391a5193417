/*
 * Fills a course recommendation tab from the fragment's arguments. initViews binds five views,
 * then fillRecommend reads an isSuccess string and a parcelable DetailsEntity. On success it shows
 * the joined student types, a feature list through FeatureAdapter and the tips; otherwise it shows
 * the no-content layout. Any exception is reported through MobclickAgent instead of crashing, and
 * onResume and onPause bracket the page for the same analytics.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.CourseReg.RecommendFragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.adapter.FeatureAdapter;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.reponse.DetailsEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Recommend tab: who the course suits, its feature points and tips, from the bundle built by
 * CourseRegPresenter.bindRecommendFragment.
 */
public class RecommendFragment extends BaseFragment {

    private LinearLayout recommendLayout;
    private LinearLayout noContentLayout;
    private TextView studentTypesText;
    private ListView featureList;
    private TextView tipsText;

    @Override
    public void onNoDoubleClick(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coures_reg_recommend;
    }

    @Override
    public void initViews() {
        recommendLayout = (LinearLayout) rootView.findViewById(R.id.lin_recommend);
        noContentLayout = (LinearLayout) rootView.findViewById(R.id.no_content);
        studentTypesText = (TextView) rootView.findViewById(R.id.recommend_student_types);
        featureList = (ListView) rootView.findViewById(R.id.recommend_feature_list);
        tipsText = (TextView) rootView.findViewById(R.id.recommend_tips);
        // Must come after the lookups above, because fillRecommend writes to every one of these
        // views.
        fillRecommend();
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void initData() {

    }

    private void fillRecommend() {
        try {
            // isSuccess is a String compared with "true", so null or any other text falls to the
            // no-content branch. A null arguments bundle throws here and lands in the catch.
            String isSuccess = getArguments().getString("isSuccess");
            DetailsEntity detailsEntity = getArguments().getParcelable("details");
            if ("true".equals(isSuccess) && detailsEntity != null) {
                // A null data or course throws and is caught below, which leaves both layouts as
                // the XML defines them.
                DetailsEntity.Data.Course course = detailsEntity.getData().getCourse();
                recommendLayout.setVisibility(View.VISIBLE);
                noContentLayout.setVisibility(View.GONE);
                studentTypesText.setText(studentTypes(course.getStudentTypeList()));
                // A null or empty characteristic list hides the ListView rather than attaching an
                // empty adapter.
                if (course.getCharacteristicList() != null && course.getCharacteristicList().size() > 0) {
                    featureList.setAdapter(new FeatureAdapter(getActivity(), course.getCharacteristicList()));
                    featureList.setVisibility(View.VISIBLE);
                } else {
                    featureList.setVisibility(View.GONE);
                }
                // Null tips show "暂无", the same placeholder that studentTypes uses.
                tipsText.setText(course.getTips() == null ? "暂无" : course.getTips());
            } else {
                recommendLayout.setVisibility(View.GONE);
                noContentLayout.setVisibility(View.VISIBLE);
                noContentLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.black));
            }
        } catch (Exception e) {
            MobclickAgent.reportError(Application.getInstance(), "RecommendFragment： " + e.toString());
        }
    }

    /**
     * Joins type names with "、", adding the separator only once the builder holds text. Names A,
     * B, C give "A、B、C", and a null name is appended as the text null.
     */
    private static String studentTypes(List<DetailsEntity.Data.Course.StudentTypeList> types) {
        if (types == null || types.isEmpty()) return "暂无";
        StringBuilder sb = new StringBuilder();
        for (DetailsEntity.Data.Course.StudentTypeList t : types) {
            if (sb.length() > 0) sb.append("、");
            sb.append(t.getName());
        }
        return sb.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This page name must match the one passed to onPageEnd in onPause so the two calls pair
        // up.
        MobclickAgent.onPageStart("RecommendFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RecommendFragment");
    }
}
