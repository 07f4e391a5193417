/*
 * Lists a teacher's classes page by page inside the teacher screen. initView reads the arguments
 * set by TeacherActivity, then waits for the first pre-draw to record the container height before
 * requesting page 1. pageIndex advances only after a non-empty page, so each load-more asks for
 * the next page that has not been loaded. Load-more stays disabled until the first response
 * arrives. A black drawable background marks a state with no data, and white marks loaded content.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.Teachers.TeachersClassFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telnoro.children.Entity.GetScrollView;
import com.telnoro.children.R;
import com.telnoro.children.adapter.TeacherClassAdapter;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.reponse.TeacherClassEntity;
import com.telnoro.children.utils.ImageUtils;
import com.telnoro.children.utils.ListViewHelper;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 教师课表
 */

public class TeachersClassFragment extends BaseFragment<TeachersClassContract.Presenter> implements TeachersClassContract.View {

    private String teacherId;
    private NormalPullToRefreshLayout refreshLayout;
    private ListView listView;
    private List<TeacherClassEntity.Data> classData;
    private TeacherClassAdapter adapter;
    private Context context;
    /**
     * The next 1-based page to request; after a non-empty page 1 it becomes 2.
     */
    private int pageIndex;
    private LinearLayout classLayout;
    /**
     * The container height captured at the first pre-draw; showClasses passes it to ImageUtils
     * when the first page has items.
     */
    private int layoutHeight;

    public LoadingDialog loadingDialog;
    private LoadingDialog.Builder dialogBuilder;

    @Override
    public void initView() {
        context = getActivity();
        setPresenter(new TeachersClassPresenter(this));
        listView = (ListView) rootView.findViewById(R.id.class_list);
        refreshLayout = (NormalPullToRefreshLayout) rootView.findViewById(R.id.class_recycler);
        classLayout = (LinearLayout) rootView.findViewById(R.id.lin_class);
        readArguments();
        pageIndex = 1;
        initLoadingDialog();
        // The background starts black and turns white only when a page-1 response arrives.
        classLayout.setBackground(getResources().getDrawable(R.drawable.black));
        // The height exists only after layout, so the first request waits for the first pre-draw.
        // That way layoutHeight is set before showClasses reads it. The listener removes itself,
        // so this initial load is issued once.
        classLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                classLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                layoutHeight = classLayout.getHeight();
                presenter.loadClasses(teacherId, pageIndex);
                return false;
            }
        });
        //禁止上拉刷新
        refreshLayout.setLoadMoreEnabled(false);
        // onRefresh does nothing; only load-more fetches, using the current pageIndex.
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                presenter.loadClasses(teacherId, pageIndex);
            }
        });
    }

    /**
     * With a "false" flag, or no flag, teacherId stays null, and the pre-draw still requests
     * classes with it. Missing arguments or a missing flag throw inside the try block and end up
     * in the catch, which sets the black background.
     */
    private void readArguments() {
        try {
            Bundle bundle = getArguments();
            String isSuccess = bundle.getString("isSuccess");
            if (isSuccess.equals("false")) {
                classLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.black));
            } else if (isSuccess.equals("true")) {
                teacherId = bundle.getString("teacherId");
                if (StringUtils.isEmpty(teacherId)) {
                    classLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.black));
                }
            }
        } catch (Exception e) {
            classLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.black));
            MobclickAgent.reportError(Application.getInstance(), "CatalogFragment： " + e.toString());

        }
    }

    private void initLoadingDialog() {
        try {
            if (dialogBuilder == null) {
                // Builder and dialog are created once and reused by showLoading and hideLoading.
                // If building fails, the error is only logged, loadingDialog stays null and both
                // of those calls do nothing.
                dialogBuilder = new LoadingDialog.Builder(activity)
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false);//设置触摸dialog外围是否关闭
            }
            if (loadingDialog == null) {
                loadingDialog = dialogBuilder.build();
            }
        } catch (Exception e) {
            LogUtils.e("BaseFragment,Load错误：" + e.toString());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_teachers_class;
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void showClasses(TeacherClassEntity teacherClassEntity) {
        // Load-more is enabled after any successful response, whether or not it held items.
        refreshLayout.finishRefresh();
        if (GetScrollView.getInstance() != null) {
            ListViewHelper.setListViewHeight(listView, GetScrollView.getInstance());
        }
        refreshLayout.setLoadMoreEnabled(true);
        // Page 1 replaces the whole list; later pages append to it.
        if (pageIndex == 1) {
            classLayout.setBackground(getResources().getDrawable(R.color.white));
            if (teacherClassEntity.getData().size() != 0) {
                //恢复正常布局高度
                ImageUtils.setViewLayoutParams(1, refreshLayout, layoutHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The adapter holds this same list object, so the addAll on later pages becomes
                // visible through notifyDataSetChanged.
                classData = teacherClassEntity.getData();
                listView.areFooterDividersEnabled();
                adapter = new TeacherClassAdapter(context, classData);
                listView.setAdapter(adapter);
                presenter.bindItemClick(listView, getActivity());
                pageIndex++;
            } else {
                classLayout.setBackground(getResources().getDrawable(R.drawable.black));
            }

        } else {
            //如果集合的大小不为空，就说明还有数据，否者没有数据
            if (teacherClassEntity.getData().size() != 0) {
                List<TeacherClassEntity.Data> newData = teacherClassEntity.getData();
                classData.addAll(newData);
                adapter.notifyDataSetChanged();
                presenter.bindItemClick(listView, getActivity());
                pageIndex++;
            } else {
                // pageIndex does not change, so the next load-more asks for the same page again.
                ToastUtils.show("暂无数据");
            }
        }
    }

    @Override
    public void showEmpty() {
        refreshLayout.finishRefresh();
        // A failed page 1 shows the black background; a failed later page only shows a toast.
        if (pageIndex != 1) {
            ToastUtils.show("暂无数据");
        } else {
            classLayout.setBackground(getResources().getDrawable(R.drawable.black));
        }
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void onNoDoubleClick(View v) {

    }
}
