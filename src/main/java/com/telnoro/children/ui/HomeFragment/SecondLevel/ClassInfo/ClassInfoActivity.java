/*
 * Shows a paged list of class entries for the id passed in the intent, fetched only after a
 * one-shot location attempt. initView reads the title and id, then asks the presenter to request
 * the fine-location permission. The presenter calls back into startLocation, onLocationSuccess,
 * onLocationFailed or onLocationPermissionDenied, and each of the last three sends the first page
 * request through requestClassInfo. Results arrive in showClassInfo or showNoData. These share
 * pageIndex with the load-more callback to decide whether to build the adapter or append to it,
 * while showLoading and hideLoading drive one reused loading dialog.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.ClassInfo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.adapter.ClassInfoAdapter;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.OrderListEntity;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ClassInfoActivity extends BaseActivity<ClassInfoContract.Presenter> implements ClassInfoContract.View {

    private Context context;
    private String id;
    private String title;
    private LoadingDialog.Builder loadingBuilder;
    public LoadingDialog loadingDialog;
    private LinearLayout backLayout;
    private View statusBar;
    private TextView titleText;

    private NormalPullToRefreshLayout refreshLayout;
    private ListView listView;
    private ClassInfoAdapter adapter;
    /**
     * Rows currently shown; assigned from the first non-empty page and grown in place by later
     * pages.
     */
    private List<OrderListEntity.Data.List1> dataList;
    /**
     * Next page to request; starts at 1 and advances only when a page comes back non-empty, and
     * while it is 1 every response is handled as the first page.
     */
    private int pageIndex;
    private ImageView shareIcon;
    private ImageView collectionIcon;
    private LinearLayout rootLayout;

    /**
     * Set only by onLocationSuccess; the load-more callback reuses these, so after a denied or
     * failed location they are still null.
     */
    private String longitude;
    private String latitude;

    private RxPermissions permissions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears any fullscreen flag so the system status bar shows above the layout.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_classinfo);
    }

    @Override
    public void initView() {
        context = this;
        initBase();
        setPresenter(new ClassInfoPresenter(this));
        // Any exception in the setup below is reported to Umeng analytics, and the remaining steps
        // are skipped.
        try {
            // The title-bar icons are looked up through rootView, the other views through the
            // activity; both icons are hidden on this screen.
            collectionIcon = (ImageView) rootView.findViewById(R.id.title_collection);
            collectionIcon.setVisibility(View.GONE);
            shareIcon = (ImageView) rootView.findViewById(R.id.title_share);
            shareIcon.setVisibility(View.GONE);
            titleText = (TextView) rootView.findViewById(R.id.text_title);
            statusBar = findViewById(R.id.statusBarView);
            setStatusBarColor(statusBar);
            setLightStatusBar(true);
            initLoadingDialog();
            backLayout = (LinearLayout) findViewById(R.id.lin_back);
            listView = (ListView) findViewById(R.id.classinfo_list);
            refreshLayout = (NormalPullToRefreshLayout) findViewById(R.id.classinfo_recycler);
            rootLayout = (LinearLayout) findViewById(R.id.lin_classinfo);
            // Load-more stays off until a response reaches showClassInfo, so onLoadMore cannot ask
            // for a page before the first one has been handled.
            refreshLayout.setLoadMoreEnabled(false);
            // Must run after titleText is found, since it writes the title into it; it also sets
            // the id used by every request.
            initIntentData();
            pageIndex = 1;
            permissions = new RxPermissions(this);
            // Starts the permission, location and first-load chain; the first page is requested
            // from whichever location callback ends it, not from here.
            presenter.requestLocationPermission(permissions);
            refreshLayout.setRefreshListener(new RefreshListener() {
                @Override
                public void onRefresh() {
                }

                @Override
                public void onLoadMore() {
                    // Requests the next page with the coordinates stored by onLocationSuccess.
                    requestClassInfo(pageIndex, longitude, latitude);
                }
            });
        } catch (Exception e) {
            MobclickAgent.reportError(Application.getInstance(), "ClassInfoActivity： " + e.toString());
        }
    }

    /**
     * Builds the non-cancelable loading dialog once; the null checks make repeat calls reuse it,
     * and if creation throws the dialog stays null and showLoading and hideLoading do nothing.
     */
    private void initLoadingDialog() {
        try {
            if (loadingBuilder == null) {
                loadingBuilder = new LoadingDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.loading))
                        .setShowMessage(true)
                        .setCancelable(false);
            }
            if (loadingDialog == null) {
                loadingDialog = loadingBuilder.create();
            }
        } catch (Exception e) {
            LogUtils.log("BaseActivity,Load错误：" + e.toString());
        }
    }

    private void initIntentData() {
        // Without extras both title and id stay null, and requests go out with a null id.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            titleText.setText(title);
            id = bundle.getString("id");
        }
    }

    /**
     * Every request uses the id held by the activity; only the page and coordinates vary.
     */
    private void requestClassInfo(int pageIndex, String longitude, String latitude) {
        presenter.loadClassInfo(id, pageIndex, longitude, latitude);
    }

    @Override
    public void bindEvent() {
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
        }
    }

    @Override
    public void showClassInfo(OrderListEntity times) {
        // Stops the refresh indicator first, whichever branch follows.
        refreshLayout.finishRefresh();
        // A non-empty first list builds a new adapter and moves pageIndex to 2; an empty or null
        // list shows the black empty-state background and leaves pageIndex at 1.
        if (pageIndex == 1) {
            refreshLayout.setLoadMoreEnabled(true);
            rootLayout.setBackground(getResources().getDrawable(R.color.white));
            if (times.getData().getList() != null && times.getData().getList().size() != 0) {
                dataList = times.getData().getList();
                listView.areFooterDividersEnabled();
                adapter = new ClassInfoAdapter(context, dataList);
                listView.setAdapter(adapter);
                pageIndex++;
            } else {
                rootLayout.setBackground(getResources().getDrawable(R.drawable.black));
            }
        } else {
            // For later pages, a null or empty list only shows a toast and keeps pageIndex, so the
            // next load-more asks for the same page again. A non-empty list is appended to
            // dataList, which the adapter was built with, and pageIndex moves on, e.g. from 2 to
            // 3.
            if (times.getData().getList() == null) {
                ToastUtils.showShort("\u6682\u65e0\u6570\u636e");
            } else if (times.getData().getList().size() != 0) {
                List<OrderListEntity.Data.List1> list = times.getData().getList();
                dataList.addAll(list);
                adapter.notifyDataSetChanged();
                pageIndex++;
            } else {
                ToastUtils.showShort("\u6682\u65e0\u6570\u636e");
            }
        }
    }

    @Override
    public void showNoData() {
        refreshLayout.finishRefresh();
        if (pageIndex != 1) {
            ToastUtils.showShort("\u6682\u65e0\u6570\u636e");
        } else {
            rootLayout.setBackground(getResources().getDrawable(R.drawable.black));
        }
    }

    @Override
    public void startLocation() {
        // Reached from the presenter once the permission is granted; passes the activity context
        // so the location client can be created.
        presenter.startLocation(context);
    }

    @Override
    public void onLocationPermissionDenied() {
        ToastUtils.showShort("请打开定位权限！");
        // Falls back to the first-page request with empty coordinates, so the list still loads
        // without location.
        requestClassInfo(pageIndex, "", "");
    }

    @Override
    public void onLocationSuccess(String longitude, String latitude) {
        // Coordinates are kept for later load-more requests before the first page is requested
        // with them.
        this.longitude = longitude;
        this.latitude = latitude;
        requestClassInfo(pageIndex, this.longitude, this.latitude);
    }

    @Override
    public void onLocationFailed() {
        ToastUtils.showShort("定位失败！");
        // Same fallback as a denied permission: the page is requested with empty coordinates.
        requestClassInfo(pageIndex, "", "");
    }


    @Override
    public void onRetry() {
    }

    @Override
    public void showLoading() {
        // Null when initLoadingDialog failed, in which case no dialog is shown.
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
}
