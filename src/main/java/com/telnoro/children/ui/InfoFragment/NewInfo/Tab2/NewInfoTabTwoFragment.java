/*
 * Book-list tab that shows two short lists, one for children and one for parents, fetched from one
 * endpoint, each with an empty state and a "see more" link. initViews binds the views and starts
 * initRefresh, which fires both loads at once and again on every pull-to-refresh. The presenter
 * routes each response to showChildList/showParentList, or on failure to the matching empty
 * method, and every one of these ends the refresh animation. Both requests show and hide the same
 * loading dialog instance.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telnoro.children.R;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.adapter.ListenBookListAdapter;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.reponse.MdhGetListenBookList;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab2.ListenMore.LinstenMoreActivity;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 类描述：资讯模块-书单
 */
public class NewInfoTabTwoFragment extends BaseFragment<NewInfoTabTwoContract.Presenter> implements NewInfoTabTwoContract.View2 {

    private ListView                    childListView;                   //小朋友书单
    private ListView                    parentListView;                  //家长必读书单
    private LinearLayout                childMoreLayout;              //小朋友书单-查看更多
    private LinearLayout                parentMoreLayout;            //家长必读书单-查看更多
    private NormalPullToRefreshLayout   refreshLayout;                   //下拉刷新
    private LinearLayout                childEmptyView;             //childList为空时的布局
    private LinearLayout                parentEmptyView;           //parentList为空时的布局

    //Loading-列表提示
    public LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadingDialogBuilder;

    /**
     * Shared by both list handlers, so it ends up pointing at whichever list arrived last; each
     * adapter is given the list as it was when the adapter was built.
     */
    private List<MdhGetListenBookList.Data.ListenBookList> listenBooks;
    private ListenBookListAdapter childAdapter;//小朋友适配器
    private ListenBookListAdapter parentAdapter;//家长适配器

    @Override
    public void onRetry() {

    }

    @Override
    public void initViews() {
        // context is set here before the presenter and the adapters use it.
        this.context = this.getActivity();
        setPresenter(new NewInfoTabTwoPresenter(this));

        childListView = (ListView)rootView.findViewById(R.id.list_listen_chile);
        parentListView = (ListView) rootView.findViewById(R.id.list_listen_paren);
        childMoreLayout = (LinearLayout)rootView.findViewById(R.id.lin_look_more1);
        parentMoreLayout = (LinearLayout)rootView.findViewById(R.id.lin_look_more2);
        refreshLayout = (NormalPullToRefreshLayout)rootView.findViewById(R.id.ref_layout);
        childEmptyView = (LinearLayout)rootView.findViewById(R.id.lin_no_comment1);
        parentEmptyView = (LinearLayout)rootView.findViewById(R.id.lin_no_comment2);

        initRefresh();
    }
    
    private void initRefresh(){
        // Built before the first loads, because showLoading is called at once and does nothing
        // while the dialog is null.
        initLoadingDialog();//数据加载提示

        refreshLayout.setCanRefresh(true);
        // Only refresh is offered, and onLoadMore is left empty because each list fetches just its
        // first page.
        refreshLayout.setCanLoadMore(false);
        // Page "1", size "10"; type "0" selects the children list and "1" the parents list on the
        // same endpoint. The two requests run side by side, so whichever finishes first hides the
        // shared loading dialog.
        presenter.loadChildList("1", "10", "0");
        presenter.loadParentList("1", "10", "1");

        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadChildList("1", "10", "0");
                presenter.loadParentList("1", "10", "1");
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    public void showChildList(MdhGetListenBookList obj) {
        // Ends the pull-to-refresh on this response even if the parent list is still loading. The
        // more link is hidden first and shown again only when there are more than three books.
        refreshLayout.finishRefresh();
        childMoreLayout.setVisibility(View.GONE);

        if (obj.getResult().equals("0")){
            // A successful result with a null or empty list shows the empty layout instead of the
            // list.
            if (obj.getData().getListenBookList() == null || obj.getData().getListenBookList().size() <= 0){
                //没有数据展示
                childEmptyView.setVisibility(View.VISIBLE);
                childListView.setVisibility(View.GONE);
            }else{
                //有数据
                int num = obj.getData().getListenBookList().size();
                // At most three rows are shown: 7 books give num 3 and show the more link, while 2
                // books give num 2 and keep it hidden.
                if (num > 3){
                    num = 3;
                    childMoreLayout.setVisibility(View.VISIBLE);
                }else {
                    childMoreLayout.setVisibility(View.GONE);
                }

                listenBooks = obj.getData().getListenBookList();
                // The adapter gets the full list plus the row count num, and a new adapter is
                // built on every response.
                childAdapter = new ListenBookListAdapter(context, listenBooks, true, num);
                childListView.setAdapter(childAdapter);
                childEmptyView.setVisibility(View.GONE);
                childListView.setVisibility(View.VISIBLE);
            }
        }else {
            // Any result other than "0" shows the empty layout and toasts the server message, or a
            // default text if that message is empty.
            childEmptyView.setVisibility(View.VISIBLE);
            childListView.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(obj.getMassage())){
                ToastUtils.show(obj.getMassage());
            }else{
                ToastUtils.show("获取数据失败！");
            }
        }

        // On success, a non-empty message is also toasted when checkMessage returns true; on
        // failure it was already toasted above.
        String msg = obj.getMassage();
        if (!StringUtils.isEmpty(msg)) {
            if (MessageUtils.checkMessage(msg) && obj.getResult().equals("0"))
                ToastUtils.show(msg);
        }
    }

    @Override
    public void showChildEmpty() {
        // Called from the presenter's failure path, where there is no response object to inspect.
        childMoreLayout.setVisibility(View.GONE);
        childEmptyView.setVisibility(View.VISIBLE);
        childListView.setVisibility(View.GONE);
        refreshLayout.finishRefresh();//结束刷新
    }

    @Override
    public void showParentList(MdhGetListenBookList obj) {
        // Mirrors showChildList, working on the parent list and its own views.
        refreshLayout.finishRefresh();
        parentMoreLayout.setVisibility(View.GONE);

        if (obj.getResult().equals("0")){
            if (obj.getData().getListenBookList() == null || obj.getData().getListenBookList().size() <= 0){
                //没有数据展示
                parentEmptyView.setVisibility(View.VISIBLE);
                parentListView.setVisibility(View.GONE);
            }else{
                //有数据
                int num = obj.getData().getListenBookList().size();
                if (num > 3){
                    num = 3;
                    parentMoreLayout.setVisibility(View.VISIBLE);
                }else {
                    parentMoreLayout.setVisibility(View.GONE);
                }

                listenBooks = obj.getData().getListenBookList();
                parentAdapter = new ListenBookListAdapter(context, listenBooks, true,num);
                parentListView.setAdapter(parentAdapter);
                parentEmptyView.setVisibility(View.GONE);
                parentListView.setVisibility(View.VISIBLE);
            }
        }else {
            parentEmptyView.setVisibility(View.VISIBLE);
            parentListView.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(obj.getMassage())){
                ToastUtils.show(obj.getMassage());
            }else{
                ToastUtils.show("获取数据失败！");
            }
        }

        String msg = obj.getMassage();
        if (!StringUtils.isEmpty(msg)) {
            if (MessageUtils.checkMessage(msg) && obj.getResult().equals("0"))
                ToastUtils.show(msg);
        }
    }

    @Override
    public void showParentEmpty() {
        parentMoreLayout.setVisibility(View.GONE);
        parentEmptyView.setVisibility(View.VISIBLE);
        parentListView.setVisibility(View.GONE);
        refreshLayout.finishRefresh();//结束刷新
    }

    @Override
    public void bindEvent() {
        childMoreLayout.setOnClickListener(this);
        parentMoreLayout.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View view) {
        Intent intent;
        switch (view.getId()){
            // Both links open the same activity, and the only extra is a title string that differs
            // between the two.
            case R.id.lin_look_more1:
                intent = new Intent(context, LinstenMoreActivity.class);
                Bundle mbundle2 = new Bundle();
                mbundle2.putString("title", context.getResources().getString(R.string.newinfo_listen_chile));
                intent.putExtras(mbundle2);
                context.startActivity(intent);
                break;
            case R.id.lin_look_more2:
                intent = new Intent(context, LinstenMoreActivity.class);
                Bundle mbundle1 = new Bundle();
                mbundle1.putString("title", context.getResources().getString(R.string.newinfo_listen_parent));
                intent.putExtras(mbundle1);
                context.startActivity(intent);
                break;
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
            loadingDialog.hide();
        }
    }

    //[LoadingDialog]
    private void initLoadingDialog() {
        try {
            // The builder and the dialog are each created at most once; an exception is logged and
            // leaves loadingDialog null, which showLoading and hideLoading tolerate.
            if (loadingDialogBuilder == null) {
                loadingDialogBuilder = new LoadingDialog.Builder(this.getActivity())
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true)
                        .setCancelOutside(false);
            }
            if (loadingDialog == null) {
                loadingDialog = loadingDialogBuilder.create();
            }
        } catch (Exception e) {
            LogUtils.log("BaseFragment,Load错误："+e.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //友盟统计
        MobclickAgent.onPageStart("NewInfoTabTwo");
    }

    @Override
    public void onPause() {
        super.onPause();

        //友盟统计
        MobclickAgent.onPageEnd("NewInfoTabTwo");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_info_new_tab2;
    }
}
