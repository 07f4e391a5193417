/*
 * Shows one news article in a WebView above a paged list of its comments, with a comment-count
 * badge, a jump to the comments, a link to write a comment and a collect toggle. initViews binds
 * the views, creates the NewInfoPresenter and reads the intent extras, which give the article id,
 * comment count and page URL. Each onResume resets paging and asks the presenter for comment page
 * 1 and for the collect status. The presenter calls back into the on... methods, which update the
 * list, the empty-comment layout, the collectionState field and the icon. Load-more requests reuse
 * the currentPage counter that onCommentsLoaded advances.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.NewInfoWeb;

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
import com.telnoro.children.adapter.CommentAdapter4;
import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.reponse.CommentListEntity;
import com.telnoro.children.reponse.GetMess;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.ui.InfoFragment.NewInfo.NewInfoWeb.WriteComm.WriteCommActivty;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.MyListView;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Random;

import q.rorbin.badgeview.QBadgeView;

public class NewInfoActivity extends BaseActivity<NewInfoContract.Presenter> implements NewInfoContract.View2 {
    private WebView webView;
    private ScrollView scrollView;
    private LinearLayout backLayout;
    private ImageView collectionIcon;
    private MyListView commentListView;
    private NormalPullToRefreshLayout refreshLayout;
    private LinearLayout commentLayout;
    private View statusBarView;

    private RelativeLayout hotCommentLayout;
    private View commentNumView;
    private LoadingDialog.Builder dialogBuilder;
    public LoadingDialog loadingDialog;
    private Context context;

    private CommentAdapter4 commentAdapter;
    /**
     * Badge drawn over commentNumView. It is hidden when the user jumps to the comments.
     */
    QBadgeView badgeView;

    /**
     * Backing list of the comment adapter. It is replaced when page 1 arrives and appended to for
     * later pages, and the adapter is then told through notifyDataSetChanged.
     */
    private List<CommentListEntity.Data> comments;
    /**
     * newsId comes from the "id" extra and is parsed as an int for comment URLs. collectionState
     * is "0" when the article is collected and "1" when it is not, and stays null until the status
     * request returns non-empty data.
     */
    private String newsId, collectionState;
    private LinearLayout writeCommentLayout,noCommentLayout;
    /**
     * Next comment page to request, starting at 1. It is reset to 1 on resume and raised by one
     * after each successful, non-empty page.
     */
    private int currentPage;
    private boolean firstLoad=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newinfo_web);

    }

    /**
     * 初始数据
     */
    @Override
    public void initViews() {
        initBase();
        setPresenter(new NewInfoPresenter(this));
        statusBarView = rootView.findViewById(R.id.statusBarView);
        backLayout = rootView.findViewById(R.id.lin_back);
        collectionIcon = rootView.findViewById(R.id.title_collection);

        webView = rootView.findViewById(R.id.newinfo_web);
        commentListView = rootView.findViewById(R.id.newinfo_list);
        refreshLayout = rootView.findViewById(R.id.ref_layout);
        commentLayout = rootView.findViewById(R.id.lin_comment);
        commentNumView = rootView.findViewById(R.id.img_num_view);

        scrollView = rootView.findViewById(R.id.newinfo_scrollView);
        hotCommentLayout = rootView.findViewById(R.id.rel_hot_comment);
        writeCommentLayout = rootView.findViewById(R.id.lin_write_comment);

        noCommentLayout=rootView.findViewById(R.id.lin_no_comment);
        init();

    }
    private void init(){
        context = this;
        getWindow();
        setStatusBarColor(statusBarView);

        // Only pull-up loading is used; pull-down refresh is off, so onRefresh stays empty.
        refreshLayout.setRefreshEnabled(false);
        refreshLayout.setLoadMoreEnabled(true);
        currentPage = 1;
        refreshLayout.setRefreshListener(new RefreshListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Requests the page that currentPage holds, ten comments per page. For example,
                // after page 1 has succeeded currentPage is 2, so this fetches comments 11 to 20.
                presenter.loadComments(ApiUrls.commentsUrl(Integer.parseInt(newsId), currentPage, 10));
            }
        });

        initLoadingDialog();
        // Sets newsId, which the load-more listener above and onResume both parse.
        loadIntentExtras();
        initWebSettings();
    }
    /**
     * LOAD_CACHE_ELSE_NETWORK serves a cached copy whenever one exists and goes to the network
     * only when none does.
     */
    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        //启用JavaScript
        settings.setJavaScriptEnabled(true);
        //加载webview时进行的缩放
        settings.setUseWideViewPort(true);
        //加载webview时进行的缩放
        settings.setLoadWithOverviewMode(true);
        //设置是否可缩放
        settings.setSupportZoom(true);
        //设置内置的缩放控件
        settings.setBuiltInZoomControls(true);
        //去除缩放按钮
        settings.setDisplayZoomControls(false);
        //设置是否使用缓存
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //许访问文件数据
        settings.setAllowFileAccess(true);
        //许通过js打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置webview自动加载
        settings.setLoadsImagesAutomatically(true);
        //设置文件编码
        settings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * Missing extras leave newsId null and load no page. The "url" extra is loaded only when it is
     * present.
     */
    private void loadIntentExtras(){
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            newsId = extras.getString("id");
            showCommentCount(extras.getString("commentsNum"));
            if (extras.getString("url")!=null){
                loadWebPage(extras.getString("url"));
            }

        }
    }

    /**
     * 显示评论数量
     * @param commentsNum 评论数量
     */
    private void showCommentCount(String commentsNum){
        // The count string must parse as an int. Counts over 99 show as "99+" and others as the
        // number itself, e.g. "150" gives "99+" and "7" gives "7". A count of 0 draws no badge,
        // because the text "0" is skipped.
        int inum = Integer.parseInt(commentsNum);
        //评论数角标
        badgeView = new QBadgeView(this);
        String text;
        if (inum > 99) {
            text = "99+";
        } else {
            text = String.valueOf(inum);
        }
        if (!text.equals("0")){
            badgeView.bindTarget(commentNumView)
                    .setBadgeGravity(Gravity.TOP | Gravity.CENTER)
                    .setBadgeText(text)
                    .setGravityOffset(0, 0, true)
                    .setBadgePadding(5, true);
        }
    }
    /**
     * Appends "&key=" and a random int, so the given URL must already carry a query string; the
     * random value makes the requested URL differ between loads. Links clicked in the page open in
     * this same WebView, because shouldOverrideUrlLoading loads them itself and returns true.
     */
    private void loadWebPage(String url){
        Random rand = new Random();
        webView.loadUrl(url+"&key="+rand.nextInt());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            //webView开始加载页面时
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            //webView加载页面完毕时
            @Override
            public void onPageFinished(WebView view, String url) {
                // The WebView is made visible only when the page has finished loading, and only
                // while the activity is not finishing.
                if (!((Activity) context).isFinishing()) {
                    webView.setVisibility(View.VISIBLE);
                }
            }

            //当webView请求错误时调用
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            //在网页内部获取网页的加载的进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
    }
    /**
     * 加载dialog
     */
    private void initLoadingDialog() {
        // Builds the builder and the dialog at most once each. Any exception is logged and leaves
        // loadingDialog null, which showLoading and hideLoading both tolerate.
        try {
            if (null == dialogBuilder) {
                dialogBuilder = new LoadingDialog.Builder(this).setMessage(getResources().getString(R.string.loading)).setCancelable(true).setCanceledOnTouchOutside(false);
            }
            if (null == loadingDialog) {
                loadingDialog = dialogBuilder.create();
            }
        } catch (Exception e) {
            LogUtils.error("BaseActivity,Load错误：" + e.toString());
        }
    }

    /**
     * 绑定点击事件
     */
    @Override
    public void bindEvent() {
        // The activity is the listener for all four views, and their clicks arrive in
        // onNoDoubleClick.
        backLayout.setOnClickListener(this);
        hotCommentLayout.setOnClickListener(this);
        writeCommentLayout.setOnClickListener(this);
        collectionIcon.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.rel_hot_comment:
                //热点评论
                commentNumView.setVisibility(View.GONE);
                if (badgeView!=null){
                    badgeView.hide(true);
                }
                // Scrolling by the WebView's height moves the ScrollView past the article to the
                // comment list below it.
                scrollView.scrollTo(0, webView.getHeight());
                break;
            case R.id.lin_write_comment:
                //写评论
                intent = new Intent(NewInfoActivity.this, WriteCommActivty.class);
                // The writer screen gets the article id under "id". The comment list reloads from
                // page 1 when this activity resumes afterward.
                bundle = new Bundle();
                bundle.putString("id", newsId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.title_collection:
                //收藏
                if (!StringUtils.isEmpty(collectionState)){
                    // collect(1, id) is sent while the article is collected ("0") and collect(0,
                    // id) otherwise. With no known state, no request is sent and an error toast
                    // shows instead.
                    if (collectionState.equals("0")){
                        presenter.collect(1,newsId);
                    }else {
                        presenter.collect(0,newsId);
                    }
                }else   ToastUtils.showError("收藏或取消收藏失败！");

                break;
        }
    }

    /**
     * 获取评论
     */

    @Override
    public void onCommentsLoaded(CommentListEntity entity) {
        // Both indicators are stopped, whichever action started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        String massage = entity.getMassage();
        // Result "0" marks success. A non-empty page 1 replaces the list and the adapter, while
        // later pages are appended. Empty data on page 1 shows the no-comment layout; empty data
        // on a later page changes nothing and leaves currentPage as it was.
        if (entity.getResult().equals("0")) {
            if (entity.getData() != null && entity.getData().size() > 0) {
                noCommentLayout.setVisibility(View.GONE);
                commentListView.setVisibility(View.VISIBLE);
                if (currentPage == 1) {
                    comments = entity.getData();
                    commentAdapter = new CommentAdapter4(context, comments);
                    commentListView.setAdapter(commentAdapter);
                } else {
                    comments.addAll(entity.getData());
                    commentAdapter.notifyDataSetChanged();
                }
                currentPage++;
            } else {
                if (currentPage == 1) {
                    noCommentLayout.setVisibility(View.VISIBLE);
                    commentListView.setVisibility(View.GONE);
                }
            }
        } else {
            //显示数据为空
            if (currentPage==1){
                //显示数据为空
                noCommentLayout.setVisibility(View.VISIBLE);
                commentListView.setVisibility(View.GONE);
            }
            // The generic failure toast shows only when the server sent no message; otherwise the
            // server message may be shown below.
            if (StringUtils.isEmpty(entity.getMassage()))ToastUtils.show("获取数据失败！");
        }
         // Runs for success and failure alike, so any server message that MessageUtils accepts is
         // shown.
         if (!StringUtils.isEmpty(massage) && MessageUtils.isDisplayable(massage)) {
                ToastUtils.show(massage);
            }
    }
    @Override
    public void onCommentsLoadFailed() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // On failure only page 1 switches to the empty layout; a failed later page keeps the
        // comments already loaded.
        if (currentPage==1){
            //显示数据为空
            noCommentLayout.setVisibility(View.VISIBLE);
            commentListView.setVisibility(View.GONE);
        }
    }
    @Override
    public void onEmptyResult() {}


    /**
     * 收藏或者取消收藏
     */
    @Override
    public void onCollectResult(GetMess entity) {
        String massage = entity.getMassage();
        // Here success is code "200", not result "0". The state flips from the one that was sent:
        // "0" (collected) becomes "1" with the uncollected icon, and "1" becomes "0" with the
        // collected icon.
        if (entity.getCode().equals("200")) {
            if (collectionState.equals("0")){
                ToastUtils.show("取消收藏成功");
                collectionState = "1";
                collectionIcon.setBackground(getResources().getDrawable(R.drawable.uncollection2_icon));
            }else {
                ToastUtils.show("收藏成功");
                collectionState = "0";
                collectionIcon.setBackground(getResources().getDrawable(R.drawable.collection2_icon));
            }

        } else {
            if (StringUtils.isEmpty(massage))ToastUtils.show("收藏或取消收藏失败！");
            else {
                // This specific server message is replaced by the generic failure text.
                if (massage.equals("服务器请求失败")){
                    ToastUtils.show("收藏或取消收藏失败！");
                }else {
                    MessageUtils.isDisplayable(massage);
                    ToastUtils.show(massage);
                }
            }
        }
    }

    @Override
    public void onCollectFailed() {
        ToastUtils.show("收藏或取消收藏失败！");
    }


    /**
     * 是否收藏接口操作
     */
    @Override
    public void onCollectStatusLoaded(GetMessage entity) {
        // Data "true" gives "0" and the collected icon; "false" or any other non-empty value gives
        // "1" and the uncollected icon. Empty data leaves the state and icon unchanged, so if no
        // status was set before, collect clicks keep showing the error toast.
        if (entity.getResult().equals("0")) {
            String data = entity.getData();
            entity.getCode();
            if (!StringUtils.isEmpty(data)){
                if (data.equals("true")){
                    collectionState = "0";
                }else if (data.equals("false")){
                    collectionState = "1";
                }else collectionState = "1";
                if (collectionState.equals("1")) {
                    //未收藏
                    collectionIcon.setBackground(getResources().getDrawable(R.drawable.uncollection2_icon));
                } else {
                    collectionIcon.setBackground(getResources().getDrawable(R.drawable.collection2_icon));
                }
            }
        } else {
            String massage = entity.getMassage();
            if (!StringUtils.isEmpty(massage) && MessageUtils.isDisplayable(massage)) {
                ToastUtils.show(massage);
            }
        }
    }


    @Override
    public void onCollectStatusFailed() {

    }
    @Override
    public void showLoading() {
        // Does nothing when dialog creation failed.
        if (null != loadingDialog) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (null != loadingDialog) {
            // One dialog serves all requests, so when several requests run at once, the first to
            // finish hides it.
            loadingDialog.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);  //统计时长
        // Both requests run on every resume, including the return from the write-comment screen,
        // so the list always restarts at page 1.
        currentPage = 1;
        //获取评论的接口
        presenter.loadComments(ApiUrls.commentsUrl(Integer.parseInt(newsId), currentPage, 10));
        presenter.loadCollectStatus(newsId);
    }
}
