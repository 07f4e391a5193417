/*
 * Lists courses of one kind page by page, with pull-to-refresh and load-more. The kind comes from
 * the title in the launching Intent and is mapped to a course type code that every request
 * carries. The presenter delivers each page to showCourseList. pageIndex is the page to ask for
 * next: it starts at 1, returns to 1 on refresh, and grows by one after each non-empty page. Page
 * 1 replaces the list, and later pages are appended to it.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.CourseMore;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.adapter.CourseAdapter;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.MdhGetCourseDetail;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;

import java.util.List;

public class CoureseMoreActivity extends BaseActivity<CourseMoreContract.Presenter> implements CourseMoreContract.View2 {

    private Context context;
    //标题
    private TextView titleText;
    private View statusBarView;  //状态栏
    private LinearLayout backLayout;
    private TextView rightText;

    private NormalPullToRefreshLayout refreshLayout;
    private ListView listView;

    // Data
    private CourseAdapter courseAdapter;
    /**
     * The list shown by the adapter. The first page replaces it and later pages extend it.
     */
    private List<MdhGetCourseDetail.Data.CourseList> courseList;

    private String title;
    /**
     * Read with Bundle.getBoolean, so it is false when the extra is missing. It is passed to each
     * new CourseAdapter.
     */
    private boolean isShang;
    /**
     * Set from the title, and stays null when the title matches none of the three course names.
     */
    private String courseType;
    private int pageIndex;

    // 加载框
    public LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadingBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newinfo_more);
    }

    @Override
    public void initActivity() {
        context = this;
        // 初始化基础模块
        initBaseViews();
        setPresenter(new CoureseMorePresenter(this));
        titleText = (TextView) findViewById(R.id.text_title);
        statusBarView = (View) findViewById(R.id.statusBarView);
        backLayout = (LinearLayout) findViewById(R.id.lin_back);
        rightText = (TextView) findViewById(R.id.text_right);

        refreshLayout = (NormalPullToRefreshLayout) findViewById(R.id.ref_layout);
        listView = (ListView) findViewById(R.id.list_more);

        initPageViews();
    }

    private void initPageViews() {
        // Built first, so the load started below can show the dialog.
        this.initLoadingDialog();

        setStatusBarColor(statusBarView);

        // Must run before the title is used, since it fills title and isShang.
        readIntentExtras();

        titleText.setText(title);
        rightText.setVisibility(View.GONE);

        pageIndex = 1;
        refreshLayout.setRefreshEnabled(true);
        refreshLayout.setLoadEnabled(true);

        // The title picks the type: the three course title strings map to "0", "1" and "2".
        if (title.equals(getResources().getString(R.string.newinfo_tab3_coures1))) {
            courseType = "0";
        } else if (title.equals(getResources().getString(R.string.newinfo_tab3_coures2))) {
            courseType = "1";
        } else if (title.equals(getResources().getString(R.string.newinfo_tab3_coures3))) {
            courseType = "2";
        }
        // Page size is fixed at 10 for every request, and page numbers are sent as strings.
        presenter.loadCourseList("" + pageIndex, "10", courseType);

        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting first makes the reply count as page 1, so it replaces the list instead
                // of appending.
                pageIndex = 1;
                //重新加载数据，成功之后需要finishRefresh()关闭下拉刷新
                presenter.loadCourseList("" + pageIndex, "10", courseType);
            }

            // Asks for pageIndex as it stands, which already points past the last page received.
            // For example, after pages 1 and 2 have each returned items, it is 3.
            @Override
            public void onLoadMore() {
                //加载更多数据，成功之后需要对应finishLoadMore()
                presenter.loadCourseList("" + pageIndex, "10", courseType);
            }
        });
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            isShang = bundle.getBoolean("isShang");
        }
    }

    @Override
    public void showCourseList(MdhGetCourseDetail response) {
        // Both finish calls run whichever gesture started the load, so neither indicator keeps
        // spinning.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();

        if (response.getResult().equals("0")) {
            // An empty first page clears the list. An empty later page changes neither the list nor
            // pageIndex, so the next load-more asks for the same page again.
            if (response.getData().getCourseList() != null && response.getData().getCourseList().size() > 0) {
                if (pageIndex == 1) {
                    courseList = response.getData().getCourseList();
                    courseAdapter = new CourseAdapter(context, courseList, isShang, false, 0);
                    listView.setAdapter(courseAdapter);
                } else {
                    // Later pages are appended to the list given to the adapter, and the adapter
                    // is notified.
                    courseList.addAll(response.getData().getCourseList());
                    courseAdapter.notifyDataSetChanged();
                }
                pageIndex++;
            } else if (pageIndex == 1 && courseList != null) {
                courseList.clear();
                courseAdapter.notifyDataSetChanged();
            }
        } else {
            //获取数据失败
            if (pageIndex == 1) {

            } else {

            }
            // A failure keeps the current list and pageIndex, so the next load-more retries the
            // same page. The message, or a fallback text, is toasted.
            if (!StringUtils.isEmpty(response.getMassage())) {
                ToastUtils.show(response.getMassage());
            } else {
                ToastUtils.show("获取数据失败！");
            }
        }

        String msg = response.getMassage();
        // Requiring result "0" keeps a failure message from being toasted twice, since the branch
        // above already showed it.
        if (!StringUtils.isEmpty(msg) && MessageUtils.shouldShow(msg) && response.getResult().equals("0")) {
            ToastUtils.show(msg);
        }
    }

    @Override
    public void showLoadError() {
        // A failed request only stops the indicators; the list and page number are unchanged.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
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
    public void bindEvent() {
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Creates the builder and the dialog once, and repeat calls reuse them. If building throws,
     * the error is logged and loadingDialog stays null, which showLoading and hideLoading
     * tolerate.
     */
    private void initLoadingDialog() {
        try {
            if (loadingBuilder == null) {
                loadingBuilder = new LoadingDialog.Builder(this)
                        .setMessage(this.getResources().getString(R.string.loading))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false);
            }
            if (loadingDialog == null) {
                loadingDialog = loadingBuilder.build();
            }
        } catch (Exception e) {
            LogUtils.log("BaseFragment,Load错误：" + e.toString());
        }
    }

    @Override
    public void initData() {}
}
