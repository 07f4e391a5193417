/*
 * Shows one pageable list of the user's classes, filtered by a type string read from the fragment
 * arguments. Each onResume, pull-to-refresh or tap on the empty layout resets to page 1 and asks
 * the presenter for ten items, while load-more asks for the current pageNo. The presenter answers
 * through the View2 callbacks, which stop the refresh indicators, fill or extend dataList (shared
 * with ClassListAdapter3) and advance pageNo. Cancel and refund replies come back through
 * onCancelSuccess and onRefundDetail.
 */
package com.telnoro.children.ui.MyFragment.MyClass.ClassFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telnoro.children.R;
import com.telnoro.children.adapter.ClassListAdapter3;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.MyClassEntity;
import com.telnoro.children.ui.MyFragment.MyRefunds.MyRefundsActivity;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyClassFragment extends BaseFragment<MyClassContract.Presenter> implements MyClassContract.View2 {
    private String classType;   //课程类型
    private NormalPullToRefreshLayout refreshLayout;
    private ListView listView;
    private LinearLayout emptyLayout;
    private ClassListAdapter3 classAdapter;
    private List<MyClassEntity.Data> dataList;
    /**
     * Next page to request: it is set to 1 before each reload and incremented only after a
     * successful non-empty page, so once page N is shown it holds N+1.
     */
    private int pageNo;
    private LoadingDialog.Builder loadingBuilder;    //加载动画显示
    public LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_class;
    }

    @Override
    public void initView() {
        context = this.getActivity();
        initLoadingDialog();
        // The presenter is set before initRefreshLayout, because the refresh listeners and
        // onResume call it.
        setPresenter(new MyClassPresenter(this));
        listView = (ListView) rootView.findViewById(R.id.grid_list);
        refreshLayout = (NormalPullToRefreshLayout) rootView.findViewById(R.id.ref_layout);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.list_not_content);

        initRefreshLayout();
    }

    private void initRefreshLayout() {
        dataList = new ArrayList<>();
        pageNo = 1;
        refreshLayout.setRefreshEnabled(true);
        refreshLayout.setLoadMoreEnabled(true);

        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // Example: after pages 1 and 2 have loaded, pageNo is 3; pulling down sets it to 1
                // and requests page 1, whose arrival replaces the list and moves pageNo to 2.
                pageNo = 1;
                presenter.requestClassList(classType, pageNo + "", "10");
            }

            @Override
            public void onLoadMore() {
                // No reset here: showClassList already moved pageNo past the last page shown.
                presenter.requestClassList(classType, pageNo + "", "10");
            }
        });
    }

    @Override
    public void showClassList(MyClassEntity myClassEntity) {
        // Both indicators are finished on every reply, since this one method serves refresh and
        // load-more alike.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();

        // getResult() is dereferenced directly, so the response must carry a non-null result; "0"
        // selects the success branch.
        if (myClassEntity.getResult().equals("0")) {
            if (myClassEntity.getData() != null&&myClassEntity.getData().size()>0) {
                listView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);

                if (pageNo == 1) {
                    if (classAdapter == null) {
                        // The first load adopts the response list itself as dataList, so the
                        // adapter and the fragment share one list instance that later pages change
                        // in place.
                        dataList = myClassEntity.getData();
                        classAdapter = new ClassListAdapter3(context, dataList, classType, presenter);
                        listView.setAdapter(classAdapter);
                    } else {
                        // A reload with an existing adapter clears and refills the shared list
                        // instead of replacing it, so the adapter's reference stays valid.
                        dataList.clear();
                        dataList.addAll(myClassEntity.getData());
                        classAdapter.notifyDataSetChanged();
                    }
                } else {
                    dataList.addAll(myClassEntity.getData());
                    classAdapter.notifyDataSetChanged();
                }
                // Example: page 1 arrives with 10 items, so pageNo becomes 2; load-more then asks
                // for "2", appends those items, and pageNo becomes 3.
                pageNo++;
            } else {
                // An empty later page leaves both the list and pageNo unchanged, so the next
                // load-more asks for the same page again.
                if (pageNo == 1) {
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // When a later page fails, the items already shown stay visible; only a failed first
            // page switches to the empty layout.
            if (pageNo == 1) {
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }

            if (!StringUtils.isEmpty(myClassEntity.getMassage())) {
                ToastUtils.show(myClassEntity.getMassage());
            } else {
                ToastUtils.show("获取数据失败！");
            }
        }

        // Runs for both success and failure: a non-empty message goes to MessageUtils.handle and
        // is toasted whenever that returns true, independent of the toasts above.
        String tip=myClassEntity.getMassage();
        if (!StringUtils.isEmpty(tip)&& MessageUtils.handle(tip)) {
            ToastUtils.show(tip);
        }
    }

    @Override
    public void showListError() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // Same page-1 rule as a failed result: a network error during load-more keeps the current
        // list.
        if (pageNo == 1) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        ToastUtils.show(context.getResources().getString(R.string.service_error));
    }

    @Override
    public void onRefundDetail(GetMessage getMessage,String orderSn) {
        // result and code are compared with equals directly, so both must be non-null in the
        // reply.
        String result=getMessage.getResult();
        String message=getMessage.getMassage();
        String data=getMessage.getData();
        String code=getMessage.getCode();

        StringUtils.check(data);
        if(result.equals("0")){
            if (!StringUtils.isEmpty(message)) {
                ToastUtils.show(message);
            }

            // Only code "200" opens MyRefundsActivity, passing the orderSn handed back by the
            // presenter together with the fixed "fromActivity" and "state" extras.
            if(code.equals("200")){
                //申请成功：订单状态为退款/售后
                Intent intent = new Intent(context, MyRefundsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("fromActivity", "1");
                bundle.putString("orderSn", orderSn);
                bundle.putString("state", "8");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

        }else{
            if (!StringUtils.isEmpty(message)) {
                ToastUtils.show(message);

                MessageUtils.handle(message);
            }
        }
    }

    @Override
    public void showRefundError() {
        ToastUtils.show(context.getResources().getString(R.string.service_error));
    }

    @Override
    public void onCancelSuccess(GetMessage getMessage) {
        getMessage.getResult();
        String message=getMessage.getMassage();

        // The list reloads from page 1 no matter what the result field holds.
        pageNo=1;
        presenter.requestClassList(classType,pageNo+"","10");
        if (!StringUtils.isEmpty(message)) {
            ToastUtils.show(message);

            MessageUtils.handle(message);
        }
    }

    @Override
    public void showCancelError() {
        ToastUtils.show(context.getResources().getString(R.string.service_error));
    }

    @Override
    public void bindEvent() {
        // The fragment itself is the click listener, and clicks arrive through onNoDoubleClick.
        emptyLayout.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            // Tapping the empty layout retries from page 1.
            case R.id.list_not_content:
                pageNo = 1;
                presenter.requestClassList(classType, pageNo + "", "10");
                break;
        }
    }

    @Override
    public void showLoading() {
        // loadingDialog stays null if initLoadingDialog failed, hence the guard; the presenter
        // calls showLoading and hideLoading around every request.
        if (loadingDialog != null)
            loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.cancel();
    }

    //生成dialog
    private void initLoadingDialog() {
        try {
            // The builder and the dialog are each created once; the dialog is cancelable, but not
            // by touching outside it.
            if (loadingBuilder == null) {
                loadingBuilder = new LoadingDialog.Builder(getActivity())
                        .setMessage(this.getResources().getString(R.string.loading))
                        .setCancelable(true)
                        .setCancelOutside(false);
            }
            if (loadingDialog == null) {
                loadingDialog = loadingBuilder.create();
            }
        } catch (Exception e) {
            // Any failure is only logged and leaves loadingDialog null.
            LogUtils.log("BaseFragment,Load错误：" + e.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The type comes from the arguments that MyClassActivity sets before committing the
        // fragment; getArguments() must not be null here.
        classType = getArguments().getString("type");
        // Every return to the foreground reloads from page 1, discarding the current paging
        // position.
        pageNo=1;
        presenter.requestClassList(classType, pageNo + "", "10");
        // The page name includes classType so each tab is counted separately; onPause must end the
        // same name.
        MobclickAgent.onPageStart("MyClassFragment" + classType); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyClassFragment"+classType);
    }

    @Override
    public void release() {
    }
}
