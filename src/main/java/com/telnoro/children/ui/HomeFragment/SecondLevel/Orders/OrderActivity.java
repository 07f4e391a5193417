/*
 * Shows one institution's detail screen: banner photos, icon, name, counts, synopsis, address, a
 * favorite toggle, and a tabbed pager with a class page and a teacher page. initView reads the id
 * from the intent extras and asks OrderPresenter for both the detail and the favorite status. The
 * presenter answers through showOrderDetail or showNoData, and through onCollectStatus. Both
 * detail callbacks give each fragment its arguments and then call setupTabs, so the pager is built
 * only once a detail response or failure arrives. The collected field carries the favorite state
 * between onCollectStatus, the click handler and onCollectResult.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.Orders;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoro.children.Entity.GetScrollView;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.R;
import com.telnoro.children.adapter.OrdersAdapter;
import com.telnoro.children.utils.ImageUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseFragmentActivity;
import com.telnoro.children.db.StaticDB;
import com.telnoro.children.reponse.GetMess;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.OrderEntity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.Orders.OrderClassFragment.OrderClassFragment;
import com.telnoro.children.ui.HomeFragment.SecondLevel.Orders.OrderTeacherFragment.OrderTeacherFragment;
import com.telnoro.children.view.ContentViewPager;
import com.telnoro.children.view.MyScrollView;
import com.telnoro.children.view.NoViewPager;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/*
 * 机构页面
 * */
public class OrderActivity extends BaseFragmentActivity<OrderContract.Presenter> implements OrderContract.View2 {

    /**
     * Synopsis toggle state: 2 means collapsed to four lines (the start state) and 1 means
     * expanded; onNoDoubleClick flips between them.
     */
    private int expandState = 2;
    private OrdersAdapter ordersAdapter;
    private MyScrollView scrollView;
    private ImageView orderImage;
    private TextView orderNameText;
    private TextView classNumText;
    private TextView teacherNumText;
    private TextView studentNumText;
    private TextView synopsisText;
    private LinearLayout addressLayout;
    private TextView addressText;
    private TextView expandText;
    public TabLayout tabLayout;
    private ContentViewPager teachersViewPager;
    private Context context;
    private NoViewPager bannerViewPager;
    private TextView bannerSizeText;
    private String title;
    private LoadingDialog.Builder loadingDialogBuilder;
    private LoadingDialog loadingDialog;
    /**
     * Banner image URLs, rebuilt on each detail response with the main photo first.
     */
    private List<String> photoUrls;
    private Fragment teacherFragment;
    private Fragment classFragment;
    /**
     * Pager pages, filled in setupTabs with the class fragment at index 0 and the teacher fragment
     * at index 1.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Starts as the intent's "orderId" extra and is replaced by the institution id from the detail
     * response.
     */
    private String orderId;
    private ImageView collectionView;
    private ImageView shareView;
    private LinearLayout orderLayout;
    private LinearLayout backLayout;
    private TextView titleText;
    /**
     * Favorite state as last reported by the server. It is false until onCollectStatus or
     * onCollectResult sets it, and it is passed to toggleCollect to choose the request.
     */
    private boolean collected;
    private View statusBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_orders);
    }

    @Override
    public void initView() {
        context = OrderActivity.this;
        // The builder is kept so showLoading can build a fresh dialog each time; back can cancel
        // it, but touches outside it cannot.
        loadingDialogBuilder = new LoadingDialog.Builder(OrderActivity.this).setMessage(OrderActivity.this.getResources().getString(R.string.loading)).setCancelable(true).setCanceledOnTouchOutside(false);
        initHelpers();
        setPresenter(new OrderPresenter(OrderActivity.this));
        title = "机构详情";
        collectionView = (ImageView) rootView.findViewById(R.id.title_collection);
        shareView = (ImageView) rootView.findViewById(R.id.title_share);
        titleText = (TextView) rootView.findViewById(R.id.text_title);
        statusBarView = (View) findViewById(R.id.statusBarView);
        scrollView = (MyScrollView) rootView.findViewById(R.id.order_scrollview);
        setStatusBarColor(statusBarView);
        setLightStatusBar(true);
        titleText.setText(title);
        backLayout = (LinearLayout) rootView.findViewById(R.id.lin_back);
        orderLayout = (LinearLayout) rootView.findViewById(R.id.lin_order);
        orderNameText = (TextView) rootView.findViewById(R.id.order_name);
        orderImage = (ImageView) rootView.findViewById(R.id.img_orders);
        classNumText = (TextView) rootView.findViewById(R.id.class_num);
        teacherNumText = (TextView) rootView.findViewById(R.id.teacher_num);
        studentNumText = (TextView) rootView.findViewById(R.id.student_num);
        synopsisText = (TextView) rootView.findViewById(R.id.order_synopsis);
        expandText = (TextView) rootView.findViewById(R.id.zhankai);
        addressText = (TextView) rootView.findViewById(R.id.order_address);
        addressLayout = (LinearLayout) rootView.findViewById(R.id.lin_address);
        bannerViewPager = (NoViewPager) findViewById(R.id.viewPager);
        bannerSizeText = (TextView) findViewById(R.id.text_banner_size);
        teachersViewPager = (ContentViewPager) findViewById(R.id.teachers_view_pager);
        tabLayout = (TabLayout) findViewById(R.id.teachers_tab_layou);
        // The id must be read before the two requests below, since both embed it.
        readOrderId();
        //去请求机构详情
        presenter.loadOrderDetail("/education/getDetailInfo?id=" + orderId);
        // The fragments are created only here, after the detail request is issued. They get their
        // arguments later from showOrderDetail or showNoData, which check them for null first.
        teacherFragment = new OrderTeacherFragment();
        classFragment = new OrderClassFragment();
        // Banner height keeps a 1.8:1 width-to-height ratio; for example, a 1080-pixel-wide screen
        // gives 1080 / 1.8 = 600.
        int bannerHeight = (int) (StringUtils.getScreenWidth(context) / 1.8);
        ImageUtils.setLayoutSize(2, bannerViewPager, bannerHeight, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Registers the scroll view and this activity with GetScrollView; releaseResources clears
        // the registration by passing nulls.
        GetScrollView.setInstance(scrollView, OrderActivity.this);
        presenter.loadOrderStatus(orderId);
        shareView.setVisibility(View.INVISIBLE);

    }

    /**
     * Builds the class/teacher pager. setupWithViewPager clears the tabs added from TeachersTitles
     * and refills the tab layout from the adapter's page titles, which come from OrderTitles. It
     * is called only after both fragments have their arguments.
     */
    private void setupTabs() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (String str : StaticDB.TeachersTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(str));
        }
        tabLayout.getTabCount();

        fragments.add(classFragment);
        fragments.add(teacherFragment);
        ordersAdapter = new OrdersAdapter(getSupportFragmentManager(), StaticDB.OrderTitles, fragments);
        teachersViewPager.setAdapter(ordersAdapter);
        tabLayout.setupWithViewPager(teachersViewPager);


    }

    @Override
    public void bindEvent() {
        backLayout.setOnClickListener(this);
        expandText.setOnClickListener(this);
        shareView.setOnClickListener(this);
        collectionView.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
    }

    /**
     * Leaves orderId unchanged (null) when the intent carries no extras.
     */
    private void readOrderId() {
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            orderId = b.getString("orderId");
        }
    }

    @Override
    public void releaseResources() {
        GetScrollView.setInstance(null, null);
    }

    /**
     * Dispatches clicks from the views registered in bindEvent by their id.
     */
    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.title_collection:
                // Sends the current state; the icon and flag change only when onCollectResult
                // reports success.
                presenter.toggleCollect(collected, orderId);
                break;
            case R.id.zhankai:
                // From collapsed (2) the synopsis expands to at most 100 lines; from expanded (1)
                // it goes back to four lines ending in an ellipsis.
                if (expandState == 2) {
                    expandText.setText("收起");
                    expandState = 1;
                    synopsisText.setMaxLines(100);
                } else if (expandState == 1) {
                    expandText.setText("展开");
                    synopsisText.setMaxLines(4);
                    synopsisText.setEllipsize(TextUtils.TruncateAt.END);
                    expandState = 2;
                }
                break;
            case R.id.lin_address:
                // Navigates only when the address text is non-empty and is not placeholder text
                // containing "暂无".
                if (!StringUtils.isEmpty(addressText.getText().toString())
                        && !addressText.getText().toString().contains("暂无")) {
                    // Navigation needs the map app with this package name installed; otherwise a
                    // map_error toast is shown.
                    if (StringUtils.isAppInstalled(context, "com.autonavi.minimap")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // Keyword-navigation URI built from this app's package name and the
                        // address. Uri.encode percent-escapes the address so spaces and non-ASCII
                        // characters survive as a query value.
                        intent.setData(Uri.parse("androidamap://keywordNavi?sourceApplication="
                                + StringUtils.getPackageName(context) + "&keyword=" + Uri.encode(addressText.getText().toString()) + "&style=2"));
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(context.getResources().getString(R.string.map_error));
                    }

                }

                break;
            default:
                break;
        }
    }


    @Override
    public void showOrderDetail(OrderEntity entities) {
        // Any exception while reading the response turns into the no-data view; for example, a
        // null data or institution object causes a NullPointerException.
        try {

            OrderEntity.Data.Institution orderInfo = entities.getData().getInstitution();
            // From here on the response's id is used, including in the fragment arguments.
            orderId = orderInfo.getId();
            photoUrls = new ArrayList<>();
            // The main photo always comes first; the extra photo list is appended only when it is
            // non-empty.
            photoUrls.add(entities.getData().getInstitution().getPhoto());
            if (entities.getData().getInstitution().getPhotoList() != null
                    && entities.getData().getInstitution().getPhotoList().size() > 0) {
                photoUrls.addAll(entities.getData().getInstitution().getPhotoList());
            }
            presenter.setupBanner(bannerViewPager, bannerSizeText, context, photoUrls);
            orderImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // 通过ImageLoader加载图片
            Application.imageLoader.displayImage(orderInfo.getIcon(), orderImage);
            orderNameText.setText(orderInfo.getName());
            teacherNumText.setText(orderInfo.getTeacherNum() + "人");
            classNumText.setText(orderInfo.getCourseNum() + "节");
            String synopsis = StringUtils.formatText(orderInfo.getDescription());
            synopsisText.setText(synopsis);
            // The line count is known only after layout, so it is checked just before the first
            // draw. The listener removes itself so it runs once. It shows the expand control only
            // when the synopsis takes four or more lines, and returns false, which cancels that
            // one draw pass.
            synopsisText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    synopsisText.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (synopsisText.getLineCount() >= 4) {
                        expandText.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            });
            String address = orderInfo.getAddress();
            addressText.setText(address);
            if (teacherFragment != null) {

                // A "true" flag makes the presenter also put orderId into the fragment's
                // arguments.
                presenter.setTeacherArgs(teacherFragment, context, "true", orderId);
            }
            if (classFragment != null) {

                presenter.setClassArgs(classFragment, context, "true", orderId);
            }
            setupTabs();
        } catch (Exception e) {
            // Reports the exception text to the analytics SDK's error log, then falls back to the
            // same screen a failed request gives.
            MobclickAgent.reportError(Application.getInstance(), "OrderActivity： " + e.toString());
            showNoData();
        }
    }

    @Override
    public void showNoData() {
        // Serves both a failed detail request and an unreadable response. It hides the institution
        // layout and blacks out the scroll background, yet still builds the pager, with both
        // fragments flagged "false" and given no id.
        orderLayout.setVisibility(View.GONE);
        scrollView.setBackground(getResources().getDrawable(R.drawable.black));
        if (teacherFragment != null) {
            presenter.setTeacherArgs(teacherFragment, context, "false", orderId);
        }
        if (classFragment != null) {
            presenter.setClassArgs(classFragment, context, "false", orderId);
        }
        setupTabs();
    }

    @Override
    public void onCollectResult(GetMess mess) {
        // On code "200" the request has toggled the previous state, so collected and its icon are
        // flipped. Otherwise an empty message or "服务器请求失败" gives a generic failure toast, and any
        // other message goes to MessageUtils and is shown as is.
        String msg = mess.getMassage();
        if (mess.getCode().equals("200")) {
            if (collected) {
                collected = false;
                ToastUtils.showToast("取消收藏成功");
                collectionView.setBackground(getResources().getDrawable(R.drawable.uncollection_icon));
            } else {
                collected = true;
                ToastUtils.showToast("收藏成功");
                collectionView.setBackground(getResources().getDrawable(R.drawable.collection_icon));
            }
        } else {
            if (StringUtils.isEmpty(msg)) {
                ToastUtils.showToast("收藏或取消收藏失败！");
            } else if (msg.equals("服务器请求失败")) {
                ToastUtils.showToast("收藏或取消收藏失败！");
            } else {
                MessageUtils.handleMessage(msg);
                ToastUtils.showToast(msg);
            }
        }
    }

    @Override
    public void showCollectError() {
        ToastUtils.showToast("收藏或取消收藏失败！");
    }

    @Override
    public void onOrderStatusError() {

    }

    @Override
    public void onCollectStatus(GetMessage getMessage) {
        // Only a "true" data string sets collected; any other non-empty value clears it. On a 200,
        // empty data leaves both collected and the icon unchanged. A non-200 only forwards a
        // non-empty message to MessageUtils.
        String isCollect = getMessage.getData();
        if (getMessage.getCode().equals("200")) {
            if (!StringUtils.isEmpty(isCollect)) {
                if (isCollect.equals("true")) {
                    collected = true;
                } else if (isCollect.equals("false")) {
                    collected = false;
                } else {
                    collected = false;
                }
                if (collected) {
                    collectionView.setBackground(getResources().getDrawable(R.drawable.collection_icon));
                } else {
                    collectionView.setBackground(getResources().getDrawable(R.drawable.uncollection_icon));
                }
            }
        } else {
            if (!StringUtils.isEmpty(getMessage.getMassage())) {
                MessageUtils.handleMessage(getMessage.getMassage());
            }
        }
    }

    @Override
    public void showLoading() {
        // A new dialog is built on each call, and hideLoading cancels the one last stored here.
        loadingDialog = loadingDialogBuilder.build();
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Guards against a hide that arrives before any show.
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }
}
