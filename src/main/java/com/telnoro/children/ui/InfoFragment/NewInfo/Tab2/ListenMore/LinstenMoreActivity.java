/*
 * Shows a paged list of listen books in a pull-to-refresh ListView, with the category chosen from
 * the title passed in the launching intent. initView finds the views and attaches
 * LinstenMorePresenter, then initPageData loads page 1 and wires the listeners: refresh reloads
 * page 1 and load-more requests the current page. The presenter calls back into
 * showListenBookList, which replaces the list on page 1, appends on later pages and advances the
 * page counter, or shows the server message on failure. The page counter, listenBooks and adapter
 * are the state these calls share.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab2.ListenMore;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.adapter.ListenBookListAdapter;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.MdhGetListenBookList;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;

import java.util.List;

public class LinstenMoreActivity extends BaseActivity<ListenMoreContract.ListenMorePresenterContract> implements ListenMoreContract.ListenMoreViewContract {
    private Context context;

    private LinearLayout backLayout;
    private TextView rightText, titleText;
    private View statusBar;
    private NormalPullToRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * Next page to request, starting at 1; it advances only after a response that carries items,
     * so a failed or empty load-more asks for the same page again.
     */
    private int page;

    /**
     * listenType is "0" or "1" depending on which string resource the title matches, and stays
     * null when it matches neither.
     */
    private String listenType, title;
    /**
     * Holds the list from the latest first-page response and backs the adapter; later pages are
     * appended into this same list.
     */
    private List<MdhGetListenBookList.Data.ListenBookList> listenBooks;
    private ListenBookListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newinfo_more);
    }

    @Override
    public void initView() {
        context = this;

        initBase();
        attachPresenter(new LinstenMorePresenter(this));

        titleText = findViewById(R.id.text_title);
        statusBar = findViewById(R.id.statusBarView);
        // This text is replaced by the intent title once initPageData runs.
        titleText.setText(getResources().getString(R.string.newinfo_tab1_put_answer));

        backLayout = findViewById(R.id.lin_back);

        rightText = findViewById(R.id.text_right);
        refreshLayout = findViewById(R.id.ref_layout);
        listView = findViewById(R.id.list_more);

        initPageData();
    }

    private void initPageData(){
        initLoadingDialog();

        setStatusBarColor(statusBar);
        readIntentTitle();
        titleText.setText(title);
        rightText.setVisibility(View.GONE);

        // The category is derived by comparing the intent title with two localized strings, so it
        // depends on the caller passing one of those exact texts.
        if (title.equals(getResources().getString(R.string.newinfo_listen_chile))) listenType = "0";
        else if (title.equals(getResources().getString(R.string.newinfo_listen_parent))) listenType = "1";

        page = 1;

        refreshLayout.setRefreshEnabled(true);
        refreshLayout.setLoadMoreEnabled(true);

        // Page number and page size go to the presenter as strings, with a fixed page size of 10.
        presenter.loadListenBooks(page + "", "10", listenType);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the next response replace the list and adapter instead of
                // appending to them.
                page = 1;
                presenter.loadListenBooks(page + "", "10", listenType);
            }

            @Override
            public void onLoadMore() {
                // No increment here, because page already points one past the last page that
                // loaded items.
                presenter.loadListenBooks(page + "", "10", listenType);
            }
        });
    }

    private void readIntentTitle() {
        // Without extras, title stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
        }
    }

    public LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadingBuilder;
    private void initLoadingDialog(){
        try {
            // The builder and the dialog are each created once, so calling this again reuses them.
            if (loadingBuilder == null) {
                loadingBuilder = new LoadingDialog.Builder(this).setMessage(getResources().getString(R.string.loading))
                        .setShowMessage(true)
                        .setCancelable(false);
            }
            if (loadingDialog == null){
                loadingDialog = loadingBuilder.create();
            }
        } catch (Exception e) {
            LogUtils.log("BaseFragment,Load错误：" + e.toString());
        }
    }

    @Override
    public void showListenBookList(MdhGetListenBookList message) {
        // Both indicators are stopped, whichever one started the request.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();

        if (message.getResult().equals("0")) {
            if (message.getData().getListenBookList() == null || message.getData().getListenBookList().size() <= 0) {
                // An empty first page clears the list. listenBooks is checked because it and the
                // adapter exist only after a non-empty first page has arrived.
                if (page == 1 && listenBooks != null) {
                    listenBooks.clear();
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (page == 1) {
                    // The response list becomes the backing list and gets a new adapter, so a
                    // refresh drops everything loaded before.
                    listenBooks = message.getData().getListenBookList();
                    adapter = new ListenBookListAdapter(context, listenBooks,false,0);
                    listView.setAdapter(adapter);
                }else {
                    listenBooks.addAll(message.getData().getListenBookList());
                    adapter.notifyDataSetChanged();
                }
                // Example: the first load fills page 1 and sets page to 2, load-more requests "2",
                // and success moves it to 3.
                page += 1;
            }
        }else {
            // The server message is shown when there is one; otherwise a fixed failure text is
            // shown.
            if (!StringUtils.isEmpty(message.getMassage())) {
                ToastUtils.showShort(message.getMassage());
            } else ToastUtils.showShort("获取数据失败！");
        }

        // Whatever the result, a non-empty server message is passed to MessageUtils.checkMessage
        // and shown on success when that returns true; the failure branch has shown it already.
        String messageStr = message.getMassage();
        if (!StringUtils.isEmpty(messageStr)) {
            if (MessageUtils.checkMessage(messageStr) && message.getResult().equals("0")) ToastUtils.showShort(messageStr);
        }
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null) loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.hide();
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

    @Override
    public void release() {

    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog window from outliving the activity.
        if (loadingDialog != null) loadingDialog.dismiss();
        super.onDestroy();
    }
}
