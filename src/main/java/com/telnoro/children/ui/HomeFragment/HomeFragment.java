/*
 * Home screen fragment that lays out the banner, three product grids and the search bar, starts
 * the four home requests plus a version check through its presenter, and turns each reply into
 * either a filled section or a server message. The show methods and most hide methods end the
 * pull-to-refresh and load-more indicators, so the indicator stops on the first reply of a round.
 * initView must run first: it creates the presenter that the refresh listener, the show methods
 * and onRelease all use. A reply whose message says the login has expired triggers one repeat of
 * that request.
 */
package com.telnoro.children.ui.HomeFragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.utils.ImageUtils;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.reponse.GetAppEdition;
import com.telnoro.children.reponse.HomeGetBanner;
import com.telnoro.children.reponse.HomeRecommendList;
import com.telnoro.children.reponse.HomeTypeList;
import com.telnoro.children.reponse.HotOrderEntity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.Search.SearchActivity;
import com.telnoro.children.view.CustomGridView;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment<HomeContract.Presenter> implements HomeContract.View {
    private ViewPager viewPager;
    public LoadingDialog loadingDialog;
    private LinearLayout grid2Layout;
    private LinearLayout grid3Layout;
    private Activity activity;
    private LinearLayout bannerLayout;
    private RelativeLayout viewPagerLayout;
    private TextView searchText;
    private ScrollView scrollView;
    private LinearLayout titleLayout;
    private NormalPullToRefreshLayout refreshLayout;
    private CustomGridView grid1;
    private CustomGridView grid2;
    private CustomGridView grid3;
    private LoadingDialog.Builder loadingBuilder;
    private View statusBarView;
    private LinearLayout searchLayout;
    private View grid1BelowView;
    /**
     * One flag per request, so an expired-login repeat of one section does not stop the other
     * sections from repeating theirs.
     */
    private boolean typeListRetried, bannerRetried, recommendRetried, hotOrderRetried;


    @Override
    public void initView() {
        // mContext is set before initBase and before the height calculation below, which reads the
        // screen width through it.
        mContext=getActivity();
        initBase();
        // The presenter must exist before the refresh listener or any load call below runs, since
        // all of them go through mPresenter.
        setPresenter(new HomePresenter(this));
        this.activity=getActivity();
        viewPagerLayout=(RelativeLayout) mRootView.findViewById(R.id.rel_home_viewPager);
        grid2Layout=(LinearLayout) mRootView.findViewById(R.id.lin_home_grid2);
        grid3Layout=(LinearLayout) mRootView.findViewById(R.id.lin_home_grid3);
        grid1BelowView=mRootView.findViewById(R.id.home_grid1_below_view);
        viewPager=(ViewPager) mRootView.findViewById(R.id.home_viewPager);
        bannerLayout=(LinearLayout) mRootView.findViewById(R.id.lin_home_banner);
        searchText=(TextView) mRootView.findViewById(R.id.search_place_txt);
        statusBarView=(View) mRootView.findViewById(R.id.statusBarView);
        titleLayout=(LinearLayout) mRootView.findViewById(R.id.lin_home_title);
        scrollView=(ScrollView) mRootView.findViewById(R.id.home_scrollview);
        grid1=mRootView.findViewById(R.id.home_grid1);
        grid2=mRootView.findViewById(R.id.home_grid2);
        grid3=mRootView.findViewById(R.id.home_grid3);
        searchLayout=mRootView.findViewById(R.id.lin_search);
        refreshLayout=mRootView.findViewById(R.id.ref_layout);
        refreshLayout.setCanRefresh(true);
        refreshLayout.setCanLoadMore(true);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down reloads all four sections and the search hint; the version check is
                // not repeated.
                mPresenter.loadCity(getActivity());
                mPresenter.loadTypeList();
                mPresenter.loadBanner();
                mPresenter.loadRecommendList();
                mPresenter.loadHotOrderList();
            }

            @Override
            public void onLoadMore() {
                // Load-more runs the same full reload as a pull-down rather than fetching further
                // items.
                mPresenter.loadCity(getActivity());
                mPresenter.loadTypeList();
                mPresenter.loadBanner();
                mPresenter.loadRecommendList();
                mPresenter.loadHotOrderList();
            }
        });
        initLoadingDialog();
        //设置viewPager不同比例大小
        int height=(int)(StringUtils.getScreenWidth(mContext)/2.15);//宽度除以系数获得高度
        ImageUtils.setViewSize(2, viewPager, height,-2);
        ImageUtils.setViewSize(1, viewPagerLayout, height,-2);
        // Any exception thrown while starting the loads goes to the analytics error report, and
        // the calls after the failing one are skipped for this run.
        try {
            if(null!=activity) {
                mPresenter.loadCity(getActivity());
            }
            setStatusBar(getActivity(),statusBarView);
            mPresenter.loadTypeList();
            mPresenter.loadBanner();
            mPresenter.loadRecommendList();
            mPresenter.loadHotOrderList();
            mPresenter.checkAppVersion(getActivity());
        }catch (Exception e){
            MobclickAgent.reportError(Application.getInstance(),"首页错误："+e.toString());
        }
    }

    /**
     * Builds the builder and the dialog only once each, so repeated calls keep the same dialog; if
     * construction throws, the error is logged and loadingDialog can stay null, which showLoading
     * and hideLoading check for.
     */
    private void initLoadingDialog() {
        try {
            if (loadingBuilder == null) {
                loadingBuilder = new LoadingDialog.Builder(getActivity())
                        .setMessage(getResources().getString(R.string.loading))
                        .setShowMessage(true)
                        .setCancelable(false);
            }
            if (loadingDialog == null) {
                loadingDialog = loadingBuilder.create();
            }
        }catch (Exception e){
            LogUtils.log("BaseFragment,Load错误："+e.toString());
        }
    }

    @Override
    public void bindEvent() {
        // Only the search bar gets the fragment as its click listener; onNoDoubleClick handles its
        // id.
        searchLayout.setOnClickListener(this);
    }

    @Override
    public void onRelease() {
        // Lets the presenter cancel its banner timer when the fragment's views are released.
        mPresenter.onDestroy();
    }



    @Override
    public void showTypeList(HomeTypeList list) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Codes are compared as strings. Any other code shows the server message. An expired-login
        // message sends the same request again, once until the next successful response.
        if(list.getCode().equals("200")){
            typeListRetried=false;
            grid1.setVisibility(View.VISIBLE);
            grid1BelowView.setVisibility(View.VISIBLE);
            List<HomeTypeList.Data> datas=new ArrayList<>();
            // The server's list replaces the empty list created just above and is handed to the
            // presenter, which builds the type grid adapter from it.
            datas=list.getData();
            mPresenter.bindTypeGrid(datas,grid1,getActivity());
            // Registers a one-shot pre-draw hook that hides the loading dialog once the type grid
            // is about to draw.
            mPresenter.bindGridPreDraw(grid1);
        }else {
            String massage = list.getMassage();
            if (!StringUtils.isEmpty(massage)) {
                MessageUtils.show(massage);
                if (massage.contains("登录信息已过期") && !typeListRetried){
                    typeListRetried=true;
                    mPresenter.loadTypeList();
                }
            }
        }
    }

    @Override
    public void showBanner(HomeGetBanner homeGetBanner) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Each successful banner reply rebuilds all pages and dots and restarts the auto-scroll
        // timer inside setupBanner.
        if(homeGetBanner.getCode().equals("200")){
            bannerRetried=false;
            viewPagerLayout.setVisibility(View.VISIBLE);
            List<HomeGetBanner.Data> datas=new ArrayList<>();
            datas=homeGetBanner.getData();
            mPresenter.setupBanner(viewPager,datas,bannerLayout,getActivity());
        }else {
            String massage = homeGetBanner.getMassage();
            if (!StringUtils.isEmpty(massage)) {
                MessageUtils.show(massage);
                // Same single-repeat rule as the type list, tracked separately by bannerRetried.
                if (massage.contains("登录信息已过期") && !bannerRetried){
                    bannerRetried=true;
                    mPresenter.loadBanner();
                }
            }
        }
    }

    @Override
    public void showRecommendList(HomeRecommendList recommendList) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // No pre-draw hook is added for this grid, so closing the dialog relies on the presenter's
        // load counter or the type grid's hook.
        if(recommendList.getCode().equals("200")){
            recommendRetried=false;
            grid2Layout.setVisibility(View.VISIBLE);
            List<HomeRecommendList.Data> datas=new ArrayList<>();
            datas=recommendList.getData();
            mPresenter.bindRecommendGrid(datas,grid2,getActivity());
        }else {
            String massage = recommendList.getMassage();
            if (!StringUtils.isEmpty(massage)) {
                MessageUtils.show(massage);
                if (massage.contains("登录信息已过期") && !recommendRetried){
                    recommendRetried=true;
                    mPresenter.loadRecommendList();
                }
            }
        }
    }

    @Override
    public void showHotOrderList(HotOrderEntity orderEntity) {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // A 200 reply makes the hot-order block visible again even if an earlier failure hid it.
        if(orderEntity.getCode().equals("200")){
            hotOrderRetried=false;
            grid3Layout.setVisibility(View.VISIBLE);
            List<HotOrderEntity.Data> datas=new ArrayList<>();
            datas=orderEntity.getData();
            mPresenter.bindHotOrderGrid(datas,grid3,getActivity());
        }else {
            String massage = orderEntity.getMassage();
            if (!StringUtils.isEmpty(massage)) {
                MessageUtils.show(massage);
                if (massage.contains("登录信息已过期") && !hotOrderRetried){
                    hotOrderRetried=true;
                    mPresenter.loadHotOrderList();
                }
            }
        }
    }

    @Override
    public void hideTypeGrid() {
        // Runs when the type list request fails; it leaves the refresh indicators to the other
        // sections' callbacks.
        grid1.setVisibility(View.GONE);
        grid1BelowView.setVisibility(View.GONE);
    }

    @Override
    public void hideBanner() {
        // Called on banner request failure; the pager keeps its old adapter, but the whole block
        // stays hidden until a later success shows it.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        viewPagerLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideRecommendList() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        grid2Layout.setVisibility(View.GONE);
    }

    @Override
    public void hideHotOrderList() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        grid3Layout.setVisibility(View.GONE);
    }

    /**
     * Called when the version check fails; nothing is shown for that case.
     */
    @Override
    public void onNetworkError() {
    }

    /**
     * Receives the city text from the presenter's loadCity and shows it in the search bar.
     */
    @Override
    public void setSearchHint(String hint) {
        searchText.setText(hint);
    }

    /**
     * Compares the installed version with the server's edition code only when the result is "0":
     * both numbers start from StringUtils.getVersion, and only a non-empty code replaces the new
     * one, so without a code no update toast appears. For example, an installed 12 against a
     * server code of 13 shows the toast, while 12 or lower does not. A non-numeric code makes
     * Integer.parseInt throw. Any non-empty server message is shown whatever the result.
     */
    @Override
    public void checkVersion(GetAppEdition homeVersionCheck) {
        String result = homeVersionCheck.getResult();
        String code=homeVersionCheck.getCode();
        String massage = homeVersionCheck.getMassage();
        int newVersion=Integer.parseInt(StringUtils.getVersion(2,mContext));
        int oldVersion=Integer.parseInt(StringUtils.getVersion(2,mContext));
        if(result.equals("0")){
            if(!StringUtils.isEmpty(code)){
                newVersion=Integer.parseInt(homeVersionCheck.getData().getEdition().getCode());
            }
            if(newVersion>oldVersion){
                ToastUtils.show("有新版本咯！请前往百度手机助手进行更新");
            }
        }
        if (!StringUtils.isEmpty(massage)) {
            MessageUtils.show(massage);
        }
    }

    @Override
    public void showLoading() {
        if(loadingDialog!=null){
            loadingDialog.show();
        }
    }

    /**
     * Uses cancel, which also runs any cancel listener the dialog has before dismissing it.
     */
    @Override
    public void hideLoading() {
        if(loadingDialog!=null){
            loadingDialog.cancel();
        }
    }

    /**
     * Dispatches by view id; only the search bar is handled, and it opens SearchActivity without
     * extras.
     */
    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()){
            case R.id.lin_search:
                Intent intent = new Intent(getActivity(),SearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Page start here and page end in onPause use the same name, so the analytics library can time
     * each visit to this page.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeFragment");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

}
