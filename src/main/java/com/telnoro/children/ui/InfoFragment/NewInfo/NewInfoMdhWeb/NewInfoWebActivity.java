/*
 * Shows a news detail screen: a web page whose address comes from the recommend response, a paged
 * comment list, a comment-count badge and a collect toggle. The presenter runs each request and
 * reports back through the view callbacks. The news id must be read from the intent before the
 * first request. onResume reloads the comments from page 1 and re-checks the collect state each
 * time the screen returns. page, comments and collectionState are shared between the click
 * handlers and the callbacks.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.NewInfoMdhWeb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.telnoro.children.R;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.adapter.AnswerListAdapter;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.MdhCheckCollection;
import com.telnoro.children.reponse.MdhGetCommentList;
import com.telnoro.children.reponse.MdhGetRecommendList;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.WriteComm.NewInfoWriteCommActivty;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.MyListView;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Random;

import q.rorbin.badgeview.QBadgeView;

//新闻详情
public class NewInfoWebActivity extends BaseActivity<NewInfoWebContract.NewInfoWebPresenterContract> implements NewInfoWebContract.NewInfoWebView {

    private Context context;

    private View statusBar;

    private LinearLayout backLayout;
    private ImageView collectionIcon;

    private WebView webView;
    private MyListView commentList;
    private LinearLayout commentLayout;
    private View imgNumView;
    private LinearLayout noCommentLayout;

    private NormalPullToRefreshLayout refreshLayout;

    //悬浮布局部件
    private RelativeLayout hotCommentLayout;//热门评论
    private LinearLayout writeCommentLayout;//写评论

    /**
     * Created only when the intent carries a non-empty comment count, so it may be null.
     */
    QBadgeView badgeView;//评论数标签

    private ScrollView scrollView;

    private AnswerListAdapter commentAdapter;
    /**
     * The adapter is given this same list object, so later pages are added to it in place.
     */
    private List<MdhGetCommentList.Data.List1> comments;

    /**
     * Next comment page to request. It starts at 1, is reset to 1 in onResume and goes up only
     * after a non-empty page arrives.
     */
    private int page;

    /**
     * "0" means collected, any other non-empty value means not collected. It stays null until the
     * check-collection reply arrives, and taps on the icon are refused until then.
     */
    private String collectionState;

    private String newsId;

    private boolean firstLoad = true;

    private LoadingDialog.Builder dialogBuilder;
    /**
     * Stays null if building the dialog fails, which is why showLoading and hideLoading check it.
     */
    public LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newinfo_web);
    }

    @Override
    public void initViews() {
        initRootView();
        // The presenter must be set before initPage, which issues requests through it.
        setPresenter(new NewInfoWebPresenter(this));

        statusBar = (View)rootView.findViewById(R.id.statusBarView);
        backLayout = (LinearLayout) rootView.findViewById(R.id.lin_back);
        collectionIcon = (ImageView) rootView.findViewById(R.id.title_collection);
        webView = (WebView) rootView.findViewById(R.id.newinfo_web);
        commentList = (MyListView) rootView.findViewById(R.id.newinfo_list);
        refreshLayout = (NormalPullToRefreshLayout) rootView.findViewById(R.id.ref_layout);
        commentLayout = (LinearLayout) rootView.findViewById(R.id.lin_comment);
        imgNumView = rootView.findViewById(R.id.img_num_view);
        scrollView = (ScrollView) rootView.findViewById(R.id.newinfo_scrollView);
        hotCommentLayout = (RelativeLayout) rootView.findViewById(R.id.rel_hot_comment);
        writeCommentLayout = (LinearLayout) rootView.findViewById(R.id.lin_write_comment);
        noCommentLayout = (LinearLayout) rootView.findViewById(R.id.lin_no_comment);

        initPage();
    }

    private void initPage(){
        context = this;

        //沉浸式状态栏
        getWindow();
        setStatusBarColor(statusBar);

        refreshLayout.setCanRefresh(false);
        // Only pull-up loading is enabled, so in practice loadMore is the path taken.
        refreshLayout.setCanLoadMore(true);

        page = 1;

        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void refresh() {
                // Both callbacks request the current page. The page number is advanced only in
                // onCommentListLoaded, so an empty or failed reply makes the next pull ask for the
                // same page again. "10" is the page size, sent as text.
                presenter.loadComments(page,"10",newsId);
            }

            @Override
            public void loadMore() {
                presenter.loadComments(page,"10",newsId);
            }
        });

        initLoadingDialog();

        // newsId must be set before the recommend request. Without extras it stays null and is
        // sent as null.
        readIntentExtras();

        presenter.loadRecommend(newsId);

        // Settings are applied after the request starts, but the page itself loads only once the
        // recommend reply calls loadWebPage.
        initWebSettings();
    }

    //初始化WebSettings
    private void initWebSettings(){
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // A cached copy is used even when stale. The key parameter added in loadWebPage gives each
        // load its own URL.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
    }

    private void readIntentExtras(){
        Bundle bundle = getIntent().getExtras();

        if(bundle!=null){
            this.newsId = bundle.getString("id");
            String commentsNum = bundle.getString("commentsNum");

            if(!StringUtils.isEmpty(commentsNum)){
                showCommentBadge(commentsNum);
            }
        }
    }

    //显示评论数标签
    private void showCommentBadge(String commentsNum){
        // Integer.parseInt throws NumberFormatException on text that is not a whole number, and it
        // is not caught here.
        int pos = Integer.parseInt(commentsNum);
        badgeView = new QBadgeView(this);
        String number;
        // For example, 150 gives "99+", 42 gives "42", and 0 gives "0", which shows no badge.
        if (pos > 99) {
            number = "99+";
        } else {
            number = String.valueOf(pos);
        }
        if (!number.equals("0")) {
            badgeView.bindTarget(imgNumView)
                    .setBadgeGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                    .setBadgeText(number)
                    .setGravityOffset(0, 0, true)
                    .setBadgePadding(5f,true);
        }
    }

    private void loadWebPage(String path){
        Random random = new Random();
        // The key is the string form of a new Random object (class name and hash code), not a
        // drawn number. The path must already contain a query, since "&" is appended.
        webView.loadUrl(path+"&key="+random);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this web view, and returning true stops the system
                // from handing it to another app.
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The web view is made visible only when the page finishes and the activity is not
                // closing.
                if(!((Activity)context).isFinishing()){
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });
    }

    /*
        * 网络请求dialog相关
        * */
    private void initLoadingDialog() {
        try {
            // The builder and the dialog are each created once; repeated calls reuse them.
            if (dialogBuilder == null) {
                dialogBuilder = new LoadingDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.loading))
                        .setShowMessage(true)
                        .setCancelable(false);
            }

            if (loadingDialog == null) {
                loadingDialog = dialogBuilder.create();
            }
        } catch (Exception e) {
            // Any failure is only logged, leaving loadingDialog null.
            LogUtils.log("BaseActivity,Load错误："+e.toString());
        }
    }


    @Override
    public void bindEvent() {
        backLayout.setOnClickListener(this);
        hotCommentLayout.setOnClickListener(this);
        writeCommentLayout.setOnClickListener(this);
        collectionIcon.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()){
            case R.id.lin_back://返回按钮

                finish();

                break;

            case R.id.title_collection://收藏按钮

                // Until the state is known the tap only shows a failure toast. A collected item
                // ("0") sends state "1" and an uncollected one sends "0". The "0" in the middle is
                // passed as the uid argument.
                if(!StringUtils.isEmpty(collectionState)){
                    if(collectionState.equals("0")){
                        presenter.toggleCollection(newsId,"0","1");
                    }else {
                        presenter.toggleCollection(newsId,"0","0");
                    }
                }else {
                    ToastUtils.showMessage("收藏或取消收藏失败！");
                }

                break;

            case R.id.rel_hot_comment://热门评论按钮
                // The count view and badge are hidden once the user jumps to the comments.
                imgNumView.setVisibility(View.GONE);
                if(badgeView!=null){
                    badgeView.hide(true);
                }

                // Scrolls to a y offset equal to the web view's current height, which brings the
                // content that follows the web view to the top.
                scrollView.scrollTo(0,webView.getHeight());

                break;

            case R.id.lin_write_comment://写评论按钮

                Intent intent = new Intent(this, NewInfoWriteCommActivty.class);
                Bundle bundle = new Bundle();
                bundle.putString("id",newsId);
                intent.putExtras(bundle);
                startActivity(intent);

                break;

        }
    }



    @Override
    public void onError() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onRecommendLoaded(MdhGetRecommendList bean) {
        // Result "0" means success, and the recommend item's riches field is the page address.
        if(bean.getResult().equals("0")){
            if(bean.getData().getRecommend()!=null){
                loadWebPage(bean.getData().getRecommend().getRiches());
            }
        }else {
            if(!StringUtils.isEmpty(bean.getMassage())){
                ToastUtils.showToast(bean.getMassage());
            }else {
                ToastUtils.showToast("获取数据失败！");
            }
        }

        String message = bean.getMassage();

        if(!StringUtils.isEmpty(message)){
            // The reply message is checked again apart from the result. It is toasted only when
            // handleMessage returns true, so a failure reply can show its message twice.
            if(!MessageUtils.handleMessage(message)){
            }else {
                ToastUtils.showToast(message);
            }
        }
    }

    @Override
    public void onNoData() {
        ToastUtils.showToast("暂无数据！");
    }

    @Override
    public void onCommentListLoaded(MdhGetCommentList bean) {
        // Both indicators are stopped first, whatever the reply holds.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        String message = bean.getMassage();

        if(bean.getResult().equals("0")){
            if(bean.getData().getList()!=null&&bean.getData().getList().size()>0){
                // Page 1 replaces the list and creates a new adapter. For example, a first reply
                // of 10 comments shows them and sets page to 2, and the next pull appends page 2
                // to the same list.
                if(page==1){
                    comments = bean.getData().getList();
                    commentAdapter = new AnswerListAdapter(context,comments,null);
                    commentList.setAdapter(commentAdapter);
                    noCommentLayout.setVisibility(View.GONE);
                    commentList.setVisibility(View.VISIBLE);
                }else {
                    comments.addAll(bean.getData().getList());
                    commentAdapter.notifyDataSetChanged();
                }
                // The page advances only when the reply had rows, so the empty page at the end is
                // asked for again on each pull.
                page++;
            }else {
                // An empty first page shows the no-comment view. An empty later page leaves the
                // shown comments untouched.
                if(page==1){
                    noCommentLayout.setVisibility(View.VISIBLE);
                    commentList.setVisibility(View.GONE);
                }
            }
        }else {
            // A failed first page also shows the no-comment view. On later pages the loaded
            // comments stay.
            if(page==1){
                noCommentLayout.setVisibility(View.VISIBLE);
                commentList.setVisibility(View.GONE);
            }


            if(!StringUtils.isEmpty(bean.getMassage())){
                ToastUtils.showToast(bean.getMassage());
            }else {
                ToastUtils.showToast("获取数据失败！");
            }
        }

        if(!StringUtils.isEmpty(message)){
            if(!MessageUtils.handleMessage(message)){
            }else {
                ToastUtils.showToast(message);
            }
        }

    }

    @Override
    public void onCommentListError() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A request error hides the list only on the first page, keeping earlier pages visible.
        if(page==1){
            noCommentLayout.setVisibility(View.VISIBLE);
            commentList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCollectionToggled(GetMessage bean) {
        String message = bean.getMassage();

        if(bean.getResult().equals("0")){

            // On success the local state is flipped: "0" (collected) becomes "1" with the
            // uncollected icon, and anything else becomes "0" with the collected icon.
            if(collectionState.equals("0")){
                ToastUtils.showToast("取消收藏成功");
                collectionState = "1";
                //更新收藏图标
                collectionIcon.setBackground(getResources().getDrawable(R.drawable.uncollection2_icon));
            }else {
                ToastUtils.showToast("收藏成功");
                collectionState = "0";
                //更新收藏图标
                collectionIcon.setBackground(getResources().getDrawable(R.drawable.collection2_icon));
            }
        }else {
            if(StringUtils.isEmpty(message)) {
                ToastUtils.showToast("收藏或取消收藏失败！");
            }else if(message.equals("服务器请求失败")){
                ToastUtils.showToast("收藏或取消收藏失败！");
            }else{
                MessageUtils.handleMessage(message);
                ToastUtils.showToast(message);
            }
        }
    }

    @Override
    public void onCollectionError() {
        ToastUtils.showToast("收藏或取消收藏失败！");
    }

    @Override
    public void onCheckCollectionLoaded(MdhCheckCollection bean) {
        if(bean.getResult().equals("0")){
            // The collect state comes from data.result, not from the outer result. An empty value
            // leaves the icon unchanged.
            collectionState = bean.getData().getResult();
            String code = bean.getCode();

            if(!StringUtils.isEmpty(collectionState)){
                if(collectionState.equals("0")){
                    //更新收藏图标
                    collectionIcon.setBackground(getResources().getDrawable(R.drawable.collection2_icon));
                }else {
                    //更新收藏图标
                    collectionIcon.setBackground(getResources().getDrawable(R.drawable.uncollection2_icon));
                }
            }
        }else {
            if(!StringUtils.isEmpty(bean.getMassage()))
                MessageUtils.handleMessage(bean.getMassage());
        }
    }

    @Override
    public void showLoading() {
        if(loadingDialog!=null){
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if(loadingDialog!=null){
            loadingDialog.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//统计时长
        // Resetting to page 1 makes the reply replace the list and build a new adapter, so
        // comments written elsewhere appear on return.
        page = 1;
        presenter.loadComments(page,"10",newsId);
        presenter.checkCollection(newsId,"0");
    }
}
