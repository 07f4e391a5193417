/*
 * Lists the classes tied to one order in a pull-to-refresh list, one page at a time. initView
 * reads the order id and holds back the first request until the container's first pre-draw, so its
 * height is known when the list is resized. OrderClassPresenter sends each page to showClasses and
 * a failure to showEmpty. Those callbacks share page, dataList and adapter with the refresh
 * listener. A black background marks the empty, failed or not-yet-loaded state, and white marks
 * loaded rows.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.Orders.OrderClassFragment;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telnoro.children.Entity.GetScrollView;
import com.telnoro.children.R;
import com.telnoro.children.adapter.ClassListAdapter;
import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.utils.ImageUtils;
import com.telnoro.children.utils.ListViewHelper;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.reponse.TeacherClassEntity;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Description:OrderClassFragment
 */

public class OrderClassFragment extends BaseFragment<OrderClassContract.Presenter> implements OrderClassContract.View {


    private Context context;
    /**
     * Next page number to request; it starts at 1 and advances only after a page returns items, so
     * only the page 1 branch builds the adapter.
     */
    private int page;
    private ListView listView;
    private List<TeacherClassEntity.Data> dataList;
    private ClassListAdapter adapter;
    private String orderId;
    private NormalPullToRefreshLayout refreshLayout;
    /**
     * Measured in the first pre-draw pass and handed to ImageUtils.adjustLayout when page 1
     * arrives.
     */
    private int containerHeight;
    private LinearLayout container;

    /**
     * 返回布局文件ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_class;
    }

    /**
     * 对组件进行一系列初始化、赋值、设置监听事件
     */
    @Override
    public void initView() {
        context = getActivity();
        setPresenter(new OrderClassPresenter(this));
        listView = (ListView) rootView.findViewById(R.id.class_list);
        refreshLayout = (NormalPullToRefreshLayout) rootView.findViewById(R.id.class_recycler);
        container = (LinearLayout) rootView.findViewById(R.id.lin_class);
        refreshLayout.setLoadMoreEnabled(false);
        readArguments();
        createLoadingDialog();
        page = 1;
        container.setBackground(getResources().getDrawable(R.drawable.black));

        // The first load waits for the pre-draw pass so container.getHeight() returns the laid-out
        // height instead of 0; the listener removes itself first, so this load runs only once.
        container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                container.getViewTreeObserver().removeOnPreDrawListener(this);
                containerHeight = container.getHeight();
                // The presenter receives the value that ApiUrls.getClassList builds from the order
                // id and current page, not the bare order id.
                presenter.loadClasses(ApiUrls.getClassList(orderId, page));
                // Returning false cancels this frame's drawing pass; later frames draw as usual.
                return false;  //返回false
            }
        });

        refreshLayout.setLoadMoreEnabled(false);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // page already points past the last loaded page, so a pull to refresh requests the
                // next page and showClasses appends it. For example, after page 1 loads, page is 2
                // and a refresh fetches page 2.
                presenter.loadClasses(ApiUrls.getClassList(orderId, page));
            }

            // Left empty, so load-more gestures fetch nothing.
            @Override
            public void onLoadMore() {
            }
        });
    }

    /**
     * orderId is set only when isSuccess is "true". "false" or an empty orderId turns the
     * container black, and any other value leaves orderId null. A missing bundle or key throws
     * into the catch, which also turns the container black and reports the error.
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
     * 显示老师课程
     */
    @Override
    public void showClasses(TeacherClassEntity teacherClassEntity) {
        try {
            refreshLayout.finishRefresh();
            // The page 1 branch sets up the list: it binds the shared scroll view when one exists,
            // enables load-more and resizes refreshLayout from containerHeight. It then sets the
            // background to white, or back to black when the list is null or empty.
            if (page == 1) {
                if (GetScrollView.getInstance() != null) {
                    ListViewHelper.bindScrollView(listView, refreshLayout, GetScrollView.getInstance());
                }
                refreshLayout.setLoadMoreEnabled(true);
                ImageUtils.adjustLayout(1, refreshLayout, containerHeight, -2);
                container.setBackground(getResources().getDrawable(R.color.white));
                if (teacherClassEntity.getData() == null || teacherClassEntity.getData().size() == 0) {
                    container.setBackground(getResources().getDrawable(R.drawable.black));
                } else {
                    dataList = teacherClassEntity.getData();
                    listView.areFooterDividersEnabled();
                    adapter = new ClassListAdapter(context, dataList);
                    listView.setAdapter(adapter);
                    presenter.setItemClickListener(listView, getContext());
                    // Because page advances only when items arrive, an empty first page leaves
                    // page at 1 and the next refresh asks for page 1 again.
                    page++;
                }
            } else {
                refreshLayout.finishRefresh();
                // Later pages are appended to dataList and the adapter is notified; an empty page
                // only shows a toast and leaves page unchanged, so a refresh requests the same
                // page again.
                if (teacherClassEntity.getData().size() != 0) {
                    List<TeacherClassEntity.Data> data = teacherClassEntity.getData();
                    dataList.addAll(data);
                    adapter.notifyDataSetChanged();
                    presenter.setItemClickListener(listView, getContext());
                    page++;
                } else {
                    ToastUtils.show("暂无数据");
                }
            }
        } catch (Exception e) {
            MobclickAgent.reportError(Application.getInstance(), "OrderClassFragment： " + e.toString());

        }

    }

    /**
     * Called when a request fails: once page 1 has loaded it only shows a toast, otherwise the
     * container turns black.
     */
    @Override
    public void showEmpty() {
        refreshLayout.finishRefresh();
        if (page != 1) ToastUtils.show("暂无数据");
        else container.setBackground(getResources().getDrawable(R.drawable.black));
    }

    @Override
    public void onNoDoubleClick(View v) {

    }

    public LoadingDialog loadingDialog;
    private LoadingDialog.Builder builder;

    /**
     * Builds the builder and the dialog once each; a failure is logged and leaves loadingDialog
     * null, which showLoading and hideLoading check for.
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
