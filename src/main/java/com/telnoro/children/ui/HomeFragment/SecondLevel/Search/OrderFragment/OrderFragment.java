/*
 * Shows a paged list of education search results, and the request carries the device's coordinates
 * when they can be obtained. initView asks OrderPresenter to request the fine-location permission.
 * The presenter answers through startLocationAfterGrant, onLocationPermissionDenied,
 * onLocationSuccess or onLocationFailed, and each path that ends there calls requestOrders, with
 * empty coordinates when location is unavailable. Results come back through showOrders or
 * showNoData, which use pageNum to decide whether to build the list or append to it.
 * Pull-to-refresh sends the request again with the stored coordinates and the current pageNum.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.Search.OrderFragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telnoro.children.R;
import com.telnoro.children.adapter.EducationListAdapter;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.reponse.SearchOrderEntity;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderFragment extends BaseFragment<OrderContract.Presenter> implements OrderContract.View {


    private Context context;

    private LoadingDialog.Builder loadingBuilder;
    public LoadingDialog loadingDialog;

    /**
     * The next page to request. It starts at 1 and is incremented only after a page with an empty
     * message is shown, so a failed page is requested again on the next refresh.
     */
    private int pageNum;

    /**
     * The backing list shared with the adapter; later pages are appended to this same list in
     * place.
     */
    private List<SearchOrderEntity.Data.EducationList> educationList;
    private NormalPullToRefreshLayout refreshLayout;
    private ListView listView;
    private EducationListAdapter adapter;
    private LinearLayout emptyView;
    private String argContent;

    private RxPermissions permissions;
    /**
     * Set only by onLocationSuccess, so these stay null until a location fix arrives and a refresh
     * before then sends null coordinates.
     */
    private String longitude;
    private String latitude;
    private String searchKey;

    public static Fragment newInstance() {
        return new OrderFragment();
    }

    @Override
    public void onNoDoubleClick(View v) {
    }

    @Override
    public void initView() {

        setPresenter(new OrderPresenter(this));
        context = getActivity();
        emptyView = rootView.findViewById(R.id.lin_order);
        listView = rootView.findViewById(R.id.search_order_list);
        refreshLayout = rootView.findViewById(R.id.search_order_recycler);
        pageNum = 1;
        initLoadingDialog();

        // The presenter must already be set here, because presenter.requestPermission starts the
        // chain of callbacks that ends in the first requestOrders call.
        permissions = new RxPermissions(getActivity());
//开始定位之前请求地位权限
        presenter.requestPermission(permissions);

        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // showOrders has already advanced pageNum after the first page, so a pull here
                // fetches the next page and appends it instead of reloading page 1; for example,
                // after the first success it sends pageNum "2".
                requestOrders(pageNum, longitude, latitude, searchKey);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * Builds the query map with a fixed page size of 10 and sort "1". The search key is read from
     * the fragment's "content" argument rather than from the searchKey parameter, so an arguments
     * Bundle must be set on the fragment before any request.
     */
    private void requestOrders(int pageNum, String longitude, String latitude, String searchKey) {


        argContent = getArguments().getString("content");
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum + "");
        params.put("pageSize", "10");
        params.put("sort", "1");
        params.put("lng", longitude);
        params.put("lat", latitude);
        // An empty argument and the fixed literal label both become an empty search key.
        if (StringUtils.isEmpty(argContent) || argContent.equals("机构")) {
            argContent = "";
            params.put("searchKey", argContent);
        } else {
            params.put("searchKey", argContent);
        }
        presenter.requestOrders(params);
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_service_order;
    }

    @Override
    public void initData() {


    }

    private void initLoadingDialog() {
        try {
            if (null == loadingBuilder) {
                loadingBuilder = new LoadingDialog.Builder(baseContext)
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false);
            }
            if (null == loadingDialog) {
                loadingDialog = loadingBuilder.create();
            }
        } catch (Exception e) {
            LogUtils.log("BaseFragment,Load错误：" + e.toString());
        }
    }

    @Override
    public void showOrders(SearchOrderEntity entity) {


        // The refresh state ends first, so the pull indicator stops on every response path.
        refreshLayout.finishRefresh();
        // On page 1 a fresh adapter replaces any existing one. On later pages the same list object
        // is changed and the adapter notified, which needs educationList and adapter to have been
        // set by an earlier page-1 success.
        if (pageNum == 1) {
            if (StringUtils.isEmpty(entity.getMassage())) {
                educationList = entity.getData().getEducationList();
                listView.areFooterDividersEnabled();
                adapter = new EducationListAdapter(context, educationList, latitude);
                listView.setAdapter(adapter);
                pageNum++;
            } else {
                // On page 1 a non-empty message counts as a failure: the list is left untouched
                // and only the empty view's background changes.
                emptyView.setBackground(getResources().getDrawable(R.drawable.black));
            }


        } else {
            if (StringUtils.isEmpty(entity.getMassage())) {
                List<SearchOrderEntity.Data.EducationList> educationList2 = entity.getData().getEducationList();
                educationList.addAll(educationList2);
                adapter.notifyDataSetChanged();
                pageNum++;
            } else {
                ToastUtils.showShort(entity.getMassage());
            }
        }
        // Runs after both branches, so a message is also toasted here when MessageUtils classifies
        // it as an error; on later pages this can come in addition to the toast above.
        if (!StringUtils.isEmpty(entity.getMassage())) {
            String massage = entity.getMassage();
            if (MessageUtils.isErrorMessage(massage)) {
                ToastUtils.showShort(massage);
            }
        }
    }

    @Override
    public void showNoData() {

        refreshLayout.finishRefresh();
        // On page 1 the empty view is shown; on later pages the current list stays and only a
        // toast appears.
        if (pageNum != 1) {
            ToastUtils.showShort("暂无数据");
        } else {
            emptyView.setBackground(getResources().getDrawable(R.drawable.black));
        }
    }

    @Override
    public void startLocationAfterGrant() {
        presenter.startLocation(context);
    }

    @Override
    public void onLocationPermissionDenied() {
        ToastUtils.showShort("请打开定位权限！");
        // The request is still made, with empty coordinates and the current pageNum, so results
        // load without location.
        requestOrders(pageNum, "", "", "");
    }

    //定位成功
    @Override
    public void onLocationSuccess(String longitude, String latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        //请求经纬度后，在位置列表
        requestOrders(pageNum, this.longitude, this.latitude, searchKey);
    }

    //定位失败
    @Override
    public void onLocationFailed() {
        ToastUtils.showShort("定位失败！");
        requestOrders(pageNum, "", "", "");
    }


    @Override
    public void showLoading() {
        // The location fix and the order request both call showLoading, and the isShowing check
        // stops show from being called again on a dialog that is already visible.
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (null != loadingDialog) {
            loadingDialog.cancel();
        }
    }
}
