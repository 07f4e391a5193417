/*
 * Displays one news article in a WebView and manages its collect state and its comment count.
 * initView reads the article id, page url and comment count from the intent extras, loads the
 * page, draws the badge and asks the presenter for the collect state. onResume asks for the
 * article detail each time, so the count is refreshed. The presenter answers through the show*
 * callbacks, which update isCollected, the collect icon and commentCount. Title bar clicks go
 * through onNoDoubleClick, and the write-comment and hot-comment areas open the comment screens
 * with the article id.
 */
package com.telnoro.children.ui.InfoFragment.InfoWebActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.ProUtils.NoDoubleClickListener;
import com.telnoro.children.R;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.DetailEntity;
import com.telnoro.children.reponse.GetMess;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.ui.InfoFragment.InfoWebActivity.Comment.CommentActivity;
import com.telnoro.children.ui.InfoFragment.InfoWebActivity.WriteComm.WriteCommActivty;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

import q.rorbin.badgeview.QBadgeView;

public class InfoWebActivity extends BaseActivity<InfoWebContract.Presenter> implements InfoWebContract.View2 {
    public LoadingDialog loadingDialog;
    private LinearLayout writeCommentLayout,backLayout,noContentLayout;
    private WebView webView;
    private RelativeLayout  hotCommentLayout;
    private ImageView collectButton,shareButton,commentIcon;
    /**
     * Holds this activity so the WebViewClient callbacks can check whether it is finishing.
     */
    private Context context;
    private View statusBar;
    private TextView titleView;
    /**
     * Current collect state: set from the server in showCollectStatus and flipped in
     * showCollectResult; the collect button passes it to toggleCollect, which picks its request
     * from it.
     */
    private boolean isCollected;
    private String url,title,newsId;
    /**
     * Comment total shown on the badge; it is taken from the intent first and later replaced by
     * the detail response.
     */
    private int commentCount;
    private View badgeTarget;
    private LoadingDialog.Builder dialogBuilder;
    private QBadgeView commentBadge;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_web);
    }

    @Override
    public void initView() {
        context=this;
        initBase();
        // The presenter is set before any presenter call below, including loadCollectStatus at the
        // end.
        setPresenter(new InfoWebPresenter(this));
        title=getResources().getString(R.string.info_title1);
        collectButton=findViewById(R.id.title_collection);
        shareButton=findViewById(R.id.title_share);
        titleView=findViewById(R.id.text_title);
        statusBar=findViewById(R.id.statusBarView);

        setStatusBarColor(statusBar);

        titleView.setText(title);

        backLayout=findViewById(R.id.lin_back);
        noContentLayout=findViewById(R.id.no_content);
        writeCommentLayout=findViewById(R.id.lin_write_comment);
        badgeTarget = findViewById(R.id.img_num_view);//评论图标
        hotCommentLayout=findViewById(R.id.lin_hot_comment);
        commentIcon=findViewById(R.id.comment_img);
        webView=findViewById(R.id.info_webview);
        // Settings are applied before loadWebPage, so the first load already uses them.
        initWebSettings();
        initLoadingDialog();
        // Must come before loadWebPage, updateCommentBadge and loadCollectStatus, which read the
        // url, commentCount and newsId set here.
        readIntentExtras();
        loadWebPage();
        updateCommentBadge();
        presenter.loadCollectStatus(newsId);
        // INVISIBLE keeps the share button's space in the title bar but does not draw it.
        shareButton.setVisibility(View.INVISIBLE);

    }
    /**
     * Builds the builder and the dialog at most once each; on failure it logs the error and
     * loadingDialog stays null, which every show and cancel call in this class checks for.
     */
    private void initLoadingDialog() {
        try {
            if (dialogBuilder == null) {
                dialogBuilder = new LoadingDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false);
            }
            if (loadingDialog == null) {
                loadingDialog = dialogBuilder.create();
            }
        } catch (Exception e) {
            LogUtils.log("BaseActivity,Load错误：" + e.toString());
        }
    }

    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);   //适配手机屏幕缩放
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Cached copies are used whenever present, even if expired; the network is used only when
        // no cache exists.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        /**
         * 用于设置webview访问文件权限
         */
        settings.setAllowFileAccess(true);
        /**
         *  用于设置JavaScript是否能够打开新窗口
         */
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        /**
         * 用于设置网页在加载的时候是否支持自动加载图片
         */
        settings.setLoadsImagesAutomatically(true);
        /**
         * 设置编码格式
         */
        settings.setDefaultTextEncodingName("utf-8");

    }

    private void readIntentExtras() {
        Bundle b = getIntent().getExtras();
        // With no extras, newsId, url and commentCount keep their defaults.
        if (b != null) {
            String commentNum = b.getString("commentsNum");
            String id = b.getString("id");
            String weburl = b.getString("url");
            newsId = id;
            url = weburl;
            // commentsNum arrives as a string and is parsed to an int; for example, "12" becomes
            // 12.
            commentCount=Integer.parseInt(commentNum);
        }
    }

    private void loadWebPage() {
        Random random = new Random();
        // Appends "&key=" and the string form of a new Random object to the url from the intent.
        webView.loadUrl(url + "&key=" + random);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

                // The dialog is touched only while the activity is not finishing, since showing a
                // dialog on a finishing activity can fail.
                if (!((Activity) context).isFinishing()) {

                    if (loadingDialog!=null){
                        loadingDialog.show();
                    }
                }

            }
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!((Activity) context).isFinishing()) {

                    if (loadingDialog!=null){
                        loadingDialog.cancel();
                    }
                    // Once a page finishes, the empty layout is hidden and the WebView is shown.
                    noContentLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
    }

    @Override
    public void bindEvent() {
        backLayout.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        writeCommentLayout.setOnClickListener(new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Writing a comment needs the article id; without it a toast refuses and no screen
            // opens.
            if (StringUtils.isEmpty(newsId)) {
                ToastUtils.show("不允许评论！");
            } else {
                Intent intent = new Intent(InfoWebActivity.this, WriteCommActivty.class);
                Bundle bundle = new Bundle();
                bundle.putString("id" ,newsId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }});
        hotCommentLayout.setOnClickListener(this);
    }

    @Override
    public void showCollectResult(GetMess getMess) {
        // The message text decides which toast appears when the code is not 200.
        String massage = getMess.getMassage();
        // On code 200 the state flips and the icon follows: collected becomes uncollected and the
        // reverse.
        if (getMess.getCode().equals("200")){
            if (isCollected){
                ToastUtils.show("取消收藏成功");
                isCollected=false;
                collectButton.setBackground(getResources().getDrawable(R.drawable.uncollection_icon));
            }else {
                ToastUtils.show("收藏成功");
                isCollected=true;
                collectButton.setBackground(getResources().getDrawable(R.drawable.collection_icon));
            }
        }else {
            if (StringUtils.isEmpty(massage)) {
                ToastUtils.show("收藏或取消收藏失败！");
            }else {
                // A server-request-failed message is replaced by the generic failure toast; any
                // other message is shown as it is.
                if (massage.equals("服务器请求失败")){
                    ToastUtils.show("收藏或取消收藏失败！");
                }else {
                    MessageUtils.show(massage);
                    ToastUtils.show(massage);
                }
            }
        }
    }

    @Override
    public void showStatusError() {

    }

    @Override
    public void showCollectError() {
        ToastUtils.show("收藏或取消收藏失败！");
    }

    @Override
    public void showCollectStatus(GetMessage getMessage) {
        String data = getMessage.getData();
        if (getMessage.getCode().equals("200")){
            if (!StringUtils.isEmpty(data)){
                // Only the text "true" marks the article as collected; "false" or any other
                // non-empty value clears it. An empty value changes neither the flag nor the icon.
                if (data.equals("true")){
                    isCollected=true;
                }else if (data.equals("false")){
                    isCollected=false;
                }else {
                    isCollected=false;
                }
                if (isCollected){
                    collectButton.setBackground(getResources().getDrawable(R.drawable.collection_icon));
                }else {
                    collectButton.setBackground(getResources().getDrawable(R.drawable.uncollection_icon));
                }
            }
        }else if (!StringUtils.isEmpty(getMessage.getMassage())) {
            MessageUtils.show(getMessage.getMassage());
        }
    }

    @Override
    public void showDetail(DetailEntity detailEntity) {
        if (detailEntity.getCode().equals("200")){
            // The detail response carries the current comment count as a string; it replaces the
            // count that came from the intent.
            commentCount=Integer.parseInt(detailEntity.getData().getNews().getCommentsNum());
            updateCommentBadge();
        }else {
            // On a non-200 code the badge is redrawn with the count already held.
            updateCommentBadge();
        }
    }

    @Override
    public void showDetailError() {
        updateCommentBadge();
    }

    /**
     * Shows commentCount on a single badge bound to the comment icon target, capped at "99+".
     */
    private void updateCommentBadge() {

        String value;
        // One badge view is made on the first call and reused after that.
        if (commentBadge == null) {
            commentBadge = new QBadgeView(this);
        }

        // Example: 150 shows "99+", 42 shows "42", and 0 hides the badge; a negative count is
        // shown as its digits.
        if (commentCount > 99) {
            value = "99+";
        } else {
            value = String.valueOf(commentCount);
        }

        // A count of 0 hides the badge.
        if (!value.equals("0")) {
            // The badge sits at the top centre of the target with no offset.
            commentBadge.bindTarget(badgeTarget)
                    .setBadgeGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                    .setBadgeText(value)
                    .setGravityOffset(0, 0, true)
                    .setBadgePadding(5, true);
        } else {
            commentBadge.hide(false);
        }
    }

    @Override
    public void releaseWebView() {
        if (webView != null) {
            // Loading an empty page first replaces the current content before the history is
            // cleared.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()){
            case  R.id.lin_back:
                finish();
                break;
            case R.id.title_collection:
                // The current state is passed so the presenter can choose its request; the icon
                // changes only when showCollectResult sees a 200.
                presenter.toggleCollect(isCollected,newsId);
                break;

            case R.id.lin_hot_comment:
                Intent intent = new Intent(this,CommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id" ,newsId);
                // The comment screen receives the id and the current count as strings, under the
                // same keys this activity reads.
                bundle.putString("commentsNum" ,commentCount+"");
                intent.putExtras(bundle);
                startActivity(intent);
                break;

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
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
        // Detail is reloaded on every resume, the first one included, so returning from a comment
        // screen refreshes the badge.
        presenter.loadDetail(newsId);
    }


}
