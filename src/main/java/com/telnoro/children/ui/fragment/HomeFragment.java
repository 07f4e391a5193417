/*
 * Builds the home screen: a pull-to-refresh list of organisations whose header holds a banner
 * carousel, a grid of organisation types, two featured-course slots, keyword shortcuts and
 * hot/nearby tabs. Loading goes through four independent requests (banner, types, featured courses
 * and the first list page). They start together on first creation, on pull-to-refresh, from
 * refreshData and from failtureReload. Each request callback ends both the refresh and the
 * load-more animations of the shared refresh layout. The organisation list is paged through a
 * PageHelper whose current page is taken from each server response, and the tab field picks which
 * of two list endpoints is called. Clicks from header and page views all land in noDoubleClick,
 * which opens other screens or asks the host activity to switch fragments.
 */
package com.telnoro.children.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telnoro.children.R;
import com.telnoro.children.adapter.HomeOrgListAdapter;
import com.telnoro.children.adapter.OrgTypeAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.ExcellentCourseIndexListResp;
import com.telnoro.children.api.resp.OrgListResp;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.bean.ItemBean;
import com.telnoro.children.bean.ItemListBean;
import com.telnoro.children.response.BannerResponse;
import com.telnoro.children.response.OrgTypeListResponse;
import com.telnoro.children.ui.activity.BrowserActivity;
import com.telnoro.children.ui.activity.ClassifyActivity;
import com.telnoro.children.ui.activity.ExcellentCourseDetailActivity;
import com.telnoro.children.ui.activity.ExcellentCourseHmepageActivity;
import com.telnoro.children.ui.activity.OrgDetailActivity;
import com.telnoro.children.ui.activity.SearchActivity;
import com.telnoro.children.ui.activity.SearchResultActivity;
import com.telnoro.children.ui.activity.SelectCityActivity;
import com.telnoro.children.ui.activity.SelectOrgActivity;
import com.telnoro.children.utils.BannerImageLoad;
import com.telnoro.children.utils.CollectionUtils;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.utils.ScreenUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.view.CusRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class HomeFragment extends BaseFragment {

    /**
     * Grid of organisation types inside the list header; filled by loadOrgType and resized to its
     * content through the adapter after each update.
     */
    private GridView gvOrgType;
    private TextView tvClassroomMore;
    private Banner banner;
    /**
     * Link addresses of the banner slides, in the same order as imageList so a click position
     * indexes both; rebuilt on every banner response and read by failtureReload to tell whether a
     * banner load has produced any links.
     */
    public List<String> bannerUrlList;
    private ImageView ivClassify;
    private List<String> imageList;
    private CusRefreshLayout cusRefreshLayout;
    private ListView lvOrg;
    private HomeOrgListAdapter homeOrgListAdapter;
    private TextView tvLocalionCity;
    /**
     * Holds page size, current page and total for the organisation list; created in
     * onActivityCreated before the first load, and its current page is overwritten with the page
     * number the server reports.
     */
    private PageHelper pageHelper;
    // 首页顶部
    private TextView tvKey1, tvKey2, tvKey3, tvKey4;
    private ImageView ivBanner;
    // 搜索
    private FrameLayout flSearch;
    //0.热门  1.附近
    private int tabIndex = 0;
    /**
     * Empty-state block that lives in the list header, so it shows beneath the header content
     * instead of replacing the list.
     */
    private RelativeLayout rlEmpty;

    private TextView tvHotTab;
    private TextView tvNearTab;
    private View vHotLine;
    private View vNearLine;

    // 优质课
    private LinearLayout llExcellentCourse1, llExcellentCourse2;
    private ImageView ivTeacherIcon1, ivTeacherIcon2;
    private TextView tvTeacherName1, tvTeacherName2;
    private TextView tvTeacherTitle1, tvTeacherTitle2;

    /**
     * First and second featured courses from the last successful load, or null when the server
     * returned fewer; the slot click handlers open details only for a non-null slot.
     */
    private ExcellentCourseIndexListResp.DataBean excellentCourse1;
    private ExcellentCourseIndexListResp.DataBean excellentCourse2;

    private ImageView ivXka;
    // 底部item
    private TextView rbHome, rbCourse, rbChild, rbMe;
    // 城市
    private String cityName;

    /**
     * Organisation types copied into ItemBean form (id, name, and the gradient start and end
     * values in other1 and other2) so they can be passed to SelectOrgActivity; null until the
     * first type load succeeds.
     */
    private List<ItemBean> orgTypeList;
    private OrgTypeAdapter orgTypeAdapter;

    /**
     * Runs the full four-request load again, but only while no banner links are held, which is the
     * case before any banner response has arrived or after one with no slides; once banner links
     * exist, calls do nothing, and it also skips while application is null.
     */
    public void failtureReload() {
        if (CollectionUtils.isEmpty(bannerUrlList) && application != null) {
            loadBanner();
            loadOrgType();
            getExcellentCourseIndex();
            loadOrgList(false);
        }
    }

    /**
     * Updates the city label, then asks the refresh layout to start a refresh; when autoRefresh
     * returns true the onRefresh listener performs the four loads, and when it returns false the
     * loads are issued directly so the data still reloads.
     */
    public void refreshData() {
        cityName = application.cityName;
        tvLocalionCity.setText(cityName);
        if (!cusRefreshLayout.autoRefresh()) {
            loadBanner();
            loadOrgType();
            getExcellentCourseIndex();
            loadOrgList(false);
        }
    }

    /**
     * Requests banner slides for the located city and shows them on success. Like the other
     * loaders it closes both indicators on either outcome, so whichever of the parallel requests
     * returns first ends the pull-to-refresh animation.
     */
    private void loadBanner() {
        ApiService.apiService(application).getBanner(4, application.locationCityId, new ApiListener<BannerResponse>() {
            @Override
            public void onSuccess(BannerResponse resp) {
                showBanner(resp);
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(BannerResponse resp, String msg) {
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Fills the type grid, resizes it so every row shows inside the scrolling list, and then
     * builds orgTypeList from the same data so grid positions line up with the list handed to
     * SelectOrgActivity.
     */
    private void loadOrgType() {
        ApiService.apiService(application).getOrgTypeList(0, 0, new ApiListener<OrgTypeListResponse>() {
            @Override
            public void onSuccess(OrgTypeListResponse data) {
                List<OrgTypeListResponse.DataBean> dataList = data.getData();
                orgTypeAdapter.setDataList(dataList);
                orgTypeAdapter.notifyDataSetChanged();
                orgTypeAdapter.setListViewHeightBasedOnChildren(gvOrgType);
                orgTypeList = new ArrayList<>();
                for (OrgTypeListResponse.DataBean bean:dataList) {
                    ItemBean itemBean = new ItemBean();
                    itemBean.setId(bean.getId());
                    itemBean.setName(bean.getName());
                    itemBean.setOther1(bean.getGradientRampStar());
                    itemBean.setOther2(bean.getGradientRampEnd());
                    orgTypeList.add(itemBean);
                }
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(OrgTypeListResponse resp, String msg) {
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Loads one page of organisations from the hot or nearby endpoint, chosen by tabIndex at call
     * time. A fresh load asks for page 1 and replaces the adapter data; load-more asks for the
     * current page plus one and appends, e.g. with current page 2 it requests page 3. The page
     * number and total from the response are stored back in pageHelper, so the next load-more
     * continues from what the server returned.
     */
    public void loadOrgList(final boolean loadMore) {
        int pageNo = 1;
        if (loadMore) {
            pageNo = pageHelper.getCurPage() + 1;
        }
        if (tabIndex == 0) {
            ApiService.apiService(application).orgHotList(pageNo, pageHelper.getPageSize(), application.locationCityId, application.lng, application.lat, new ApiListener<OrgListResp>() {
                @Override
                public void onSuccess(OrgListResp data) {
                    OrgListResp.DataBean dataBean = data.getData();
                    // A response without data leaves the adapter untouched; the empty view below
                    // is still updated from whatever the adapter already holds.
                    if (dataBean != null) {
                        pageHelper.setCurPage(dataBean.getPageNum());
                        pageHelper.setTotalCount(dataBean.getTotal());
                        List<OrgListResp.DataBean.ListBean> dataList = dataBean.getList();
                        if (loadMore) {
                            homeOrgListAdapter.addDataList(dataList);
                        } else {
                            homeOrgListAdapter.setDataList(dataList);
                        }
                        homeOrgListAdapter.notifyDataSetChanged();
                    }
                    // The empty view follows the adapter count, so it appears only when no
                    // organisations are held after this response.
                    int count = homeOrgListAdapter.getCount();
                    if (count > 0) {
                        rlEmpty.setVisibility(View.GONE);
                    } else {
                        rlEmpty.setVisibility(View.VISIBLE);
                    }
                    cusRefreshLayout.finishLoadMore();
                    cusRefreshLayout.finishRefresh();
                }

                @Override
                public void onFailure(OrgListResp data, String msg) {
                    // On failure the existing rows are kept; the empty view shows only if nothing
                    // was loaded before.
                    int count = homeOrgListAdapter.getCount();
                    if (count > 0) {
                        rlEmpty.setVisibility(View.GONE);
                    } else {
                        rlEmpty.setVisibility(View.VISIBLE);
                    }
                    cusRefreshLayout.finishLoadMore();
                    cusRefreshLayout.finishRefresh();
                }
            });
        } else {
            // Same flow as the hot branch, against the nearby endpoint, which takes one extra
            // argument passed as null here.
            ApiService.apiService(application).orgNearList(pageNo, pageHelper.getPageSize(), application.locationCityId, application.lng, application.lat, null, new ApiListener<OrgListResp>() {
                @Override
                public void onSuccess(OrgListResp data) {
                    OrgListResp.DataBean dataBean = data.getData();
                    if (dataBean != null) {
                        pageHelper.setCurPage(dataBean.getPageNum());
                        pageHelper.setTotalCount(dataBean.getTotal());
                        List<OrgListResp.DataBean.ListBean> dataList = dataBean.getList();
                        if (loadMore) {
                            homeOrgListAdapter.addDataList(dataList);
                        } else {
                            homeOrgListAdapter.setDataList(dataList);
                        }
                        homeOrgListAdapter.notifyDataSetChanged();
                    }
                    int count = homeOrgListAdapter.getCount();
                    if (count > 0) {
                        rlEmpty.setVisibility(View.GONE);
                    } else {
                        rlEmpty.setVisibility(View.VISIBLE);
                    }
                    cusRefreshLayout.finishLoadMore();
                    cusRefreshLayout.finishRefresh();
                }

                @Override
                public void onFailure(OrgListResp data, String msg) {
                    int count = homeOrgListAdapter.getCount();
                    if (count > 0) {
                        rlEmpty.setVisibility(View.GONE);
                    } else {
                        rlEmpty.setVisibility(View.VISIBLE);
                    }
                    cusRefreshLayout.finishLoadMore();
                    cusRefreshLayout.finishRefresh();
                }
            });
        }
    }

    /**
     * Rebuilds the parallel link and image lists from the response and restarts the carousel with
     * them. The lists are reset before the empty check, so a response with no slides clears the
     * stored links and returns without touching the carousel.
     */
    private void showBanner(BannerResponse resp) {
        bannerUrlList = new ArrayList<>();
        imageList = new ArrayList<>();
        List<BannerResponse.DataBean> imageViewList = resp.getData();
        if (CollectionUtils.isEmpty(imageViewList)) {
            return;
        }
        this.banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {


                // Guards against a position past the stored links, which can occur when a later
                // response emptied bannerUrlList while the carousel still shows older slides;
                // blank links are ignored instead of opening an empty page.
                if (bannerUrlList == null || position >= bannerUrlList.size()) {
                    return;
                }
                String bannerAdUrl = bannerUrlList.get(position);
                if (StringUtils.isEmpty(bannerAdUrl)) {
                    return;
                }

                Intent intent = new Intent(mainActivity, BrowserActivity.class);
                intent.putExtra("url", bannerAdUrl);
                startActivity(intent);
            }
        });
        // Each slide's photo is also loaded into the separate ivBanner image in turn, while its
        // link and photo go to the same index in the two lists.
        for (BannerResponse.DataBean viewItem : imageViewList) {
            ImageLoad.loadNet(mainActivity, viewItem.getPhoto(), ivBanner);
            bannerUrlList.add(viewItem.getLinkAddress());
            imageList.add(viewItem.getPhoto());
        }
        // 不显示指示器
        this.banner.setBannerStyle(0);
        // A 20 dp value converted to pixels is passed twice, with a 10 dp value, to the image
        // loader used for each slide.
        int padding = ScreenUtils.dip2px(application, 20);
        this.banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                getBottomPadding();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        this.banner.setImageLoader(new BannerImageLoad(padding, padding, ScreenUtils.dip2px(application, 10)));
        this.banner.setImages(imageList);
        // Three seconds between automatic page turns; start applies the images and settings set
        // above, so it must come after them.
        this.banner.setDelayTime(3000);
        this.banner.start();
        this.banner.startAutoPlay();
    }

    /**
     * Marks the home item as selected in the bottom bar and re-reads the city name, so a change to
     * the application's city made while away appears on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        rbHome.setSelected(true);
        rbCourse.setSelected(false);
        rbChild.setSelected(false);
        rbMe.setSelected(false);
        ivXka.setSelected(false);
        cityName = application.cityName;
        tvLocalionCity.setText(cityName);
    }

    @Override
    public int layoutId() {
        return R.layout.home_fragment;
    }

    /**
     * Wires the list and its header, then starts the first load. Header views must be found before
     * initPageData, because the load callbacks write to gvOrgType, rlEmpty and the course slots,
     * and pageHelper must exist before loadOrgList reads its page size.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cityName = application.cityName;
        tvLocalionCity.setText(cityName);
        homeOrgListAdapter = new HomeOrgListAdapter(mainActivity);
        lvOrg.setAdapter(homeOrgListAdapter);
        View headView = LayoutInflater.from(mainActivity).inflate(R.layout.home_head, null);
        initHeadView(headView);

        // Passes the whole type list plus the tapped position, so the next screen gets every type
        // along with which one was tapped.
        gvOrgType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mainActivity, SelectOrgActivity.class);
                ItemListBean itemListBean = new ItemListBean();
                itemListBean.setItemBeanList(orgTypeList);
                intent.putExtra("orgTypeList", itemListBean);
                intent.putExtra("position",position);
                startActivity(intent);
            }
        });

        // The header is added as the list's only header view, which the item click handler relies
        // on when it subtracts one from the position.
        lvOrg.addHeaderView(headView);
        orgTypeAdapter = new OrgTypeAdapter(mainActivity);
        gvOrgType.setAdapter(orgTypeAdapter);

        pageHelper = new PageHelper();
        initPageData();
    }

    /**
     * Looks up the header's views and routes their clicks to this fragment, where noDoubleClick
     * dispatches on view id; the tab underlines are clickable too, so tapping a line behaves like
     * tapping its label.
     */
    private void initHeadView(View headView) {
        tvKey1 = headView.findViewById(R.id.tvKey1);
        tvKey2 = headView.findViewById(R.id.tvKey2);
        tvKey3 = headView.findViewById(R.id.tvKey3);
        tvKey4 = headView.findViewById(R.id.tvKey4);
        rlEmpty = headView.findViewById(R.id.rlEmpty);

        banner = headView.findViewById(R.id.banner);

        gvOrgType = headView.findViewById(R.id.gvOrgType);
        ivBanner = headView.findViewById(R.id.ivBanner);
        tvHotTab = headView.findViewById(R.id.tvHotTab);
        tvNearTab = headView.findViewById(R.id.tvNearTab);
        vHotLine = headView.findViewById(R.id.vHotLine);
        vNearLine = headView.findViewById(R.id.vNearLine);
        llExcellentCourse1 = headView.findViewById(R.id.llExcellentCourse1);
        llExcellentCourse2 = headView.findViewById(R.id.llExcellentCourse2);
        ivTeacherIcon1 = headView.findViewById(R.id.ivTeacherIcon1);
        tvTeacherName1 = headView.findViewById(R.id.tvTeacherName1);
        tvTeacherTitle1 = headView.findViewById(R.id.tvTeacherTitle1);
        ivTeacherIcon2 = headView.findViewById(R.id.ivTeacherIcon2);
        tvTeacherName2 = headView.findViewById(R.id.tvTeacherName2);
        tvTeacherTitle2 = headView.findViewById(R.id.tvTeacherTitle2);
        llExcellentCourse1.setOnClickListener(this);
        llExcellentCourse2.setOnClickListener(this);

        tvClassroomMore = headView.findViewById(R.id.tvClassroomMore);
        TextView tvExcellent = headView.findViewById(R.id.tvExcellent);
        tvExcellent.setOnClickListener(this);
        // 优质课堂 更多
        tvClassroomMore.setOnClickListener(this);
        // 搜索关键字查询
        tvKey1.setOnClickListener(this);
        tvKey2.setOnClickListener(this);
        tvKey3.setOnClickListener(this);
        tvKey4.setOnClickListener(this);
        tvHotTab.setOnClickListener(this);
        vHotLine.setOnClickListener(this);
        tvNearTab.setOnClickListener(this);
        vNearLine.setOnClickListener(this);
    }

    /**
     * Issues the four independent requests; they can complete in any order and each updates only
     * its own part of the header or list.
     */
    private void initPageData() {
        loadBanner();
        loadOrgType();
        getExcellentCourseIndex();
        loadOrgList(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止广告轮播
        banner.stopAutoPlay();
    }

    /**
     * Finds the views of the fragment's own layout, as opposed to the list header, including the
     * bottom navigation items that onResume keeps in sync.
     */
    @Override
    public void initUI(View view) {
        tvLocalionCity = view.findViewById(R.id.tvLocation);
        lvOrg = view.findViewById(R.id.lvOrg);
        cusRefreshLayout = view.findViewById(R.id.cusRefreshLayout);
        flSearch = view.findViewById(R.id.flSearch);
        ivXka = view.findViewById(R.id.ivXka);
        rbHome = view.findViewById(R.id.rbHome);
        rbCourse = view.findViewById(R.id.rbCourse);
        rbChild = view.findViewById(R.id.rbChild);
        rbMe = view.findViewById(R.id.rbMe);
        ivClassify = view.findViewById(R.id.ivClassify);
    }

    @Override
    public void setOnClickListener() {
        ivClassify.setOnClickListener(this);
        rbHome.setOnClickListener(this);
        rbCourse.setOnClickListener(this);
        rbChild.setOnClickListener(this);
        rbMe.setOnClickListener(this);
        ivXka.setOnClickListener(this);
        flSearch.setOnClickListener(this);
        tvLocalionCity.setOnClickListener(this);

        // Pull-to-refresh repeats the full four-request load, while pulling up for more only
        // fetches the next list page.
        cusRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadOrgList(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadBanner();
                loadOrgType();
                getExcellentCourseIndex();
                loadOrgList(false);
            }
        });
        lvOrg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表有一个头部，位置需减一
                if (position < lvOrg.getHeaderViewsCount()) {
                    return;
                }
                // Header views occupy the first positions, so a tap at list position 1 maps to
                // adapter item 0.
                OrgListResp.DataBean.ListBean listBean = (OrgListResp.DataBean.ListBean) homeOrgListAdapter.getItem(position - 1);
                Intent intent = new Intent(mainActivity, OrgDetailActivity.class);
                intent.putExtra("orgId", listBean.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Opens search results directly for the given keyword, without going through the search input
     * screen.
     */
    private void openSearch(String keyword) {
        Intent intent = new Intent(mainActivity, SearchResultActivity.class);
        intent.putExtra("word", keyword);
        startActivity(intent);
    }

    /**
     * Single dispatch point for clicks from both the page layout and the list header, keyed by
     * view id.
     */
    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            // 选择城市
            case R.id.tvLocation:
                startActivity(new Intent(mainActivity, SelectCityActivity.class));
                break;
            // 搜索
            case R.id.flSearch:
                startActivity(new Intent(mainActivity, SearchActivity.class));
                break;
            // 分类
            case R.id.ivClassify:
                startActivity(new Intent(mainActivity, ClassifyActivity.class));
                break;
            // 优质课，更多
            case R.id.tvExcellent:
            case R.id.tvClassroomMore:
                startActivity(new Intent(mainActivity, ExcellentCourseHmepageActivity.class));
                break;
            // 热门
            case R.id.tvHotTab:
            case R.id.vHotLine:
                // The selected tab gets the larger text and a visible underline; INVISIBLE instead
                // of GONE keeps the other underline's space so the tabs don't shift. Switching
                // reloads page 1 of the new tab, replacing the current rows.
                tvHotTab.setTextSize(18);
                vHotLine.setVisibility(View.VISIBLE);
                tvNearTab.setTextSize(14);
                vNearLine.setVisibility(View.INVISIBLE);
                tabIndex = 0;
                loadOrgList(false);
                break;
            // 附近
            case R.id.tvNearTab:
            case R.id.vNearLine:
                tvNearTab.setTextSize(18);
                vNearLine.setVisibility(View.VISIBLE);
                tvHotTab.setTextSize(14);
                vHotLine.setVisibility(View.INVISIBLE);
                tabIndex = 1;
                loadOrgList(false);
                break;
            // Bottom bar items ask the host activity to switch fragments by index; the Me item
            // first hands over the value from getBottomPadding.
            case R.id.ivXka:
                mainActivity.ctrlFragment(4);
                break;
            case R.id.rbCourse:
                mainActivity.ctrlFragment(1);
                break;
            case R.id.rbChild:
                mainActivity.ctrlFragment(2);
                break;
            case R.id.rbHome:
                mainActivity.ctrlFragment(0);
                break;
            case R.id.rbMe:
                mainActivity.setMeFragmentBottomPadding(getBottomPadding());
                mainActivity.ctrlFragment(3);
                break;
            // 搜索关键字查询
            case R.id.tvKey1:
                openSearch(tvKey1.getText().toString());
                break;
            case R.id.tvKey2:
                openSearch(tvKey2.getText().toString());
                break;
            case R.id.tvKey3:
                openSearch(tvKey3.getText().toString());
                break;
            case R.id.tvKey4:
                openSearch(tvKey4.getText().toString());
                break;
            case R.id.llExcellentCourse1: // 优质课1
                if (excellentCourse1 != null) {
                    Intent intent = new Intent(mainActivity, ExcellentCourseDetailActivity.class);
                    intent.putExtra("courseId", excellentCourse1.getCourseId());
                    startActivity(intent);
                }
                break;
            case R.id.llExcellentCourse2: // 优质课2
                if (excellentCourse2 != null) {
                    Intent intent = new Intent(mainActivity, ExcellentCourseDetailActivity.class);
                    intent.putExtra("courseId", excellentCourse2.getCourseId());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the two featured-course slots from the first two entries of the response; with a
     * one-entry list the second slot is cleared, and with an empty list both are. The chosen
     * entries are kept in fields so the slot click handlers can read their course ids.
     */
    private void getExcellentCourseIndex() {
        ApiService.apiService(application).excellentCourseIndexList(new ApiListener<ExcellentCourseIndexListResp>() {
            @Override
            public void onSuccess(ExcellentCourseIndexListResp resp) {
                List<ExcellentCourseIndexListResp.DataBean> list = resp.getData();
                excellentCourse1 = CollectionUtils.isEmpty(list) ? null : list.get(0);
                excellentCourse2 = list != null && list.size() > 1 ? list.get(1) : null;
                showExcellentCourse(excellentCourse1, ivTeacherIcon1, tvTeacherName1, tvTeacherTitle1);
                showExcellentCourse(excellentCourse2, ivTeacherIcon2, tvTeacherName2, tvTeacherTitle2);
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(ExcellentCourseIndexListResp resp, String msg) {
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Shows the teacher photo cropped to a circle, the name and the title of a course in one slot,
     * or blanks all three views when there is no course, so an older course does not stay visible
     * after a reload.
     */
    private void showExcellentCourse(ExcellentCourseIndexListResp.DataBean course, ImageView ivIcon, TextView tvName, TextView tvTitle) {
        if (course == null) {
            ivIcon.setImageDrawable(null);
            tvName.setText("");
            tvTitle.setText("");
            return;
        }
        ImageLoad.loadNetCircleCrop(mainActivity, course.getTeacherPhoto(), ivIcon);
        tvName.setText(course.getTeacherName());
        tvTitle.setText(course.getTeacherTitle());
    }
}
