/*
 * Shows a paged list of info items for one category, whose title and id arrive as intent extras.
 * initView finds the views and creates the presenter, then initRefresh loads page 1.
 * Pull-to-refresh restarts at page 1, and load-more asks for the current page. MorePresenter shows
 * the loading dialog, fetches the page, and calls showInfoList or showListError. Both stop the
 * refresh animations, and showInfoList either replaces the adapter (page 1) or appends to the
 * shared data list. The page field is the only paging state and moves forward only after a
 * successful page that has items.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab4.Fragment.Three.More;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.adapter.InfoTypeAdapter2;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.InfoTypeList;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;

import java.util.List;

public class MoreActivity extends BaseActivity<MoreContract.Presenter> implements MoreContract.View {

    //课程列表
    private ListView listView;
    //标题
    private TextView titleView;
    //返回
    private LinearLayout backLayout;
    //刷新控件
    private NormalPullToRefreshLayout refreshLayout;
    //状态栏
    private View statusBarView;
    //数据
    private List<InfoTypeList.Data> data;
    //当前页
    private int page;
    //标题
    private String title;
    //id
    private String categoryId;
    //加载适配器
    private InfoTypeAdapter2 adapter;
    //加载动画
    public LoadingDialog loadingDialog;
    //加载动画
    private LoadingDialog.Builder loadingBuilder;
    //空白页
    private LinearLayout emptyLayout;
    //页上下文
    private Context context;
    //右标题
    private TextView rightText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newinfo_more);
    }

    @Override
    public void initView() {
        context=this;
        initBase();
        // The presenter must exist before initRefresh, which immediately calls
        // presenter.loadInfoList.
        setPresenter(new MorePresenter(this));
        titleView = (TextView)findViewById(R.id.text_title);
        statusBarView = findViewById(R.id.statusBarView);
        backLayout = (LinearLayout)findViewById(R.id.lin_back);
        //设置头
        rightText = (TextView)findViewById(R.id.text_right);
        emptyLayout = (LinearLayout)rootView.findViewById(R.id.list_not_content);
        refreshLayout = (NormalPullToRefreshLayout)findViewById(R.id.ref_layout);
        listView = (ListView)findViewById(R.id.list_more);
        initRefresh();
    }

    private void initRefresh() {
        // Built before the first request, because the presenter calls showLoading, which does
        // nothing while loadingDialog is null.
        initLoadingDialog();
        setStatusBarColor(statusBarView);
        //获取标题
        readExtras();
        // readExtras has just filled title and categoryId; if the intent had no extras, both stay
        // null and null is sent as the category id.
        titleView.setText(title);
        //隐藏设置标题
        rightText.setVisibility(View.GONE);
        // Page 1 makes the first showInfoList create the adapter instead of appending.
        page = 1;
        //设置刷新模式
        refreshLayout.setPullEnabled(true);
        refreshLayout.setLoadMoreEnabled(true);
        //拉取数据
        presenter.loadInfoList(page, "10",categoryId);
        //设置刷新事件
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the response rebuild the adapter with fresh data instead of
                // appending to the old list.
                page = 1;
                //获取列表
                presenter.loadInfoList(page, "10",categoryId);
            }

            // Uses page as left by the last successful page with items; e.g. after pages 1 and 2
            // loaded it is 3. If a page came back empty it is not advanced, so the next load-more
            // asks for the same page again.
            @Override
            public void onLoadMore() {
                //获取列表
                presenter.loadInfoList(page, "10",categoryId);
            }
        });
    }

    /**
     * 获取传入的参数
     */
    private void readExtras() {
        // The keys title and id match those ThreeFragment puts into its bundle.
        Bundle extras = getIntent().getExtras();
        if(extras !=null){
            title = extras.getString("title");
            categoryId = extras.getString("id");
        }
    }

    @Override
    public void initData() {


    }

    @Override
    public void showInfoList(InfoTypeList data) {
        //设置加载与刷新控件
        refreshLayout.stopLoadMore();
        refreshLayout.stopRefresh();
        // Result "0" is the success code; any other value goes to the error branch.
        if(data.getResult().equals("0")){
            if(data.getData() != null && data.getData().size() > 0){
                //设置课程列表与数据
                listView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                //第一页设置适配器，其他页更新数据
                if(page == 1){
                    this.data = data.getData();
                    adapter = new InfoTypeAdapter2(context, MoreActivity.this.data,false,0);
                    listView.setAdapter(adapter);
                }else{
                    this.data.addAll(data.getData());
                    adapter.notifyDataSetChanged();
                }
                //更新页码
                page++;
            }else{
                //第一页时无数据设置显示空白页
                if(page == 1){
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }else{
            //第一页无数据设置显示空白页
            if(page == 1){
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            //错误提示
            if(!StringUtils.isEmpty(data.getMassage())){
                ToastUtils.show(data.getMassage());
            }else{
                ToastUtils.show("获取数据失败！");
            }
        }
        // The check runs on every result (a login message logs out); the toast only after success,
        // since the failure branch above already shows the message.
        String massage = data.getMassage();
        if(!StringUtils.isEmpty(massage) && MessageUtils.isMessageValid(massage) && data.getResult().equals("0")){
            ToastUtils.show(massage);
        }
    }

    @Override
    public void showListError() {
        // Called when the request itself fails; the list is swapped for the empty view only while
        // still on page 1, so a failed load-more keeps earlier items.
        refreshLayout.stopLoadMore();
        refreshLayout.stopRefresh();
        //第一页无数据设置显示空白页
        if(page == 1){
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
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
        // Also reached on the error path, so the dialog is dismissed whether or not data arrived.
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void bindEvent() {
        // Both clicks go to onNoDoubleClick, with this activity as the listener.
        backLayout.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()){
            // The empty view doubles as a retry: tapping it reloads from page 1.
            case R.id.list_not_content:
                page = 1;
                presenter.loadInfoList(page,"10",categoryId);
                break;
            case R.id.lin_back:
                finish();
                break;
        }
    }

    /**
     * 初始化加载动画
     */
    private void initLoadingDialog() {
        // Builder and dialog are created only once; if building throws, the error is logged and
        // loadingDialog stays null, so showLoading and hideLoading silently do nothing.
        try {
            if (loadingBuilder == null) {
                loadingBuilder = new LoadingDialog.Builder(this)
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

}
