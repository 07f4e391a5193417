/*
 * Shows one news article with its comments. The detail request fills the like and comment counters
 * and a model, then loads a bundled HTML page into a WebView that sits in the list as its first
 * header. When that page finishes loading, the model is handed to the page's script and the first
 * page of comments is fetched; later pages come through load-more, and an empty footer is shown
 * when there are no comments. A like tap updates the counter at once and is rolled back if the
 * server rejects it. Comments are sent from the keyboard's send key and reload page one, and
 * sharing loads a thumbnail before handing the page to the share helper.
 */
package com.telnoro.children.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.telnoro.children.R;
import com.telnoro.children.adapter.NewsCommentAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.bean.NewsDetailWebViewModel;
import com.telnoro.children.listener.ImageListener;
import com.telnoro.children.popup.SharedPopup;
import com.telnoro.children.response.NewsCommentListResponse;
import com.telnoro.children.response.NewsDetailResponse;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.Log;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.utils.ScreenUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.utils.WxShared;
import com.telnoro.children.view.CusRefreshLayout;

/**
 * 资讯详情
 *
 */
public class NewsDetailActivity extends BaseActivity {

    private TextView
            tvBack,
            tvTitle,
            tvCommentNum,
            tvAgreeNum,
            tvAddOne,
            tvComment;

    /**
     * Sent as the second argument of newsSupport: 0 adds a like and 1 withdraws it.
     */
    private final int SUPPORT = 0, NOT_SUPPORT = 1;

    private EditText etComment;

    private WxShared wxShared;

    private ListView lv;
    private int newsId;
    private WebView webView;

    /**
     * Local copy of whether the user has liked the article and of its like count. They are set
     * from the detail response, changed at once on each tap and restored by support() when the
     * request fails.
     */
    private boolean support;
    private int supportNum;

    /**
     * Null until the detail request succeeds. The share button checks it because the popup
     * callbacks read the share fields from it.
     */
    NewsDetailResponse.DataBean data;
    private NewsDetailWebViewModel newsDetailWebViewModel;
    private ImageView ivShare;
    private LayoutInflater layoutInflater;
    private NewsCommentAdapter adapter;
    private View emptyView, commentHead;
    private CusRefreshLayout cusRefreshLayout;
    /**
     * Holds the page number the server last returned, which load-more counts on from.
     */
    private PageHelper pageHelper;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when the caller passes no id, and that 0 is then sent with every detail,
        // comment and like request.
        newsId = getIntent().getIntExtra("id", 0);
        tvTitle.setText("资讯");

        wxShared = new WxShared(this);

        layoutInflater = LayoutInflater.from(this);

        //  空白sofa
        emptyView = layoutInflater.inflate(R.layout.empty_sofa, null);
        // Added before any data arrives; loadComment shows it only when the adapter ends up with
        // no rows.
        lv.addFooterView(emptyView);

        //  webView
        webView = (WebView) layoutInflater.inflate(R.layout.webview, null);
        WebSettings settings = webView.getSettings();
        // Mixed content is allowed, and JavaScript and DOM storage are on, because the page
        // receives its data through a script call.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        adapter = new NewsCommentAdapter(this) {
            @Override
            public void deleteComment(int id, final int position) {
                final Object item = adapter.getItem(position);
                ApiService.apiService(application).deleteNewsComment(id, new ApiListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The row captured when the delete was requested is looked up again, as the
                        // list may have changed. It is removed only after the server confirms.
                        for (int i = 0; i < adapter.getCount(); i++) {
                            // Matches by reference, not equality. If the row is no longer in the
                            // adapter, the loop ends without removing anything and the list is
                            // still redrawn.
                            if (adapter.getItem(i) == item) {
                                adapter.removeItem(i);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(BaseResponse response, String message) {
                        ToastUtils.showError(application, message);
                    }
                });
            }
        };

        lv.setAdapter(adapter);
        newsDetailWebViewModel = new NewsDetailWebViewModel();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The model is joined into the script call through its string form. Comments are
                // fetched only after this point, so page one never loads before the article page
                // has finished.
                webView.evaluateJavascript("loadDatasourceFromNative(" + newsDetailWebViewModel + ")", null);
                loadComment(false);
            }
        });
        // Header order matters: the WebView becomes position 0 and the comment header position 1,
        // which is why scrollCommentArea selects position 2.
        lv.addHeaderView(webView);
        // 头部
        commentHead = layoutInflater.inflate(R.layout.news_detail_comment_head, null);
        lv.addHeaderView(commentHead);


        //  加载详情
        ApiService.apiService(application).newsDetail(newsId, new ApiListener<NewsDetailResponse>() {
            @Override
            public void onSuccess(NewsDetailResponse response) {
                data = response.getData();
                // A response without data leaves the counters unset and the page unloaded, so no
                // comments are fetched either, because loadComment first runs from onPageFinished.
                if (data != null) {
                    supportNum = data.getSupportNum();
                    tvCommentNum.setText("" + data.getCommentNum());
                    tvAgreeNum.setText("" + supportNum);

                    support = data.isIsSupport();
                    if (support) {
                        tvAgreeNum.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.mipmap.page_agree_icon), null, null);
                    } else {
                        tvAgreeNum.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.mipmap.page_agree_u), null, null);
                    }

                    // The model is filled before loadUrl because onPageFinished reads it once the
                    // asset has loaded.
                    newsDetailWebViewModel.setContent(data.getRiches());
                    newsDetailWebViewModel.setTitle(data.getTitle());
                    newsDetailWebViewModel.setViews(data.getViews());
                    newsDetailWebViewModel.setCreateTime(data.getCreateTime());

                    webView.loadUrl("file:///android_asset/news/newsDetail.html");
                }
            }

            @Override
            public void onFailure(NewsDetailResponse response, String message) {
                ToastUtils.showError(application, message);
            }
        });

        pageHelper = new PageHelper();

    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtils.hideSoftKey(this);
    }

    /**
     * A fresh load asks for page 1, and load-more asks for one past the stored page. For example,
     * after the server returned page 2, load-more requests page 3.
     */
    private void loadComment(final boolean isLoadMore) {
        int curPage = 1;
        if (isLoadMore) {
            curPage = pageHelper.getCurPage() + 1;
        }
        ApiService.apiService(application).newsCommentList(newsId, curPage, pageHelper.getPageSize(), new ApiListener<NewsCommentListResponse>() {
            @Override
            public void onSuccess(NewsCommentListResponse response) {
                NewsCommentListResponse.DataBean data = response.getData();
                if (data != null) {
                    // Stores the page the server says it returned, not the one requested, so the
                    // next load-more continues from the server's number.
                    pageHelper.setCurPage(data.getPageNum());
                    if (isLoadMore) {
                        adapter.addDataList(data.getList());
                    } else {
                        adapter.setDataList(data.getList());
                    }
                    // Checks the adapter total after merging, so an empty extra page still keeps
                    // the footer hidden when earlier rows exist.
                    if (adapter.getCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
                // The load-more indicator is stopped on success, on null data and on failure
                // alike.
                cusRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(NewsCommentListResponse response, String message) {
                cusRefreshLayout.finishLoadMore();
            }
        });
    }

    // 滚动到评论区域
    private void scrollCommentArea() {
        // Jumps to the comments only when the comment header's top is below the screen or is
        // reported at y 0. For example, on a 1920 px screen a header at y 2400 triggers
        // setSelection(2), while one at y 800 is left where it is.
        int[] location = new int[2];
        commentHead.getLocationOnScreen(location);
        if (location[1] > ScreenUtils.getScreenHeight(this) || location[1] == 0) {
            lv.setSelection(2);
        }
    }

    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvAgreeNum:
                if (application.isLogin()) {
                    // The count, icon and flag change at once, without waiting for the request.
                    // If the request fails, the count, icon and flag are rolled back.
                    if (support) {  //点赞过
                        tvAddOne.setText("-1");
                        // support() only starts the request; its callback runs later, after the
                        // counter, icon and flag below have already changed.
                        support(NOT_SUPPORT);

                        supportNum--;
                        tvAgreeNum.setText("" + supportNum);
                        tvAgreeNum.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.mipmap.page_agree_u), null, null);
                    } else {
                        // For example, with 5 likes and no like of one's own, a tap shows 6 and
                        // "+1". A failed request brings back 5 and the empty icon.
                        tvAddOne.setText("+1");
                        support(SUPPORT);

                        supportNum++;
                        tvAgreeNum.setText("" + supportNum);
                        tvAgreeNum.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.mipmap.page_agree_icon), null, null);
                    }
                    support = !support;
                    agreeAnimation();
                } else {
                    // A user who is not logged in is sent to the login screen, and nothing is
                    // counted.
                    startActivity(new Intent(this, LoginActivity.class));
                }

                break;

            case R.id.tvCommentNum:
                scrollCommentArea();
                break;
            case R.id.tvComment:
                etComment.setVisibility(View.VISIBLE);
                tvComment.setVisibility(View.GONE);

                etComment.requestFocus();
                break;
            case R.id.ivShare:
                // Without this check the share callbacks would read the URL, title, sketch and
                // image from a null data.
                if (data == null) {
                    ToastUtils.showError(application, "资讯详情尚未加载");
                    return;
                }

                new SharedPopup(this) {
                    @Override
                    public void shareToFriend() {
                        Log.error("分享好友--");
                        // Asks for a 150 px thumbnail by appending a query to the image URL. If
                        // the image fails to load, the page is still shared, without an icon.
                        ImageLoad.loadBitmap(application, data.getShareImgUrl() + "?imageMogr2/thumbnail/150", new ImageListener() {

                            @Override
                            public void imageLoadComplete(Bitmap bitmap) {
                                wxShared.sendWebPageToFriend(data.getShareUrl(), data.getTitle(), data.getShareSketch(), bitmap);
                            }

                            @Override
                            public void imageLoadError() {
                                wxShared.sendWebPageToFriend(data.getShareUrl(), data.getTitle(), data.getShareSketch(), null);
                            }
                        });
                    }

                    @Override
                    public void shareToFriends() {
                        Log.error("分享朋友圈--");
                        ImageLoad.loadBitmap(application, data.getShareImgUrl() + "?imageMogr2/thumbnail/150", new ImageListener() {

                            @Override
                            public void imageLoadComplete(Bitmap bitmap) {
                                wxShared.sendWebPageToCircle(data.getShareUrl(), data.getTitle(), data.getShareSketch(), bitmap);
                            }

                            @Override
                            public void imageLoadError() {
                                wxShared.sendWebPageToCircle(data.getShareUrl(), data.getTitle(), data.getShareSketch(), null);
                            }
                        });
                    }
                }.show(tvBack);
                break;

        }
    }

    private void support(final int isSupport) {
        ApiService.apiService(application).newsSupport(newsId, isSupport, new ApiListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {

            }

            @Override
            public void onFailure(BaseResponse response, String message) {
                ToastUtils.showError(application, message);
                // Undoes the tap. A failed like lowers the count and shows the empty icon, a
                // failed withdrawal raises it and shows the filled icon, and the flag returns to
                // its value before the tap.
                if (isSupport == SUPPORT) {
                    supportNum--;
                    tvAgreeNum.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.mipmap.page_agree_u), null, null);
                } else {
                    supportNum++;
                    tvAgreeNum.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.mipmap.page_agree_icon), null, null);
                }
                support = isSupport != SUPPORT;
                tvAgreeNum.setText("" + supportNum);
            }
        });
    }

    private void agreeAnimation() {
        // Fades the "+1" or "-1" label in over one second, then sets it INVISIBLE, which keeps its
        // space in the layout.
        tvAddOne.setVisibility(View.VISIBLE);
        /*---透明动画---*/
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvAddOne.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tvAddOne.setAnimation(alphaAnimation);
        alphaAnimation.start();
        /*---end---*/
    }


    @Override
    public void initUI() {
        ivShare = (ImageView) findViewById(R.id.ivShare);
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        lv = (ListView) findViewById(R.id.lv);
        tvCommentNum = (TextView) findViewById(R.id.tvCommentNum);
        tvAgreeNum = (TextView) findViewById(R.id.tvAgreeNum);
        tvAddOne = (TextView) findViewById(R.id.tvAddOne);
        etComment = (EditText) findViewById(R.id.etComment);
        cusRefreshLayout = (CusRefreshLayout) findViewById(R.id.cusRefreshLayout);

        etComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's send action submits. Other actions return false so the
                // default handling runs. The keyboard is hidden whether or not the comment passes
                // the checks in doComment.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    doComment();
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }

                    return true;
                }
                return false;
            }
        });
        tvComment = (TextView) findViewById(R.id.tvComment);

    }

    private void doComment() {
        // Without a login the user is redirected and nothing is sent; blank input is rejected
        // before any request is made.
        if (!application.isLogin()) {
            skipActivityCheckLogin(null);
            return;
        }
        final String comment = etComment.getText().toString();
        if (StringUtils.isEmpty(comment)) {
            ToastUtils.showError(application, "请输入评论内容");
            return;
        }
        ApiService.apiService(application).saveNewsComment(newsId, comment, new ApiListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The input is cleared only on success, so a rejected comment stays in the field
                // for another try. Page one is reloaded so the new comment appears.
                etComment.setText(null);
                loadComment(false);
                ToastUtils.showRight(application, "评论成功");
            }

            @Override
            public void onFailure(BaseResponse response, String message) {
                ToastUtils.showError(application, message);
            }
        });

    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        tvAgreeNum.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        tvCommentNum.setOnClickListener(this);
        // Only load-more is wired here; the first page of comments comes from onPageFinished, not
        // from a refresh gesture.
        cusRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadComment(true);
            }
        });
        ivShare.setOnClickListener(this);
        etComment.setOnClickListener(this);
    }


    @Override
    public int layoutId() {
        return R.layout.news_detail_activity;
    }
}
