/*
 * Shows a paged list of answer entries loaded through AnswerPresenter, with pull-down refresh,
 * pull-up load-more, a search entry, a compose button and an empty view that retries on tap.
 * initViews finds the views and creates the presenter. A resume, a pull-down or a tap on the empty
 * view each restart at page 1, while a pull-up asks for the page held in pageNum. Replies come
 * back through showAnswers or showLoadError. These end both refresh animations, choose between the
 * list and the empty view, and advance pageNum only when a page contains rows.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.Answer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.R;
import com.telnoro.children.adapter.AnswerDoubtsAdapter;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.MdhGetAnswerDoubtsList;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.Answer.PutAnswer.PutAnswerActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.Answer.Search.AnswerSearchActivity;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 *
 * 他人答疑
 *
 * */
public class AnswerActivity extends BaseActivity<AnswerContract.Presenter> implements AnswerContract.View {

    private Context context;

    private LinearLayout backButton;
    private TextView titleText;
    private TextView rightText;
    private View statusBarView;

    private ListView listView;
    private NormalPullToRefreshLayout refreshLayout;
    private LinearLayout searchLayout;
    private TextView searchText;

    private ImageView editButton;

    private LinearLayout emptyLayout;

    /**
     * Rows shown by the list. Page 1 replaces this reference with the reply's list, and later
     * pages are appended to it with addAll.
     */
    private List<MdhGetAnswerDoubtsList.Data.List1> dataList;
    private AnswerDoubtsAdapter adapter;
    /**
     * Number of the next page to request, starting at 1. It goes up only after a page with rows
     * arrives, so an empty or failed load-more asks for the same page again.
     */
    private int pageNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newinfo_tab1_answer);
    }

    @Override
    public void initViews() {
        context = this;

        // Must run before the lookups below, because most of them search through rootView.
        initRootView();

        // The presenter is created here, and onResume and the refresh listener both call
        // presenter.loadAnswers, so initViews must have run before either of them.
        setPresenter(new AnswerPresenter(this));

        backButton = findViewById(R.id.lin_back);
        statusBarView = rootView.findViewById(R.id.statusBarView);
        rightText = findViewById(R.id.text_right);
        titleText = findViewById(R.id.text_title);
        listView = rootView.findViewById(R.id.grid_list);
        refreshLayout = rootView.findViewById(R.id.ref_layout);
        editButton = rootView.findViewById(R.id.img_edit);
        searchText = rootView.findViewById(R.id.et_search_main);
        searchLayout = rootView.findViewById(R.id.lin_search);
        emptyLayout = rootView.findViewById(R.id.list_not_content);

        setupRefresh();
    }

    private void setupRefresh() {

        setStatusBarColor(statusBarView);

        rightText.setVisibility(View.GONE);

        searchText.setText(getResources().getString(R.string.newinfo_tab1_answer_search_hint));

        titleText.setText(getResources().getString(R.string.newinfo_tab1_grid3));

        pageNum = 1;

        refreshLayout.setLoadMoreEnabled(true);//使能上拉加载更多
        refreshLayout.setRefreshEnabled(true);//使能下拉刷新

        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {//下拉

                // A pull-down goes back to page 1, so showAnswers replaces the rows instead of
                // appending to them.
                pageNum = 1;

                presenter.loadAnswers(pageNum,"10","");

            }

            @Override
            public void onLoadMore() {//上拉

                // Asks for the page after the last one that held rows. For example, once page 1
                // has loaded, pageNum is 2.
                presenter.loadAnswers(pageNum,"10","");

            }
        });
    }


    @Override
    public void showAnswers(MdhGetAnswerDoubtsList list) {

        // Both animations are ended because a single callback serves the pull-down and the pull-up
        // alike.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        if(list.getResult().equals("0")) {
            if (list.getData().getList() != null && list.getData().getList().size() > 0) {
                listView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);

                // Page 1 builds a new adapter around the reply's rows. Later pages append to
                // dataList and notify the existing adapter, so an adapter must already exist from
                // an earlier page 1.
                if(pageNum == 1) {
                    dataList = list.getData().getList();
                    adapter = new AnswerDoubtsAdapter(context,dataList);
                    listView.setAdapter(adapter);
                }else {
                    dataList.addAll(list.getData().getList());
                    adapter.notifyDataSetChanged();
                }

                pageNum++;
            } else {
                // An empty later page leaves the rows already shown untouched. Only an empty first
                // page switches to the empty view.
                if (pageNum == 1) {
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }else {
            // On a non-zero result, rows already shown stay visible unless this was page 1. The
            // server message is toasted, or a fixed fallback text when the message is empty.
            if(pageNum == 1) {
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            if(!StringUtils.isEmpty(list.getMassage())) {
                ToastUtils.showToast(list.getMassage());
            }else {
                ToastUtils.showToast("获取数据失败！");
            }
        }

        // This toasts only for a successful result, since the failure branch already shows its
        // message; shouldShow still runs on failure, so an expired login is cleared.
        String massage = list.getMassage();
        if (!StringUtils.isEmpty(massage)) {
            if (MessageUtils.shouldShow(massage) && list.getResult().equals("0")) {
                ToastUtils.showToast(massage);
            }
        }

    }

    @Override
    public void showLoadError() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ToastUtils.showToast("获取数据失败！");
        // A failed load-more keeps the existing rows. Only a failed first page shows the empty
        // view, which can then be tapped to retry.
        if (pageNum == 1) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public void bindEvent() {
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.img_edit:
                startActivity(new Intent(AnswerActivity.this,PutAnswerActivity.class));
                break;
            case R.id.lin_search:
                startActivity(new Intent(this,AnswerSearchActivity.class));
                break;
            case R.id.list_not_content:
                // Tapping the empty view retries from page 1 with the same page size of 10.
                pageNum = 1;
                presenter.loadAnswers(pageNum,"10","");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Each resume, including the first, reloads from page 1. initViews does not start a load
        // by itself.
        pageNum = 1;
        presenter.loadAnswers(pageNum,"10","");
    }

}
