/*
 * Shows the detail page of a finished notice, chosen by the "id" extra. A single noticeDetailEnd
 * request fills the header image, the text fields, review HTML in a WebView, and a two-column grid
 * of invited entries that open ChildrenStarDetailActivity. A title bar with four tabs maps to four
 * label sections inside the NestedScrollView. Tapping a tab highlights it with setTitleTab and
 * scrolls to its section with scrollPosition. From API 23, scrolling also picks the tab from the
 * sections that have reached the screen, and turns the bar transparent while the header image is
 * still at the top.
 */
package com.telnoro.children.ui.activity.xka;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.adapter.XkaNoticeChildStarAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.NoticeDetailStatusEndResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.Log;
import com.telnoro.children.utils.ScreenUtils;
import com.telnoro.children.utils.StringUtils;

@SuppressWarnings("all")
public class NoticeDetailEndActivity extends BaseActivity {

    private ImageView iv;
    private TextView tvName;
    private RecyclerView rv;
    private TextView tvTime;
    private TextView tvAddress;
    private TextView tvDistance;
    private TextView tvBgNote;
    private TextView tvDetail;
    /**
     * A WebView, not a TextView, that renders the review HTML built in onSuccess.
     */
    private WebView tvLookback;
    private ImageView ivBack;
    private LinearLayout llTitle;
    private TextView tvTitle1;
    private TextView tvTitle2;
    private TextView tvTitle3;
    private TextView tvTitle4;
    private View line1;
    private View line2;
    private View line3;
    private View line4;
    /**
     * Section containers scrolled to by scrollPosition and checked against the screen bottom by
     * the scroll listener; their order matches tvTitle1..4 and line1..4.
     */
    private LinearLayout llLabel1;
    private LinearLayout llLabel2;
    private LinearLayout llLabel3;
    private LinearLayout llLabel4;
    private NestedScrollView sv;
    private RelativeLayout rlTitle;

    private XkaNoticeChildStarAdapter childStarAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which is sent to the server unchanged.
        int id = getIntent().getIntExtra("id", 0);
        childStarAdapter = new XkaNoticeChildStarAdapter() {
            @Override
            public void onClickItem(int id) {
                Intent intent = new Intent(application, ChildrenStarDetailActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        };
        rv.setAdapter(childStarAdapter);
        // Two invited entries per row.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        rv.setLayoutManager(manager);

        ApiService.apiService(application).noticeDetailEnd(id, new ApiListener<NoticeDetailStatusEndResp>() {
            @Override
            public void onSuccess(NoticeDetailStatusEndResp resp) {
                NoticeDetailStatusEndResp.DataBean data = resp.getData();
                // With no data body nothing is filled in, and every view keeps its layout
                // defaults.
                if (data == null) {
                    return;
                }
                ImageLoad.loadNet(application, data.getPhoto(), iv);
                tvName.setText(data.getName());
                tvTime.setText(data.getBeginDate());
                tvAddress.setText(data.getAddress());
                tvBgNote.setText(data.getBackgroundDesc());
                tvDetail.setText(data.getDescription());
                String wonderfulReview = data.getWonderfulReview();
                // When the check passes, any outer html tags are stripped and the markup is
                // rewrapped with a style that caps images at 95% of the page width, e.g.
                // "<html><p>a</p></html>" becomes
                // "<html><style>img{max-width:95%;}</style><p>a</p></html>"; otherwise the value
                // is passed on unchanged.
                if (StringUtils.isNotEmpyt(wonderfulReview)) {
                    wonderfulReview = wonderfulReview.replace("<html>", "");
                    wonderfulReview = wonderfulReview.replace("</html>", "");
                    wonderfulReview = "<html><style>img{max-width:95%;}</style>" + wonderfulReview + "</html>";
                }
                // The string is loaded as HTML content with UTF-8 encoding and no base URL, not
                // fetched as an address.
                tvLookback.loadDataWithBaseURL(null, wonderfulReview, "text/html", "UTF-8", null);
                childStarAdapter.setData(data.getInvitedApplyList());
                childStarAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(NoticeDetailStatusEndResp resp, String msg) {

            }
        });
    }

    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvTitle1:
                scrollPosition(0);
                break;
            case R.id.tvTitle2:
                scrollPosition(1);
                break;
            case R.id.tvTitle3:
                scrollPosition(2);
                break;
            case R.id.tvTitle4:
                scrollPosition(3);
                break;
        }
    }

    /**
     * index must be 0 to 3, matching tvTitle1..4 and llLabel1..4. The target is the label's bottom
     * edge within the scroll content, e.g. a label at content y 800 that is 120 high gives 920.
     */
    private void scrollPosition(int index) {
        // The tab is highlighted before scrolling starts; on API 23 and later the scroll listener
        // may pick a different tab again as the view moves.
        setTitleTab(index);
        View[] labelLayouts = new View[]{
                llLabel1, llLabel2, llLabel3, llLabel4
        };
        View label = labelLayouts[index];

        int[] point = new int[2];
        label.getLocationOnScreen(point);
        int[] svPoint = new int[2];
        sv.getLocationOnScreen(svPoint);
        // Subtracting the scroll view's screen y makes the label's position relative to the
        // visible top, and adding getScrollY turns that into a content coordinate that does not
        // depend on the current scroll.
        int y = point[1] - svPoint[1] + sv.getScrollY() + label.getHeight();
        sv.fling(y);
        sv.smoothScrollTo(0, y);
    }

    private void setTitleTab(int index) {
        // Any tab selection switches to the dark back icon and shows the tab bar; only the scroll
        // listener's else branch restores the white icon and hides the bar.
        ivBack.setImageResource(R.mipmap.back_icon);
        TextView[] titleViews = new TextView[]{
                tvTitle1, tvTitle2, tvTitle3, tvTitle4
        };
        View[] lineViews = new View[]{
                line1, line2, line3, line4
        };
        // All four tabs are reset first so exactly one ends up highlighted; an index outside 0 to
        // 3 throws ArrayIndexOutOfBoundsException after this reset.
        for (int i = 0; i < titleViews.length; i++) {
            titleViews[i].setTextColor(ContextCompat.getColor(this, R.color.color333333));
            lineViews[i].setVisibility(View.INVISIBLE);
        }
        titleViews[index].setTextColor(ContextCompat.getColor(this, R.color.f3b81f));
        lineViews[index].setVisibility(View.VISIBLE);
        llTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public int layoutId() {
        return R.layout.notice_detail_end_activity;
    }

    @Override
    public void initUI() {
        iv = findViewById(R.id.iv);
        ivBack = findViewById(R.id.ivBack);
        rv = findViewById(R.id.rv);
        sv = findViewById(R.id.sv);

        rlTitle = findViewById(R.id.rlTitle);
        tvTitle1 = findViewById(R.id.tvTitle1);
        tvTitle2 = findViewById(R.id.tvTitle2);
        tvTitle3 = findViewById(R.id.tvTitle3);
        tvTitle4 = findViewById(R.id.tvTitle4);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        line4 = findViewById(R.id.line4);
        llLabel1 = findViewById(R.id.llLabel1);
        llLabel2 = findViewById(R.id.llLabel2);
        llLabel3 = findViewById(R.id.llLabel3);
        llLabel4 = findViewById(R.id.llLabel4);

        tvName = findViewById(R.id.tvName);
        tvTime = findViewById(R.id.tvTime);
        tvAddress = findViewById(R.id.tvAddress);
        tvDistance = findViewById(R.id.tvDistance);
        tvBgNote = findViewById(R.id.tvBgNote);
        tvDetail = findViewById(R.id.tvDetail);
        llTitle = findViewById(R.id.llTitle);
        tvLookback = findViewById(R.id.tvLookback);

        // JavaScript stays off, so the review renders as static markup, and the single-column
        // layout fits content to the view's width.
        WebSettings settings = tvLookback.getSettings();
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setJavaScriptEnabled(false);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        tvLookback.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        tvLookback.setVerticalScrollBarEnabled(false); //垂直不显示滚动条
        tvLookback.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                handler.cancel();
            }


        });
        // 防止内容跳转系统浏览器
        tvLookback.setWebViewClient(new WebViewClient());
        sv = findViewById(R.id.sv);
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the title
        // bar never reacts to scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Sections count as reached once their top in window coordinates is above this
                    // height.
                    int screenHeight = ScreenUtils.getScreenHeight(application);

                    int[] point = new int[2];
                    iv.getLocationInWindow(point);
                    int top = point[1];
                    // Equivalent to top < 0: the bar turns solid only after the header image's top
                    // edge has scrolled above the window.
                    if (top + rlTitle.getHeight() < rlTitle.getHeight()) {
                        // Tab 0 is the default once the header has scrolled away; the checks below
                        // run from the last section upward, so the lowest section whose top is
                        // above the screen bottom wins, e.g. with a screen height of 1920 and
                        // llLabel4 at y 1500, tab 3 is chosen.
                        setTitleTab(0);
                        rlTitle.setBackgroundResource(R.color.white);
                        llLabel4.getLocationInWindow(point);
                        if (point[1] < screenHeight) {
                            setTitleTab(3);
                            rlTitle.setBackgroundResource(R.color.white);
                        } else {
                            llLabel3.getLocationInWindow(point);
                            if (point[1] < screenHeight) {
                                setTitleTab(2);
                                rlTitle.setBackgroundResource(R.color.white);
                            } else {
                                // This is checked only when llLabel3 is still below the screen,
                                // so tab 1 never replaces tab 2.
                                llLabel2.getLocationInWindow(point);
                                if (point[1] < screenHeight) {
                                    setTitleTab(1);
                                    rlTitle.setBackgroundResource(R.color.white);
                                }
                            }
                        }
                    } else {
                        // While the header image's top is still at or below the window top, the
                        // bar is transparent with a white back icon and no tabs.
                        rlTitle.setBackgroundResource(R.color.transparent);
                        ivBack.setImageResource(R.mipmap.back_icon_white);
                        llTitle.setVisibility(View.GONE);
                        Log.error("什么鬼");
                    }
                }
            });
        }
    }

    @Override
    public void setOnClickListener() {
        ivBack.setOnClickListener(this);
        tvTitle1.setOnClickListener(this);
        tvTitle2.setOnClickListener(this);
        tvTitle3.setOnClickListener(this);
        tvTitle4.setOnClickListener(this);
    }
}
