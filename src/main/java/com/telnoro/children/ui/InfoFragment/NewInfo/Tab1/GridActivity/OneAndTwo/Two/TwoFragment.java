/*
 * Shows a paged, pull-to-refresh recommend list whose type is derived from the title argument.
 * initViews prepares the loading dialog, sets the presenter and issues the first load, and results
 * come back through showRecommendList or showLoadError. Refresh and a tap on the empty view reset
 * the shared pageNo to 1, and each success increments it. A page-1 response replaces the list, and
 * later pages extend it. bindEvent relies on emptyView having been found in initViews.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.OneAndTwo.Two;

import android.widget.LinearLayout;
import android.widget.ListView;

import com.telnoro.children.R;
import com.telnoro.children.adapter.RecommendAdapter;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.reponse.MdhGetRecommendList;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;

import java.util.List;

public class TwoFragment extends BaseFragment<TwoContract.Presenter> implements TwoContract.View {
    private String title;
    private ListView listView;
    private NormalPullToRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private String type;
    /**
     * Next page to request. Example: once pages 1 and 2 have loaded it is 3, so load-more asks for
     * page 3; a failed load leaves it unchanged, so the same page is retried.
     */
    private int pageNo;
    /**
     * List from the latest page-1 response, given to the adapter; later pages are added to this
     * same list.
     */
    private List<MdhGetRecommendList.Data.List1> dataList;
    private RecommendAdapter adapter;
    private LoadingDialog.Builder dialogBuilder;
    /**
     * Null when building fails in initLoadingDialog, hence the checks in showLoading and
     * hideLoading.
     */
    public LoadingDialog loadingDialog;

    @Override
    public void initViews() {
        context = getActivity();
        // Prepared before the first load so that load's showLoading call finds a dialog.
        initLoadingDialog();
        setPresenter(new TwoPresenter(this));
        listView = (ListView) rootView.findViewById(R.id.grid_list);
        refreshLayout = (NormalPullToRefreshLayout) rootView.findViewById(R.id.ref_layout);
        emptyView = (LinearLayout) rootView.findViewById(R.id.list_not_content);
        title = getArguments().getString("title");
        // Compares the title with four string resources to choose type "0" to "3"; an unmatched
        // title leaves type null.
        if (title.equals(getResources().getString(R.string.newinfo_tab1_grid1_1))) {
            type = "0";

        } else if (title.equals(getResources().getString(R.string.newinfo_tab1_grid1_2))) {
            type = "1";

        } else if (title.equals(getResources().getString(R.string.newinfo_tab1_grid2_1))) {
            type = "2";

        } else if (title.equals(getResources().getString(R.string.newinfo_tab1_grid2_2))) {
            type = "3";
        }
        setupRefresh();
    }

    private void setupRefresh() {
        pageNo = 1;
        refreshLayout.setRefreshEnabled(true);
        refreshLayout.setLoadMoreEnabled(true);
        presenter.loadRecommendList(pageNo, "10", type);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                presenter.loadRecommendList(pageNo, "10", type);
            }

            @Override
            public void onLoadMore() {
                presenter.loadRecommendList(pageNo, "10", type);
            }
        });

    }

    @Override
    public void showRecommendList(MdhGetRecommendList recommendList) {
        // Both are finished since one callback answers a refresh and a load-more alike.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // Result "0" is success; every other result goes to the failure branch.
        if (recommendList.getResult().equals("0")) {
            listView.setVisibility(android.view.View.VISIBLE);
            emptyView.setVisibility(android.view.View.GONE);

            // Page 1 sets a fresh adapter over the new list; later pages append and notify the
            // current adapter.
            if (pageNo == 1) {
                dataList = recommendList.getData().getList();
                adapter = new RecommendAdapter(context, dataList, null, null);
                listView.setAdapter(adapter);
            } else {
                dataList.addAll(recommendList.getData().getList());
                adapter.notifyDataSetChanged();
            }
            pageNo++;
        } else {
            // On a failed later page the rows already shown stay; only a failed first page shows
            // the empty view.
            if (pageNo == 1) {
                listView.setVisibility(android.view.View.GONE);
                emptyView.setVisibility(android.view.View.VISIBLE);
            }
            if (!StringUtils.isEmpty(recommendList.getMassage())) {
                ToastUtils.show(recommendList.getMassage());
            } else {
                ToastUtils.show("获取数据失败！");
            }
        }
        // A successful response's message is toasted only if MessageUtils.isShowable accepts it;
        // the result check avoids repeating a failure message already toasted above.
        String message = recommendList.getMassage();
        if (!StringUtils.isEmpty(message) && com.telnoro.children.ProUtils.MessageUtils.isShowable(message) && recommendList.getResult().equals("0")) {
            ToastUtils.show(message);
        }

    }

    @Override
    public void showLoadError() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        ToastUtils.show("获取数据失败！");
        if (pageNo == 1) {
            listView.setVisibility(android.view.View.GONE);
            emptyView.setVisibility(android.view.View.VISIBLE);
        }
        int page = pageNo;
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null)
            loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.cancel();
    }

    /**
     * Creates the builder and dialog only while null, so later calls reuse them; an exception is
     * logged and loadingDialog stays null.
     */
    private void initLoadingDialog() {
        try {
            if (dialogBuilder == null)
                dialogBuilder = new LoadingDialog.Builder(getActivity())
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false);
            if (loadingDialog == null)
                loadingDialog = dialogBuilder.create();
        } catch (Exception e) {
            LogUtils.e("BaseFragment,Load错误：" + e.toString());
        }
    }

    @Override
    public void bindEvent() {
        emptyView.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.list_not_content:
                // Reset so the response counts as a first page and replaces the list.
                pageNo = 1;
                presenter.loadRecommendList(pageNo, "10", type);
                break;

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_info_new_tab1_grid_oneatwo;
    }

    @Override
    public void onPostInit() {

    }
}
