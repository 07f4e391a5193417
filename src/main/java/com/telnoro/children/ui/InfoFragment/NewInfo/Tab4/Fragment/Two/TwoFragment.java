/*
 * Shows a paged list of info items with pull-to-refresh and load-more, backed by TwoPresenter.
 * initView attaches the presenter, then setupRefresh creates the loading dialog and sends the
 * first request for page 1. Every response comes back through showInfoList or showError. A
 * page-one response replaces the list and a later page is appended. The shared page counter moves
 * forward only after a successful, non-empty page, so each load-more asks for the page after the
 * last one that loaded. The empty layout appears only when the first page fails or is empty, and
 * tapping it reloads from page 1.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab4.Fragment.Two;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.R;
import com.telnoro.children.adapter.InfoTypeAdapter;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.reponse.InfoTypeList;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;


public class TwoFragment extends BaseFragment<TwoContract.Presenter> implements TwoContract.View {
    private ListView listView;
    private NormalPullToRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private String title;
    /**
     * Next page to request. It is reset to 1 by a refresh or a tap on the empty layout, and only
     * showInfoList moves it forward.
     */
    private int page;
    /**
     * Backing list shared with the adapter. Page-one responses replace it; later pages are
     * appended to it so that notifyDataSetChanged picks them up.
     */
    private List<InfoTypeList.Data> dataList;
    private InfoTypeAdapter adapter;
    public LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadingBuilder;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_info_new_tab4_list;
    }

    @Override
    public void initView() {
        context = getActivity();
        // The presenter must be set before setupRefresh, because setupRefresh sends the first
        // request right away.
        setPresenter(new TwoPresenter(this));
        listView = (ListView) rootView.findViewById(R.id.grid_list);
        refreshLayout = (NormalPullToRefreshLayout) rootView.findViewById(R.id.ref_layout);
        title = getArguments().getString("title");
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.list_not_content);
        setupRefresh();
    }

    @Override
    public void clearCache() {
    }

    private void setupRefresh() {
        page = 1;
        // The dialog is created before the first loadList so that the presenter's showLoading call
        // has a dialog to show.
        initLoadingDialog();
        refreshLayout.setRefreshEnabled(true);
        refreshLayout.setLoadMoreEnabled(true);
        presenter.loadList(page,"10","36");
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                presenter.loadList(page,"10","36");
            }

            @Override
            public void onLoadMore() {
                // The page is not incremented here: it already points past the last loaded page.
                // For example, once page 1 has loaded, page is 2.
                presenter.loadList(page,"10","36");
            }

        });
    }

    @Override
    public void showInfoList(InfoTypeList mInfoType) {
        // Both indicators are stopped whatever the outcome, because refresh and load-more share
        // this callback.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

            // A result of "0" counts as success. Any other value takes the failure branch below.
            if(mInfoType.getResult().equals("0")){
                if(mInfoType.getData() != null && mInfoType.getData().size()>0) {
                    listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    // Example: page 1 returns 10 items, a new adapter is built and page becomes 2.
                    // The next load-more fetches page 2, appends it, and page becomes 3.
                    if (page == 1) {
                        dataList = mInfoType.getData();
                        adapter = new InfoTypeAdapter(context,dataList);
                        listView.setAdapter(adapter);
                    } else {
                        dataList.addAll(mInfoType.getData());
                        adapter.notifyDataSetChanged();
                    }
                    page++;
                }else{
                    // An empty later page leaves the loaded items on screen and page unchanged.
                    // Only an empty first page shows the empty layout.
                    if(page == 1){
                        listView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                if(page == 1){
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                if(!StringUtils.isEmpty(mInfoType.getMassage())) {
                    ToastUtils.show(mInfoType.getMassage());
                }else{
                    // Falls back to a fixed text when the server sent no message.
                    ToastUtils.show("获取数据失败！");
                }
            }

        String msg = mInfoType.getMassage();
        // On success, a server message is also shown, but only when it is non-empty and
        // MessageUtils.isValid accepts it.
        if (!StringUtils.isEmpty(msg) &&MessageUtils.isValid(msg) && mInfoType.getResult().equals("0")) {
            ToastUtils.show(msg);
        }
    }

    @Override
    public void showError() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A failed load-more keeps the existing list. Only a failed first page swaps in the empty
        // layout.
        if(page == 1){
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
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
    public void bindEvent() {
        emptyLayout.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.list_not_content:
                // A tap on the empty layout retries from the first page, so the response rebuilds
                // the adapter.
                page = 1;
                presenter.loadList(page,"10","36");
                break;
        }
    }

    private void initLoadingDialog() {
        // If creating the dialog throws, the error is only logged and loadingDialog stays null, so
        // showLoading and hideLoading then do nothing.
        try {
            if (loadingBuilder == null) {
                loadingBuilder = new LoadingDialog.Builder(getActivity())
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true).setCanceledOnTouchOutside(false);
            }

            if (loadingDialog == null) {
                loadingDialog = loadingBuilder.create();
            }

        } catch (Exception e) {
            LogUtils.e("BaseFragment,Load错误：" + e.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page-tracking start here is paired with the end in onPause under the same page name.
        MobclickAgent.onPageStart("Tab4TwoFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Tab4TwoFragment");
    }
}
