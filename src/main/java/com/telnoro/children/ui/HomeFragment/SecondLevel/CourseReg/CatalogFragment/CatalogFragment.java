/*
 * Shows a course's lesson list from the arguments bundle. initViews looks up the views and then
 * fills the catalog once, reading an "isSuccess" flag and a parcelable "details" entity. A "false"
 * flag leaves the empty-state layout showing. A "true" flag switches to the catalog layout and
 * either binds the lessons to a LessonAdapter or, when there are none, hides the lesson header.
 * Any exception while filling is reported to analytics instead of crashing, and resume and pause
 * mark the page's start and end.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.CourseReg.CatalogFragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.adapter.LessonAdapter;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.reponse.DetailsEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CatalogFragment extends BaseFragment {

    private ListView catalogList;
    private TextView classNumberText;
    private LinearLayout catalogLayout;
    private LinearLayout noContentLayout;
    private LinearLayout lessonTextLayout;
    List<DetailsEntity.Data.Course.LessonDtoList> lessons;

    @Override
    public void onNoDoubleClick(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coures_reg_catalogs;
    }

    @Override
    public void initViews() {
        catalogList = (ListView) rootView.findViewById(R.id.details_catalog_list);
        classNumberText = (TextView) rootView.findViewById(R.id.class_number);
        catalogLayout = (LinearLayout) rootView.findViewById(R.id.lin_catalog);
        noContentLayout = (LinearLayout) rootView.findViewById(R.id.no_content);
        lessonTextLayout = (LinearLayout) rootView.findViewById(R.id.lin_coures_reg_catalog_txt);
        // Must run after the lookups above, because fillCatalog writes to these views.
        fillCatalog();
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void initData() {

    }

    private void fillCatalog() {
        try {
            // Flag values other than "true" or "false" change nothing. A missing flag makes
            // getString return null, so equals throws and the catch below reports it.
            String isFail = getArguments().getString("isSuccess");
            if (isFail.equals("false")) {
                noContentLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.black));
            } else if (isFail.equals("true")) {
                catalogLayout.setVisibility(View.VISIBLE);
                noContentLayout.setVisibility(View.GONE);
                DetailsEntity detailsEntity = getArguments().getParcelable("details");
                if (detailsEntity != null) {
                    lessons = detailsEntity.getData().getCourse().getLessonDtoList();
                    // An absent or empty lesson list hides the lesson header and leaves the list
                    // without an adapter.
                    if (lessons == null || lessons.size() == 0) {
                        lessonTextLayout.setVisibility(View.GONE);
                        catalogLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.black));
                    } else {
                        // The count shown comes from the course's class total, not from
                        // lessons.size(), so the two can differ.
                        classNumberText.setText("共" + detailsEntity.getData().getCourse().getClassTotal() + "节课");
                        catalogList.setAdapter(new LessonAdapter(getActivity(), lessons));
                    }
                }
            }

        } catch (Exception e) {
            MobclickAgent.reportError(Application.getInstance(), "CatalogFragment： " + e.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CatalogFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CatalogFragment");
    }
}
