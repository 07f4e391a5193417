/*
 * Shows one paged list of classes, chosen by the "type" argument, with pull-to-refresh, load-more
 * and an empty view that reloads when tapped. Every reload goes through presenter.loadClassList
 * with a page size of "10", and showClassList or showLoadError later settles the list from the
 * reply. pageIndex is the shared state: it is reset to 1 before a fresh load and advances only
 * after a non-empty page arrives. Refund and order replies come back through onRefreshResult and
 * showRefundResult, and the presenter is also handed to the adapter.
 */
package com.telnoro.children.ui.MyFragment.MyMdhClass.ClassFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telnoro.children.R;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.adapter.MyMdhClassAdapter;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.MyMdhClassEntity;
import com.telnoro.children.ui.MyFragment.MyRefunds.MyRefundsActivity;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyMdhClassFragment extends BaseFragment<MyMdhClassContract.Presenter>
        implements MyMdhClassContract.View2 {

    private ListView listView;
    private LinearLayout emptyLayout;
    private List<MyMdhClassEntity.Data.List1> dataList;
    private MyMdhClassAdapter adapter;

    public LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadingBuilder;
    private NormalPullToRefreshLayout refreshLayout;
    /**
     * The next page number to request; a value of 1 means the next reply replaces the list instead
     * of appending to it.
     */
    private int pageIndex;
    /**
     * Read from the fragment's "type" argument in onResume and sent with every list request and
     * every analytics page name.
     */
    private String classType;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_class;
    }

    @Override
    public void initView() {
        // The context, the loading dialog and the presenter are set up before the refresh listener
        // is attached, because that listener calls presenter.
        this.context = getActivity();
        initLoadingDialog();
        setPresenter(new MyMdhClassPresenter(this));
        listView = (ListView) rootView.findViewById(R.id.grid_list);
        refreshLayout = (NormalPullToRefreshLayout) rootView.findViewById(R.id.ref_layout);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.list_not_content);
        initRefresh();
    }

    private void initRefresh() {
        pageIndex = 1;
        dataList = new ArrayList<>();
        refreshLayout.setRefreshable(true);
        refreshLayout.setLoadable(true);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down restarts from page 1, while load-more below reuses pageIndex, which
                // already points past the last page received.
                pageIndex = 1;
                presenter.loadClassList(classType, pageIndex + "", "10");
            }

            @Override
            public void onLoadMore() {
                presenter.loadClassList(classType, pageIndex + "", "10");
            }
        });
    }

    @Override
    public void showClassList(MyMdhClassEntity entity) {
        // Both finish calls are made because the reply may answer either a refresh gesture or a
        // load-more gesture.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Result "0" is the success case. A non-empty page either replaces the list (page 1) or is
        // appended, and then pageIndex advances; for example, after pages 1 and 2 arrive,
        // pageIndex is 3.
        if (entity.getResult().equals("0")) {
            if (entity.getData().getList() != null && entity.getData().getList().size() > 0) {
                listView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                if (pageIndex == 1) {
                    // On a later page-1 reply the existing adapter keeps its list object, so that
                    // list is cleared and refilled in place rather than replaced.
                    if (adapter != null) {
                        dataList.clear();
                        dataList.addAll(entity.getData().getList());
                        adapter.notifyDataSetChanged();
                    } else {
                        // The first page's list object becomes the adapter's backing list, which
                        // later pages extend with addAll.
                        dataList = entity.getData().getList();
                        adapter = new MyMdhClassAdapter(context, dataList, classType, presenter);
                        listView.setAdapter(adapter);
                    }
                } else {
                    dataList.addAll(entity.getData().getList());
                    adapter.notifyDataSetChanged();
                }

                pageIndex++;
            } else {
                // An empty later page leaves the rows already shown and pageIndex unchanged.
                if (pageIndex == 1) {
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // On a non-"0" result, only a first-page request switches to the empty view. The
            // reply's message is shown as a toast, or a fixed failure text when it has none.
            if (pageIndex == 1) {
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty(entity.getMassage())) {
                ToastUtils.show(entity.getMassage());
            } else {
                ToastUtils.show("获取数据失败！");
            }
        }

        // Whatever the result, a non-empty message that MessageUtils.isValidMessage accepts is
        // also shown as a toast here.
        String msg = entity.getMassage();
        if (!StringUtils.isEmpty(msg)) {
            if (MessageUtils.isValidMessage(msg)) {
                ToastUtils.show(msg);
            }
        }
    }

    @Override
    public void showLoadError() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A failed first-page request shows the empty view, while a failed load-more keeps the
        // current rows.
        if (pageIndex == 1) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        ToastUtils.show(context.getResources().getString(R.string.service_error));
    }

    @Override
    public void showRefundResult(GetMessage entity, String orderSn) {
        String result = entity.getResult();
        String msg = entity.getMassage();
        String code = entity.getCode();

        StringUtils.emptyIfNull(entity.getData());
        // Only result "0" with code "200" opens MyRefundsActivity, carrying the order number and
        // the fixed extras fromActivity "2" and state "6"; other replies only show their message
        // as a toast.
        if (result.equals("0")) {
            if (!StringUtils.isEmpty(msg)) {
                ToastUtils.show(msg);
            }

            if (code.equals("200")) {
                Intent refund = new Intent(context, MyRefundsActivity.class);
                Bundle bun = new Bundle();
                bun.putString("fromActivity", "2");
                bun.putString("orderSn", orderSn);
                bun.putString("state", "6");
                refund.putExtras(bun);
                context.startActivity(refund);
            }
        } else {
            if (!StringUtils.isEmpty(msg)) {
                ToastUtils.show(msg);
                MessageUtils.isValidMessage(msg);
            }
        }
    }

    @Override
    public void showRefundError() {
        ToastUtils.show(context.getResources().getString(R.string.service_error));
    }

    @Override
    public void onRefreshResult(GetMessage entity) {
        String result = entity.getResult();
        String msg = entity.getMassage();
        // Whatever the refund reply says, the list is reloaded from page 1.
        pageIndex = 1;
        presenter.loadClassList(classType, pageIndex + "", "10");
        if (!StringUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
            MessageUtils.isValidMessage(msg);
        }
    }

    @Override
    public void showOrderError() {
        ToastUtils.show(context.getResources().getString(R.string.service_error));
    }

    @Override
    public void bindEvent() {
        emptyLayout.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.list_not_content:
                pageIndex = 1;
                presenter.loadClassList(classType, pageIndex + "", "10");
                break;
        }
    }

    @Override
    public void lazyLoad() {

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

    private void initLoadingDialog() {
        // The builder and the dialog are each created once; an exception is only logged, leaving
        // loadingDialog null, which the null checks in showLoading and hideLoading allow for.
        try {
            if (loadingBuilder == null) {
                loadingBuilder = new LoadingDialog.Builder(getActivity())
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false);
            }
            if (loadingDialog == null) {
                loadingDialog = loadingBuilder.build();
            }
        } catch (Exception e) {
            LogUtils.logError("BaseFragment,Load错误：" + e.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the type set by MyMdhClassActivity.setFragmentType, so the arguments must be set
        // before the fragment resumes; each resume reloads page 1.
        classType = getArguments().getString("type");
        pageIndex = 1;
        presenter.loadClassList(classType, pageIndex + "", "10");
        // The page name includes the type, and onPause ends the same name, so each tab is tracked
        // as its own page.
        MobclickAgent.onPageStart("MyClassFragment" + classType);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyClassFragment" + classType);
    }
}
