/*
 * Shows one paged list of info items for the type given in the fragment arguments, with
 * pull-to-refresh and pull-to-load-more. initView wires the views, creates the presenter, stores
 * the type in it and requests page 1, and the refresh listener requests later pages. The presenter
 * calls showLoading, then showInfoList or showLoadError, then hideLoading. pageNum is the paging
 * cursor that these parts share: refresh resets it to 1, and it moves forward only after a
 * non-empty page arrives.
 */
package com.telnoro.children.ui.InfoFragment.InfoFragmentSub;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telnoro.children.R;
import com.telnoro.children.adapter.InfoListAdapter;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.reponse.InfoTypeList;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class InfoSubFragmen extends BaseFragment<InfoSubContract.Presenter> implements InfoSubContract.View {
    public LoadingDialog loadingDialog;
    private ListView listView;
    private InfoListAdapter adapter;
    private LoadingDialog.Builder dialogBuilder;
    private NormalPullToRefreshLayout refreshLayout;
    private List<InfoTypeList.Data> infoList;
    /**
     * Next page to request; starts at 1 and is raised only in showInfoList, when a page has items.
     */
    private int pageNum = 1;
    private LinearLayout emptyLayout;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_info_sub;
    }

    @Override
    public void onNoDoubleClick(View v) {


    }

    @Override
    public void initView() {
        listView=rootView.findViewById(R.id.infosub_list);
        refreshLayout=rootView.findViewById(R.id.infosub_recycler);
        emptyLayout=rootView.findViewById(R.id.no_content);
        // The presenter is used on the lines below only after this call.
        createPresenter();
        // The "id" argument becomes the info type that each load request passes as its third
        // parameter.
        presenter.setInfoType(getArguments().getInt("id"));
        // The dialog is built before the first load so that showLoading, which the presenter calls
        // as the request starts, has a dialog to show.
        initLoadingDialog();
        // Page number, page size and type are sent as strings, and the page size is fixed at 10.
        presenter.loadInfoList(pageNum+"","10",presenter.getInfoType()+"");
        listView.areFooterDividersEnabled();

        refreshLayout.setPullRefreshEnabled(true);
        refreshLayout.setPullLoadEnabled(true);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh restarts at page 1, so showInfoList takes its first-page branch and
                // replaces the adapter instead of appending.
                pageNum = 1;
                presenter.loadInfoList(pageNum+"","10",presenter.getInfoType()+"");
            }

            @Override
            public void onLoadMore() {
                // pageNum already points past the last page shown; for example, after pages 1 and
                // 2 have loaded it is 3.
                presenter.loadInfoList(pageNum+"","10",presenter.getInfoType()+"");
            }
        });
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void initData() {
    }

    /**
     * Builds the builder and the dialog at most once each; a failure is logged and leaves
     * loadingDialog null, which showLoading and hideLoading check for.
     */
    private void initLoadingDialog() {
        try {
            if (dialogBuilder == null) {
                dialogBuilder = new LoadingDialog.Builder(context)
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false);
            }
            if (loadingDialog == null) {
                loadingDialog = dialogBuilder.create();
            }
        } catch (Exception e) {
            LogUtils.log("BaseFragment,Load错误：" + e.toString());
        }
    }

    @Override
    public void showInfoList(InfoTypeList infoTypeList) {
        // Both indicators are stopped first, so the pull gesture ends whatever the response holds.
        refreshLayout.stopRefresh();
        refreshLayout.stopLoadMore();
        try {
            if (infoTypeList.getCode().equals("200")){
                // On page 1 a non-empty result replaces the list and the adapter; later pages
                // append to the same list.
                if (pageNum==1){
                    if (infoTypeList.getData() != null && infoTypeList.getData().size() > 0) {
                        emptyLayout.setVisibility(View.GONE);//空的布局
                        refreshLayout.setVisibility(View.VISIBLE);
                        refreshLayout.stopRefresh();
                        infoList=infoTypeList.getData();
                        adapter = new InfoListAdapter(getActivity(), infoList);
                        listView.setAdapter(adapter);
                        // Example: page 1 returns 10 items, so pageNum becomes 2 and the next
                        // load-more requests page "2"; an empty page leaves it unchanged and shows
                        // the no-data toast.
                        pageNum++;
                    } else {
                        ToastUtils.show("暂无数据！");
                    }
                }else {
                    if (infoTypeList.getData() != null && infoTypeList.getData().size() > 0) {
                        // Appends into the list the adapter was built on, so notifyDataSetChanged
                        // is enough to show the new rows.
                        infoList.addAll(infoTypeList.getData());
                        adapter.notifyDataSetChanged();
                        pageNum++;
                    } else {
                        ToastUtils.show("暂无数据！");
                    }
                }
            }else {
                ToastUtils.show("暂无数据！");
            }
        } catch (Exception e) {
            refreshLayout.stopRefresh();
            MobclickAgent.reportError(Application.getInstance(),"InfoFragment:"+ e.toString());
        }
    }

    @Override
    public void showLoadError() {
        refreshLayout.stopRefresh();
        refreshLayout.stopLoadMore();
        // The no-data toast appears only once at least one page has loaded; a failed first load
        // just stops the indicators.
        if (pageNum != 1) {
            ToastUtils.show("暂无数据");
        }
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null){
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null){
            loadingDialog.cancel();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause let analytics record time spent on this screen.
        MobclickAgent.onPageStart("InfoSubFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InfoSubFragment");
    }
}
