/*
 * Builds the first tab of the info screen: an auto-scrolling banner, three grid buttons that open
 * other screens, and a paged recommendation list that mixes in advertisements. The presenter does
 * the loading. Banners come back through showBanner, and list pages come back through
 * showRecommendList or showLoadError. pageNum follows the same rule as in the answer list: it
 * restarts at 1 on refresh or retry and advances only after a page with rows. A loading dialog is
 * built once before the first list request, and showLoading and hideLoading skip it when building
 * it failed.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.R;
import com.telnoro.children.adapter.RecommendAdapter;
import com.telnoro.children.utils.ImageUtils;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.reponse.MdhGetBanner;
import com.telnoro.children.reponse.MdhGetRecommendList;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.Answer.AnswerActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.OneAndTwo.OneAndTwoActivity;
import com.telnoro.children.view.MyListView;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewInfoTabOneFragment extends BaseFragment<NewInfoTabOneContract.Presenter> implements NewInfoTabOneContract.View2 {


    private Context context;

    private ViewPager viewPager;
    private LinearLayout bannerLayout;

    private LinearLayout grid1, grid2, grid3;

    private NormalPullToRefreshLayout refreshLayout;
    private MyListView listView;

    private LinearLayout noContentLayout;

    /**
     * Advertisements passed to the recommendation adapter next to the rows. The same list object
     * is kept across pages.
     */
    private List<MdhGetRecommendList.Data.Advertisement> advertisements;

    private List<MdhGetRecommendList.Data.List1> dataList;
    private RecommendAdapter adapter;
    /**
     * Next page to request, starting at 1. It is incremented only when a page holding rows
     * arrives, so an empty or failed load-more requests the same page again.
     */
    private int pageNum;

    /**
     * Built once by createLoadingDialog. It stays null if building it throws, and then showLoading
     * and hideLoading do nothing.
     */
    public LoadingDialog loadingDialog;

    private LoadingDialog.Builder builder;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_info_new_tab1;
    }

    @Override
    public void initView() {

        context = getActivity();

        setPresenter(new NewInfoTabOnePresenter(this));

        viewPager = rootView.findViewById(R.id.newinfo_viewPager);
        bannerLayout = rootView.findViewById(R.id.lin_banner_bat);

        grid1 = rootView.findViewById(R.id.lin_grid1);
        grid2 = rootView.findViewById(R.id.lin_grid2);
        grid3 = rootView.findViewById(R.id.lin_grid3);

        listView = rootView.findViewById(R.id.newinfo_tab1_list);
        refreshLayout = rootView.findViewById(R.id.ref_layout);

        noContentLayout = rootView.findViewById(R.id.list_not_content);

        // Runs last, because it uses viewPager and refreshLayout, which are found just above.
        loadData();
    }

    private void loadData() {

        pageNum = 1;

        // Created before any request, so showRecommendList always has a list to clear and fill.
        advertisements = new ArrayList<>();

        // The banner height follows the screen width. For example, a width of 1080 gives 1080 /
        // 2.15 = 502.3, which is cast down to 502.
        int height = (int) (StringUtils.getScreenWidth(context) / 2.15);
        ImageUtils.setViewSize(2, viewPager, height, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Built before loadRecommendList, whose first step is showLoading, so the dialog exists by
        // then.
        createLoadingDialog();

        presenter.loadBanner();

        refreshLayout.setLoadMoreEnabled(true);//使能上拉加载更多
        refreshLayout.setRefreshEnabled(true);//使能下拉刷新

        // Initial load of page 1, with five items per page.
        presenter.loadRecommendList(pageNum, "5", "");

        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down reloads the banner as well as page 1. A pull-up loads only the next
                // list page.
                presenter.loadBanner();

                pageNum = 1;
                presenter.loadRecommendList(pageNum, "5", "");

            }

            @Override
            public void onLoadMore() {
                presenter.loadRecommendList(pageNum, "5", "");
            }
        });

    }

    @Override
    public void showBanner(MdhGetBanner banner) {
        // Only a result of "0" rebuilds the banner. Otherwise the pager keeps whatever it showed
        // before.
        if (banner.getResult().equals("0")) {
            List<MdhGetBanner.Data> data = banner.getData();
            // The presenter builds the pages and dots and starts the auto-scroll.
            presenter.setupBanner(viewPager, data, bannerLayout, context);
        } else {
            banner.getMassage();
        }
    }

    @Override
    public void showBannerError() {

    }

    @Override
    public void showRecommendList(MdhGetRecommendList list) {

        // Both animations are ended because one callback answers the pull-down and the pull-up
        // alike.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        if (list.getResult().equals("0")) {
            if (list.getData().getList() != null && list.getData().getList().size() > 0) {
                listView.setVisibility(View.VISIBLE);
                noContentLayout.setVisibility(View.GONE);

                // One advertisement is appended per non-empty page. The list is created only in
                // loadData and is emptied when page 1 arrives.
                if (pageNum == 1) {
                    advertisements.clear();
                }
                if (list.getData().getAdvertisement() != null) {
                    advertisements.add(list.getData().getAdvertisement());
                }

                // Page 1 builds a new adapter over the reply's rows and the advertisement list.
                // Later pages append to dataList and notify the existing adapter.
                if (pageNum == 1) {
                    dataList = list.getData().getList();
                    adapter = new RecommendAdapter(context, dataList, advertisements, null);
                    listView.setAdapter(adapter);
                } else {
                    dataList.addAll(list.getData().getList());
                    adapter.notifyDataSetChanged();
                }
                pageNum++;
            } else {
                // An empty later page keeps the rows already shown. Only an empty first page shows
                // the no-content view.
                if (pageNum == 1) {
                    listView.setVisibility(View.GONE);
                    noContentLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // On a non-zero result the list stays visible unless this was page 1. Then the server
            // message is toasted, or a fixed fallback text if the message is empty.
            if (pageNum == 1) {
                listView.setVisibility(View.GONE);
                noContentLayout.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty(list.getMassage())) {
                ToastUtils.showToast(list.getMassage());
            } else {
                ToastUtils.showToast("获取数据失败！");
            }
        }
        // This runs for every result, but toasts only on success; the failure branch has shown it.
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

        // A failed load-more keeps the existing rows. Only page 1 switches to the no-content view.
        if (pageNum == 1) {
            listView.setVisibility(View.GONE);
            noContentLayout.setVisibility(View.VISIBLE);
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
            // The null check covers a dialog that failed to build in createLoadingDialog.
            loadingDialog.cancel();
        }
    }

    @Override
    public void releaseResources() {

    }


    @Override
    public void bindEvent() {
        grid1.setOnClickListener(this);
        grid2.setOnClickListener(this);
        grid3.setOnClickListener(this);

        noContentLayout.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            //重新加载
            case R.id.list_not_content:
                // Tapping the no-content view retries from page 1.
                pageNum = 1;
                presenter.loadRecommendList(pageNum, "5", "");
                break;

            //三宫格布局
            case R.id.lin_grid1:
                // The first two grid buttons open the same activity and differ only in the "title"
                // extra, which is read from a string resource.
                Intent intent1 = new Intent(context, OneAndTwoActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", context.getResources().getString(R.string.newinfo_tab1_grid1));
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.lin_grid2:
                Intent intent2 = new Intent(context, OneAndTwoActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("title", context.getResources().getString(R.string.newinfo_tab1_grid2));
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.lin_grid3:

                // The third grid button opens the answer list screen.
                startActivity(new Intent(context, AnswerActivity.class));
                break;
        }
    }

    private void createLoadingDialog() {
        try {
            // The builder and the dialog are each created once and reused if this method runs
            // again.
            if (builder == null) {
                builder = new LoadingDialog
                        .Builder(getActivity())
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true)
                        .setCancelOutside(false);
            }

            if (loadingDialog == null) {
                loadingDialog = builder.create();
            }

        } catch (Exception e) {
            // Any failure is logged and leaves loadingDialog null, which showLoading and
            // hideLoading allow for.
            LogUtils.log("BaseFragment,Load错误：" + e.toString());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the two names must stay
        // equal.
        MobclickAgent.onPageStart("NewInfoTabOne");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewInfoTabOne");
    }
}
