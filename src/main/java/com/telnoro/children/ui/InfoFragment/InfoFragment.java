/*
 * Shows info categories as tabs over a ViewPager, with a no-content view as the fallback. initView
 * finds the views and asks the presenter for the types. showInfoTypes turns each returned item
 * into an InfoLabel in labels, then setupViewPager builds the pager adapter over that list and
 * links the tab strip. A non-"200" code or a request error swaps the pager for the no-content
 * view, which can be tapped to request again. A response whose message contains the checked phrase
 * triggers one automatic retry, tracked by infoTypesRetried.
 */
package com.telnoro.children.ui.InfoFragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.telnoro.children.R;
import com.telnoro.children.adapter.InfoFragmentSubAdapter;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.listener.InfoViewPagerListener;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.reponse.InfoLabel;
import com.telnoro.children.reponse.InfoTypeList;
import com.telnoro.children.view.SlidingTabView;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InfoFragment extends BaseFragment<InfoContract.Presenter> implements InfoContract.View {

    private LoadingDialog.Builder dialogBuilder;
    public LoadingDialog loadingDialog;
    private ViewPager viewPager;
    private SlidingTabView tabView;
    private InfoFragmentSubAdapter labelAdapter;
    private LinearLayout noContentView;
    private LinearLayout infoView;
    private List<InfoLabel> labels;
    private View statusBarView;
    /**
     * Allows a single automatic retry for each run of failures. It is set when a retry is issued
     * and cleared by the next code "200" response.
     */
    private boolean infoTypesRetried;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_info;
    }


    @Override
    public void initView() {
        statusBarView = rootView.findViewById(R.id.statusBarView);
        tabView = (SlidingTabView) rootView.findViewById(R.id.sliding_tab);
        noContentView = (LinearLayout) rootView.findViewById(R.id.no_content);
        infoView = (LinearLayout) rootView.findViewById(R.id.lin_info);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        // The loading dialog is created only at the end of initView, after this first request, so
        // any showLoading call made as the request starts finds loadingDialog null and does
        // nothing.
        createPresenter();
        presenter.loadInfoTypes();
        labels = new ArrayList<>();
        initStatusBar(getActivity(), statusBarView);
        initLoadingDialog();
    }

    /**
     * Creates the builder and the dialog lazily, each at most once. On an exception it only logs,
     * and loadingDialog may stay null, which showLoading and hideLoading tolerate.
     */
    private void initLoadingDialog() {
        try {
            if (dialogBuilder == null)
                dialogBuilder = new LoadingDialog.Builder(getActivity())
                        .setMessage(getResources().getString(R.string.loading))
                        .setShowMessage(true)
                        .setCancelable(false);
            if (loadingDialog == null)
                loadingDialog = dialogBuilder.create();
        } catch (Exception e) {
            LogUtils.log("BaseActivity,Load错误：" + e.toString());
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Needs labelAdapter, so it must run after setupViewPager creates it. It refreshes the
     * adapter, attaches the tab strip to the pager and jumps to the first tab without animation.
     */
    public void showLabels(List<InfoLabel> labels) {
        this.labels = labels;
        labelAdapter.notifyDataSetChanged();
        tabView.setViewPager(viewPager);
        viewPager.setCurrentItem(0,false);
    }
    public void setupViewPager() {
        // The adapter and the page listener both receive the labels list that showInfoTypes has
        // just filled.
        labelAdapter = new InfoFragmentSubAdapter(getChildFragmentManager(), labels, getActivity());
        viewPager.setAdapter(labelAdapter);
        //定义viewPager 的界面应该维持几页
        viewPager.setOffscreenPageLimit(0);
        viewPager.setOnPageChangeListener(new InfoViewPagerListener(labels));
        showLabels(labels);
        // Only a successful type list reaches this point, so the pager replaces the no-content
        // view.
        noContentView.setVisibility(View.GONE);
        infoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindEvent() {
        // Clicks on the no-content view are handled by this fragment, and onNoDoubleClick reloads
        // the types for that id.
        noContentView.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.no_content:
                presenter.loadInfoTypes();
                break;
        }
    }

    @Override
    public void showInfoTypes(InfoTypeList infoTypes) {
        try {
            // Only code "200" counts as success; an empty data list then changes nothing on
            // screen.
            if(infoTypes.getCode().equals("200")){
                infoTypesRetried=false;
                if(infoTypes.getData().size()>0){
                    int i = 0;
                    for(i = 0;i < infoTypes.getData().size();i++){
                        // Ids arrive as strings. A non-numeric id throws here, and the catch below
                        // reports it, keeping the labels added so far and skipping setupViewPager.
                        int id = Integer.parseInt(((InfoTypeList.Data) infoTypes.getData().get(i)).getId());
                        labels.add(new InfoLabel(id,((InfoTypeList.Data) infoTypes.getData().get(i)).getName()));
                    }
                    setupViewPager();
                }
            }else{
                noContentView.setVisibility(View.VISIBLE);
                noContentView.setBackground(getResources().getDrawable(R.drawable.black));
                infoView.setVisibility(View.GONE);
                String msg = infoTypes.getMassage();
                if (StringUtils.isEmpty(msg)) {
                    ToastUtils.show("暂无数据！");
                }else{
                    MessageUtils.handleMessage(msg);
                    // Retries once on the checked phrase. The first such response reloads, and a
                    // second one in a row falls through to the toast because the flag is still
                    // set.
                    if(msg.contains("登录信息已过期") && !infoTypesRetried){
                        infoTypesRetried=true;
                        presenter.loadInfoTypes();
                    }else{
                        ToastUtils.show("暂无数据！");
                    }
                }
            }
        }catch (Exception e){
            MobclickAgent.reportError(Application.getInstance(),"InfoFragment:"+e.toString());
        }
    }

    @Override
    public void showError(String msg) {
        // Uses the same fallback as a non-"200" response, but the toast appears only when no
        // message came with the error.
        noContentView.setVisibility(View.VISIBLE);
        noContentView.setBackground(getResources().getDrawable(R.drawable.black));
        infoView.setVisibility(View.GONE);
        if (StringUtils.isEmpty(msg)) {
            ToastUtils.show("网络故障");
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getUserVisibleHint();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking; onPause ends it under the same name.
        MobclickAgent.onPageStart("InfoFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InfoFragment");
    }
}
