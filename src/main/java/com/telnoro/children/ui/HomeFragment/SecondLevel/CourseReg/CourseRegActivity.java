/*
 * Course registration screen that loads one course's details and collection state by the id in the
 * intent, then shows them in three fragments behind a tab bar. initView finds the views.
 * initPageData builds the loading-dialog builder, the presenter and the three fragments, applies
 * the id, photo and price extras and sends the status and details requests. The presenter answers
 * through showCollectionStatus, showDetails or showEmptyDetails, and showCollectionResult. Both
 * detail callbacks bind the fragments and then call initTabs, which ties two tab bars to one pager
 * and swaps them as the cover image scrolls out of view.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.CourseReg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoro.children.Entity.GetScrollView;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.ProUtils.NoDoubleClickListener;
import com.telnoro.children.R;
import com.telnoro.children.adapter.FragmentViewPagerAdapter;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseFragmentActivity;
import com.telnoro.children.db.StaticDB;
import com.telnoro.children.reponse.DetailsEntity;
import com.telnoro.children.reponse.GetClassIsColl;
import com.telnoro.children.reponse.GetMess;
import com.telnoro.children.ui.HomeFragment.SecondLevel.CourseReg.CatalogFragment.CatalogFragment;
import com.telnoro.children.ui.HomeFragment.SecondLevel.CourseReg.DetailsFragment.DetailsFragment;
import com.telnoro.children.ui.HomeFragment.SecondLevel.CourseReg.RecommendFragment.RecommendFragment;
import com.telnoro.children.view.ContentViewPager;
import com.telnoro.children.view.MyScrollView;
import com.telnoro.children.widget.dialog.ActionSheet;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CourseRegActivity extends BaseFragmentActivity<CouresRegContract.Presenter> implements CouresRegContract.View {

    private LinearLayout backLayout, callLayout;
    RelativeLayout rootLayout;

    private Context context;

    /**
     * Course id from the intent extras; sent with every presenter request in this activity.
     */
    String courseId;
    private TextView priceText, titleText;
    private ImageView collectionIcon, shareIcon, coverImage, courseImage;
    private LinearLayout contentLayout, tabContainer;

    private View statusBar;
    private LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadingBuilder;
    private int selectedIndex = 0;

    /**
     * Pages for the pager, filled by initTabs in details, catalog, recommend order.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private Fragment detailsFragment;
    private Fragment recommendFragment;
    private Fragment catalogFragment;

    private FragmentViewPagerAdapter pagerAdapter;
    /**
     * Two tab bars serve the same pager; the scroll listener in initTabs shows one of them at a
     * time.
     */
    public TabLayout tabLayoutTop;
    private ContentViewPager viewPager;

    /**
     * Collection state last confirmed by the server; toggleCollection receives it, and
     * showCollectionResult flips it only on a successful reply.
     */
    private boolean collected;
    private Button enlistButton;

    /**
     * Phone number from the course details; null until showDetails runs, so until then the call
     * button only reports that no number is available.
     */
    String mechanismPhone = null;
    private TabLayout tabLayoutSecond;
    private MyScrollView scrollView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any fullscreen flag so the system status bar shows above the layout.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sl_course_reg);
    }

    @Override
    public void initView() {
        context = this;
        rootLayout = (RelativeLayout) findViewById(R.id.rel_coures_reg);
        backLayout = (LinearLayout) findViewById(R.id.lin_back);
        contentLayout = (LinearLayout) findViewById(R.id.lin_sl_course_reg);
        collectionIcon = (ImageView) findViewById(R.id.title_collection);
        priceText = (TextView) findViewById(R.id.order_money);
        callLayout = (LinearLayout) findViewById(R.id.lin_cs);
        coverImage = (ImageView) findViewById(R.id.img_course_reg);
        shareIcon = (ImageView) findViewById(R.id.title_share);
        enlistButton = (Button) findViewById(R.id.bt_enlist);
        // Looks up the same id as coverImage, so both fields refer to one view, the one whose
        // visibility drives the tab swap.
        courseImage = (ImageView) findViewById(R.id.img_course_reg);
        statusBar = findViewById(R.id.statusBarView);
        titleText = (TextView) findViewById(R.id.text_title);
        tabLayoutTop = (TabLayout) findViewById(R.id.course_reg_tab_layou);
        tabLayoutSecond = (TabLayout) findViewById(R.id.course_reg_tab_layou2);
        viewPager = (ContentViewPager) findViewById(R.id.course_reg_view_pager);
        scrollView = (MyScrollView) findViewById(R.id.course_reg_scrollview);
        tabContainer = (LinearLayout) findViewById(R.id.lin_course_reg_tab_layou2);
        setStatusBarColor(statusBar);
        titleText.setText(getResources().getString(R.string.course_reg_title));
        setLightStatusBar(true);
        initPageData();
    }

    private void initPageData() {
        // The builder is kept, and showLoading creates a fresh dialog from it on each call.
        loadingBuilder = new LoadingDialog.Builder(context)
                .setMessage(getResources().getString(R.string.loading))
                .setShowMessage(true)
                .setCancelable(false);
        initHelpers();
        // The presenter must exist before the extras are read, because both requests below go
        // through it.
        setPresenter(new CourseRegPresenter(this));
        detailsFragment = new DetailsFragment();
        catalogFragment = new CatalogFragment();
        recommendFragment = new RecommendFragment();
        Bundle bundle = this.getIntent().getExtras();
        // Without extras no request is sent from here, and the tabs are only built once a detail
        // callback arrives.
        if (bundle != null) {

            // Each extra is applied only when present; a missing id leaves courseId null, and the
            // requests below still run with it.
            if (bundle.getString("id") != null) {
                courseId = bundle.getString("id");
            }
            if (bundle.getString("photo") != null) {
                String photo = bundle.getString("photo");
                coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                Application.imageLoader.displayImage(photo, coverImage);
            }
            if (bundle.getString("price") != null) {
                String price = bundle.getString("price");
                priceText.setText(price);
            }

            presenter.requestCollectionStatus(courseId);
            shareIcon.setVisibility(View.INVISIBLE);
            presenter.requestDetails(courseId);
        }


    }

    /**
     * Called from both detail callbacks. It adds one tab per title to each bar and fills the pager
     * with the three fragments. It binds both bars to the same pager, so a tab picked in either
     * bar moves the pager and both bars show the same selection.
     */
    private void initTabs() {
        tabLayoutTop.setTabMode(TabLayout.MODE_FIXED);
        tabLayoutSecond.setTabMode(TabLayout.MODE_FIXED);

        for (String str : StaticDB.CoureseRegtitlles) {
            tabLayoutTop.addTab(tabLayoutTop.newTab().setText(str));
            tabLayoutSecond.addTab(tabLayoutSecond.newTab().setText(str));
        }
        tabLayoutTop.getTabCount();
        fragments.add(detailsFragment);
        fragments.add(catalogFragment);
        fragments.add(recommendFragment);

        // Pairs this scroll view with the activity in GetScrollView; releaseResources clears the
        // pairing with null.
        GetScrollView.setInstance(scrollView, this);

        pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), StaticDB.CoureseRegtitlles, fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayoutTop.setupWithViewPager(viewPager);
        tabLayoutSecond.setupWithViewPager(viewPager);

        // Both scroll callbacks apply one rule. While any part of the cover image is on screen,
        // the top bar shows and the pinned container is hidden; otherwise the pinned container
        // shows and the top bar is set INVISIBLE, which keeps its space in the layout.
        scrollView.setScanScrollChangedListener(new MyScrollView.ScrollListener() {
            @Override
            public void onScrollToBottom() {
                if (isViewVisible(courseImage)) {
                    tabContainer.setVisibility(View.GONE);
                    tabLayoutTop.setVisibility(View.VISIBLE);
                } else if (!isViewVisible(courseImage)) {
                    tabContainer.setVisibility(View.VISIBLE);
                    tabLayoutTop.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScrollChanged() {
                if (isViewVisible(courseImage)) {
                    tabContainer.setVisibility(View.GONE);
                    tabLayoutTop.setVisibility(View.VISIBLE);
                } else if (!isViewVisible(courseImage)) {
                    tabContainer.setVisibility(View.VISIBLE);
                    tabLayoutTop.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScrollToTop() {
            }
        });
    }

    //判断View是否可见
    private boolean isViewVisible(View view) {
        // The answer comes from getLocalVisibleRect, which fills the rect with the part of the
        // view not clipped by its parents and returns true when that part is non-empty, so a
        // partly scrolled-off view still counts as visible.
        int x = getStatusBarHeight(context).x;
        int y = getStatusBarHeight(context).y;

        Rect screenRect = new Rect(0, 0, x, y);//获取屏幕的宽高
        view.getLocationInWindow(new int[2]);//获取控件在窗口中的位置，返回的是左上角的坐标
        if (view.getLocalVisibleRect(screenRect)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns the display width and height in pixels, not a status-bar height; e.g. a 1080 by 1920
     * screen gives Point(1080, 1920), which isViewVisible uses as its starting rect.
     */
    public static android.graphics.Point getStatusBarHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int x = dm.widthPixels;
        int y = dm.heightPixels;
        Point point=new Point(x,y);
        return point;
    }


    @Override
    public void bindEvent() {

        // All four clickable views route to onNoDoubleClick through this activity.
        backLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        enlistButton.setOnClickListener(this);
        collectionIcon.setOnClickListener(this);

    }


    @Override
    public void releaseResources() {
        // Undoes the GetScrollView pairing made in initTabs.
        GetScrollView.setInstance(scrollView, null);
    }


    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.title_collection:
                // Passes the current collected flag; the icon changes only when
                // showCollectionResult reports success.
                presenter.toggleCollection(collected, courseId);
                break;
            case R.id.lin_cs:
                // mechanismPhone is null or empty until showDetails supplies one.
                if(StringUtils.isEmpty(mechanismPhone)){
                    ToastUtils.showShort("未获取到号码");
                }else{
                    try {
                        new ActionSheet(this)
                                .builder()
                                .setTitle("拨打客服号码")
                                .setMsg(mechanismPhone)
                                .setPositiveButton("拨打", new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        // ACTION_DIAL opens the dialer with the number filled in
                                        // and leaves placing the call to the user, so no call
                                        // permission is needed.
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        Uri data = Uri.parse("tel:" + mechanismPhone);
                                        intent.setData(data);
                                        startActivity(intent);
                                    }
                                }).setNegativeButton("取消", new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                            }
                        }).show();
                    } catch (Exception e) {
                        // Any failure while building or showing the sheet is reported to Umeng and
                        // logged, and the click ends there.
                        MobclickAgent.reportError(Application.getInstance(), "拨打电话错误： " + e.toString());
                        LogUtils.log("拨打电话错误： " + e.toString());
                    }
                }
                break;
            //报名
            case R.id.bt_enlist:
                // The enlist button only shows a toast.
                ToastUtils.showShort("暂无此功能  ");
                break;
        }
    }

    @Override
    public void showCollectionResult(GetMess mess) {
        // An empty message means the toggle succeeded, so the flag flips and the icon follows,
        // e.g. collected true becomes false with the uncollected icon; with a non-empty message
        // the flag stays as it is.
        String massage = mess.getMassage();
        if (StringUtils.isEmpty(massage)) {
            if (collected) {
                collected = false;
                ToastUtils.showShort("取消收藏成功");
                collectionIcon.setBackground(getResources().getDrawable(R.drawable.uncollection_icon));
            } else {
                collected = true;
                ToastUtils.showShort("收藏成功");
                collectionIcon.setBackground(getResources().getDrawable(R.drawable.collection_icon));
            }

        }else {
            // One specific server-failure text maps to the generic failure toast; any other
            // message goes to MessageUtils.check and is then shown as it is.
            if(massage.equals("服务器请求失败")){
                ToastUtils.showShort("收藏或取消收藏失败！");
            }else {
                MessageUtils.check(massage);
                ToastUtils.showShort(massage);
            }

        }
    }

    @Override
    public void onCollectionError() {
        ToastUtils.showShort("收藏或取消收藏失败！");
    }

    @Override
    public void showCollectionStatus(GetClassIsColl mess) {
        // Read before the message check, so getData must be non-null even when a message comes
        // back.
        String isCollection = mess.getData().getIsCollection();
        if (StringUtils.isEmpty(mess.getMassage())) {
            // Only true sets collected; false and any other non-empty value clear it, and an empty
            // value leaves the flag and the icon as they were.
            if (!StringUtils.isEmpty(isCollection)) {
                if (isCollection.equals("true"))
                    collected = true;
                else if (isCollection.equals("false"))
                    collected = false;
                else
                    collected = false;

                if (collected)
                    collectionIcon.setBackground(getResources().getDrawable(R.drawable.collection_icon));
                else
                    collectionIcon.setBackground(getResources().getDrawable(R.drawable.uncollection_icon));
            }

        } else {
            String massage = mess.getMassage();
            MessageUtils.check(massage);
            ToastUtils.showShort(massage);
        }
    }

    @Override
    public void showDetails(DetailsEntity entity) {
        // Stored for the call button; the fragments are bound first, and initTabs runs after them.
        mechanismPhone = entity.getData().getCourse().getMechanismPhone();

        if (detailsFragment != null) {
            presenter.bindDetailsFragment(detailsFragment, context, entity, courseId);
        }
        if (catalogFragment != null) {
            presenter.bindCatalogFragment(catalogFragment, context, entity);
        }
        if (recommendFragment != null) {
            presenter.bindRecommendFragment(recommendFragment, context, entity);
        }
        rootLayout.setVisibility(View.VISIBLE);
        initTabs();

    }

    @Override
    public void showEmptyDetails() {
        // The empty case gives the content the black background and binds every fragment with a
        // null entity; the tabs are still built.
        contentLayout.setBackground(getResources().getDrawable(R.drawable.black));

        if (detailsFragment != null) {
            presenter.bindDetailsFragment(detailsFragment, context, null, courseId);
        }
        if (catalogFragment != null) {
            presenter.bindCatalogFragment(catalogFragment, context, null);
        }
        if (recommendFragment != null) {
            presenter.bindRecommendFragment(recommendFragment, context, null);
        }
        rootLayout.setVisibility(View.VISIBLE);
        initTabs();
    }


    @Override
    public void showLoading() {
        // Each call creates a new dialog from the builder and replaces the field, so hideLoading
        // cancels only the latest one.
        loadingDialog = loadingBuilder.create();
        loadingDialog.show();
    }



    @Override
    public void hideLoading() {
        // Needs an earlier showLoading, since loadingDialog is only assigned there.
        loadingDialog.cancel();
    }

    @Override
    public void onLoadDone() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
