/*
 * Shows two fixed-category info lists on one scrolling page, each with a link that opens
 * MoreActivity for the full paged list. initView finds the views and creates the presenter, and
 * loadData requests page 1 of both categories at once. ThreePresenter routes the replies to
 * showFirstList/showFirstError or showSecondList/showSecondError, so each list is updated on its
 * own. Each reply replaces that list's adapter outright, with no paging. The category ids set in
 * loadData are also passed as extras when opening MoreActivity, so the full list matches the
 * preview.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab4.Fragment.Three;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.telnoro.children.R;
import com.telnoro.children.adapter.InfoTypeAdapter2;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.reponse.InfoTypeList;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab4.Fragment.Three.More.MoreActivity;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.MyListView;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ThreeFragment extends BaseFragment<ThreeContract.Presenter>implements ThreeContract.View2{

    //课程列表1
    private MyListView courseList1;
    //课程列表2
    private MyListView courseList2;
    //刷新控件
    private NormalPullToRefreshLayout refreshLayout;
    //查看更多1
    private LinearLayout lookMore1Layout;
    //查看更多2
    private LinearLayout lookMore2Layout;
    //加载适配器1
    private InfoTypeAdapter2 adapter1;
    //数据1
    private List<InfoTypeList.Data> data1;
    //加载适配器2
    private InfoTypeAdapter2 adapter2;
    //数据2
    private List<InfoTypeList.Data> data2;
    //加载动画
    public LoadingDialog loadingDialog;
    //加载动画
    private LoadingDialog.Builder loadingBuilder;
    //滚动控件
    private ScrollView scrollView;
    //两个列表的分类id
    private String categoryId1, categoryId2;

    @Override
    public void initView() {
        context=getActivity();
        // The presenter has to exist before loadData issues the two requests.
        setPresenter(new ThreePresenter(this));
        lookMore1Layout = (LinearLayout)rootView.findViewById(R.id.lin_look_more1);
        lookMore2Layout = (LinearLayout)rootView.findViewById(R.id.lin_look_more2);
        courseList1 = (MyListView)rootView.findViewById(R.id.list_coures1);
        courseList2 = (MyListView)rootView.findViewById(R.id.list_coures2);
        refreshLayout = (NormalPullToRefreshLayout)rootView.findViewById(R.id.ref_layout);
        scrollView=(ScrollView)rootView.findViewById(R.id.newinfo_scrollView);
        loadData();
    }

    private void loadData() {
        //第一个列表的分类id
        categoryId1 = "38";
        //第二个列表的分类id
        categoryId2 = "39";
        // Built before the requests because showLoading is a no-op while loadingDialog is null.
        initLoadingDialog();
        // Pull and load-more are both switched off, and only page 1 with a page size of 10 is
        // requested for each list.
        refreshLayout.setPullEnabled(false);
        refreshLayout.setLoadMoreEnabled(false);
        //获取列表
        presenter.loadInfoList(1, "10", categoryId1);
        presenter.loadSecondList(1, "10", categoryId2);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads page 1 of both lists, replacing their adapters.
                presenter.loadInfoList(1, "10", categoryId1);
                presenter.loadSecondList(1, "10", categoryId2);
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void showFirstList(InfoTypeList data) {
        refreshLayout.stopRefresh();
        // On result "0" with items, the look-more link is shown and a new adapter replaces any
        // previous one. With no items, or a result other than "0", the link is hidden but the
        // adapter set earlier stays on the list.
        if (data.getResult().equals("0")) {
            if (data.getData() != null && data.getData().size() > 0) {
                lookMore1Layout.setVisibility(View.VISIBLE);
                data1 = data.getData();
                adapter1 = new InfoTypeAdapter2(context, data1, false, 0);
                courseList1.setAdapter(adapter1);
            } else {
                lookMore1Layout.setVisibility(View.GONE);
            }
        } else {
            lookMore1Layout.setVisibility(View.GONE);
            // The generic failure toast appears only when the server sent no message; a non-empty
            // message is handled by the check below instead.
            if (StringUtils.isEmpty(data.getMassage())) {
                ToastUtils.show("获取数据失败！");
            }
        }
        // Unlike MoreActivity, this check runs on success and failure alike; e.g. result "1" with
        // a non-empty message that passes isMessageValid shows that message, while one that fails
        // it shows nothing.
        String massage = data.getMassage();
        if(!StringUtils.isEmpty(massage) && MessageUtils.isMessageValid(massage)){
            ToastUtils.show(massage);
        }
    }

    @Override
    public void showFirstError() {
        lookMore1Layout.setVisibility(View.GONE);
        refreshLayout.stopRefresh();
    }

    @Override
    public void showSecondList(InfoTypeList data) {
        refreshLayout.stopRefresh();
        if (data.getResult().equals("0")) {
            if (data.getData() != null && data.getData().size() > 0) {
                lookMore2Layout.setVisibility(View.VISIBLE);
                data2 = data.getData();
                adapter2 = new InfoTypeAdapter2(context, data2, false, 0);
                courseList2.setAdapter(adapter2);
            } else {
                lookMore2Layout.setVisibility(View.GONE);
            }
        } else {
            lookMore2Layout.setVisibility(View.GONE);
            if (StringUtils.isEmpty(data.getMassage())) {
                ToastUtils.show("获取数据失败！");
            }
        }
        String massage = data.getMassage();
        if(!StringUtils.isEmpty(massage) && MessageUtils.isMessageValid(massage)){
            ToastUtils.show(massage);
        }
    }

    @Override
    public void showSecondError() {
        lookMore2Layout.setVisibility(View.GONE);
        refreshLayout.stopRefresh();
    }

    @Override
    public void bindEvent() {
        // Only the look-more links are clickable; both route to onNoDoubleClick.
        lookMore1Layout.setOnClickListener(this);
        lookMore2Layout.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()){
            case R.id.lin_look_more1:
                // The title and id extras use the keys MoreActivity.readExtras reads, so the more
                // page loads the same category as this list.
                Intent in1 = new Intent(context, MoreActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("title",context.getResources().getString(R.string.newifno_tab4_title3_1));
                bundle1.putString("id", categoryId1);
                in1.putExtras(bundle1);
                context.startActivity(in1);
                break;
            case R.id.lin_look_more2:
                Intent in2 = new Intent(context, MoreActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("title", context.getResources().getString(R.string.newifno_tab4_title3_2));
                bundle2.putString("id", categoryId2);
                in2.putExtras(bundle2);
                context.startActivity(in2);
                break;
        }
    }

    /**
     * 初始化加载动画
     */
    private void initLoadingDialog() {
        // Builder and dialog are created once; an exception is logged and leaves loadingDialog
        // null, which turns showLoading and hideLoading into no-ops.
        try {
            if (loadingBuilder == null) {
                loadingBuilder = new LoadingDialog.Builder(getActivity())
                        .setMessage(getResources().getString(R.string.loading))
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

    /**
     * 显示加载动画
     */
    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏加载动画
     */
    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking: the name passed here must match the one in onPageEnd so the visit
        // is timed as one page.
        MobclickAgent.onPageStart("Tab4ThreeFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Tab4ThreeFragment");
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_info_new_tab4_list3;
    }
}
