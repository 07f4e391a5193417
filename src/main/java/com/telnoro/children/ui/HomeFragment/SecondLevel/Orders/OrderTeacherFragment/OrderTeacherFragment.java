/*
 * Lists the teachers tied to one order in a pull-to-refresh list, loaded page by page. The order
 * id comes from the fragment arguments. The first request waits for the container's first
 * pre-draw, so its height can size the list afterwards. OrderTeacherPresenter sends each page to
 * showTeachers and a failure to showEmpty, and page, dataList and adapter are the state those
 * callbacks share with the refresh listener. A black container background marks no data, and white
 * marks loaded rows.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.Orders.OrderTeacherFragment;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telnoro.children.Entity.GetScrollView;
import com.telnoro.children.R;
import com.telnoro.children.adapter.SubjectListAdapter;
import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.utils.ImageUtils;
import com.telnoro.children.utils.ListViewHelper;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.reponse.SearchSubjectEntity;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Description:OrderTeacherFragment
 */

public class OrderTeacherFragment extends BaseFragment<OrderTeacherContract.Presenter> implements OrderTeacherContract.View {

    private Context context;
    /**
     * Next page to fetch; it starts at 1 and advances only when a page returns teachers.
     */
    private int page;
    private String orderId;
    private ListView listView;
    private List<SearchSubjectEntity.Data> dataList;
    private SubjectListAdapter adapter;
    private NormalPullToRefreshLayout refreshLayout;
    /**
     * Set in the first pre-draw pass, before any load, and read when page 1 arrives.
     */
    private int containerHeight;
    private LinearLayout container;

    /**
     * 返回布局文件ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_teacher;
    }

    /**
     * 对组件进行一系列初始化、赋值、设置监听事件
     */
    @Override
    public void initView() {
        context = getActivity();
        setPresenter(new OrderTeacherPresenter(this));
        listView = (ListView) rootView.findViewById(R.id.teacher_list);
        refreshLayout = (NormalPullToRefreshLayout) rootView.findViewById(R.id.teacher_recycler);
        // readArguments below sets the container's background, so the container has to be looked
        // up first.
        container = (LinearLayout) rootView.findViewById(R.id.lin_teacher);
        refreshLayout.setLoadMoreEnabled(false);
        readArguments();
        page = 1;
        createLoadingDialog();
        container.setBackground(getResources().getDrawable(R.drawable.black));

        // Measuring in onPreDraw gives the laid-out height, while reading it directly in initView
        // would give 0; removing the listener first keeps this to a single load.
        container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                container.getViewTreeObserver().removeOnPreDrawListener(this);
                containerHeight = container.getHeight();
                presenter.loadTeachers(ApiUrls.getTeacherList(orderId, page));
                // Returning false skips drawing this frame.
                return false;  //返回false
            }
        });

        refreshLayout.setLoadMoreEnabled(false);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // page already points past the last loaded page, so a refresh fetches and appends
                // the next one. With pages 1 and 2 loaded, page is 3.
                presenter.loadTeachers(ApiUrls.getTeacherList(orderId, page));
            }

            // Does nothing, so load-more gestures request no data.
            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * orderId is set only when isSuccess is "true". "false" or an empty orderId turns the
     * container black, and other values change nothing. A missing bundle or key throws into the
     * catch, which turns the container black and reports the error.
     */
    private void readArguments() {
        try {
            String isSuccess = getArguments().getString("isSuccess");
            if (isSuccess.equals("false")) {
                container.setBackground(getActivity().getResources().getDrawable(R.drawable.black));
            } else if (isSuccess.equals("true")) {
                orderId = getArguments().getString("orderId");
                if (StringUtils.isEmpty(orderId)) {
                    container.setBackground(getActivity().getResources().getDrawable(R.drawable.black));
                }
            }
        } catch (Exception e) {
            container.setBackground(getActivity().getResources().getDrawable(R.drawable.black));
            MobclickAgent.reportError(Application.getInstance(), "CatalogFragment： " + e.toString());
        }
    }

    /**
     * 绑定事件监听器
     */
    @Override
    public void bindEvent() {

    }

    /**
     * 加载数据
     */
    @Override
    public void initData() {

    }

    /**
     * 显示老师列表
     */
    @Override
    public void showTeachers(SearchSubjectEntity searchSubjectEntity) {

        refreshLayout.finishRefresh();
        // The first page sets up the list: it binds the shared scroll view when one exists, turns
        // load-more on and resizes refreshLayout from containerHeight. It then sets a white
        // background, which turns black if no teachers came back.
        if (page == 1) {
            if (GetScrollView.getInstance() != null) {
                ListViewHelper.bindScrollView(listView, refreshLayout, GetScrollView.getInstance());
            }
            refreshLayout.setLoadMoreEnabled(true);
            ImageUtils.adjustLayout(1, refreshLayout, containerHeight, -2);
            container.setBackground(getResources().getDrawable(R.color.white));
            if (searchSubjectEntity.getData().size() == 0) {
                container.setBackground(getResources().getDrawable(R.drawable.black));
            } else {
                // The returned list is kept as dataList so that later pages can be appended to it.
                dataList = searchSubjectEntity.getData();
                listView.areFooterDividersEnabled();
                adapter = new SubjectListAdapter(context, dataList);
                listView.setAdapter(adapter);
                // The listener gets the activity as its context, which it uses to start
                // TeacherActivity.
                presenter.setItemClickListener(listView, getActivity());
                page++;
            }
        } else {
            refreshLayout.finishRefresh();
            // An empty later page only shows a toast; page is not advanced, so the next refresh
            // repeats the same request.
            if (searchSubjectEntity.getData().size() != 0) {
                List<SearchSubjectEntity.Data> data = searchSubjectEntity.getData();
                dataList.addAll(data);
                adapter.notifyDataSetChanged();
                presenter.setItemClickListener(listView, getActivity());
                page++;
            } else {
                ToastUtils.show("暂无数据");
            }

        }

    }

    @Override
    public void showEmpty() {
        // On a later page a failure finishes the refresh and shows a toast. On page 1 it finishes
        // the refresh and shows the black background.
        if (page != 1) {
            refreshLayout.finishRefresh();
            ToastUtils.show("暂无数据");
        } else {
            refreshLayout.finishRefresh();
            container.setBackground(getResources().getDrawable(R.drawable.black));
        }
    }

    @Override
    public void onNoDoubleClick(View v) {

    }

    public LoadingDialog loadingDialog;
    private LoadingDialog.Builder builder;

    /**
     * The builder and the dialog are made once each; on failure the error is logged and
     * loadingDialog stays null, which the show and hide methods check for.
     */
    private void createLoadingDialog() {
        try {
            if (builder == null)
                builder = new LoadingDialog.Builder(activity)
                        .setMessage(getResources().getString(R.string.loading))
                        .setShowMessage(true)
                        .setCancelable(false);
            if (loadingDialog == null)
                loadingDialog = builder.create();
        } catch (Exception e) {
            LogUtils.logError("BaseFragment,Load错误：" + e.toString());
        }
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null) loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.cancel();
    }
}
