/*
 * Shows courses split by organisation type: one request fetches the types, then each type gets a
 * title in a horizontal tab bar and a page in a ViewPager that holds a refreshable, paged grid.
 * Three parallel lists keep the page's refresh layout, grid adapter and PageHelper for each tab
 * position, and refresh, load-more and item taps look up their tab by that position. Swiping pages
 * highlights the matching title and scrolls it into view, and tapping a title jumps the pager. If
 * the type request fails, it is retried after ten seconds or on the next onResume, whichever comes
 * first.
 */
package com.telnoro.children.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.telnoro.children.R;
import com.telnoro.children.adapter.CourseFragmentAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.listener.OnRefreshLoadmoreListener;
import com.telnoro.children.response.OrgTypeListResponse;
import com.telnoro.children.response.RecommendListResponse;
import com.telnoro.children.ui.activity.CourseDetailActivity;
import com.telnoro.children.utils.CollectionUtils;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.utils.ScreenUtils;
import com.telnoro.children.view.CusRefreshLayout;
import com.telnoro.children.view.CusViewPager;

import java.util.ArrayList;
import java.util.List;

public class CourseFragment extends BaseFragment {

    /**
     * True after the type request fails and until a retry starts; failureReload checks and clears
     * it.
     */
    private boolean orgTypeLoadFailure = false;
    /**
     * Filled together in loadCourseType, so index i in each of the three lists belongs to the same
     * tab.
     */
    private List<CusRefreshLayout> cusRefreshLayoutList;
    private List<CourseFragmentAdapter> adapterList;
    private List<PageHelper> pageHelperList;

    private TextView rbHome;
    private TextView rbCourse;
    private TextView rbChild;
    private TextView rbMe;
    private ImageView ivXka;
    private HorizontalScrollView svOrgType;
    private LinearLayout llOrgType;

    private LayoutInflater layoutInflater;
    private ViewPager viewPager;
    private CusViewPager cusViewPager;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cusRefreshLayoutList = new ArrayList<CusRefreshLayout>();
        adapterList = new ArrayList<CourseFragmentAdapter>();
        pageHelperList = new ArrayList<PageHelper>();
        // Created before loadCourseType so its callback can inflate views; the callback falls back
        // to mainActivity if it is still null.
        layoutInflater = LayoutInflater.from(application);
        // Wraps the pager; pages are added through this wrapper and appear after
        // notifyDataSetChanged.
        cusViewPager = new CusViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called on every scroll frame with the index of the leftmost visible page, so the
                // highlight follows a drag before the page settles.
                setCurTitle(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        loadCourseType();
    }

    public void refreshData() {
        // Reloads page 1 of every tab and replaces each grid's rows.
        for (int i = 0; i < pageHelperList.size(); i++) {
            loadData(pageHelperList.get(i), adapterList.get(i), false, cusRefreshLayoutList.get(i));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        rbHome.setSelected(false);
        rbCourse.setSelected(true);
        rbChild.setSelected(false);
        rbMe.setSelected(false);
        ivXka.setSelected(false);
        // Returning to this tab retries a type request that failed earlier.
        failureReload();
    }

    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.rbHome:
                mainActivity.ctrlFragment(0);
                break;
            case R.id.rbCourse:
                mainActivity.ctrlFragment(1);
                break;
            case R.id.rbChild:
                mainActivity.ctrlFragment(2);
                break;
            case R.id.rbMe:
                // The Me tab is given this fragment's bottom padding before it is shown.
                mainActivity.setMeFragmentBottomPadding(getBottomPadding());
                mainActivity.ctrlFragment(3);
                break;
            case R.id.ivXka:
                mainActivity.ctrlFragment(4);
                break;
            default:
                break;
        }
    }

    @Override
    public void initUI(View view) {
        rbHome = (TextView) view.findViewById(R.id.rbHome);
        rbCourse = (TextView) view.findViewById(R.id.rbCourse);
        rbChild = (TextView) view.findViewById(R.id.rbChild);
        rbMe = (TextView) view.findViewById(R.id.rbMe);
        ivXka = (ImageView) view.findViewById(R.id.ivXka);
        svOrgType = (HorizontalScrollView) view.findViewById(R.id.svOrgType);
        llOrgType = (LinearLayout) view.findViewById(R.id.llOrgType);
        viewPager = (ViewPager) view.findViewById(R.id.vp);
    }

    @Override
    public void setOnClickListener() {
        rbHome.setOnClickListener(this);
        rbCourse.setOnClickListener(this);
        rbChild.setOnClickListener(this);
        rbMe.setOnClickListener(this);
        ivXka.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.course_fragment;
    }

    public void failureReload() {
        // The flag is cleared before reloading, so whichever of the delayed retry and onResume
        // comes first does the reload, and the other finds nothing to do.
        if (orgTypeLoadFailure) {
            if (null != application) {
                orgTypeLoadFailure = false;
                loadCourseType();
            }
        }
    }

    private void loadCourseType() {
        ApiService.apiService(application).getOrgTypeList(0, 0, new ApiListener<OrgTypeListResponse>() {
            @Override
            public void onSuccess(OrgTypeListResponse response) {
                cusRefreshLayoutList.clear();
                List<OrgTypeListResponse.DataBean> list = response.getData();
                // The extra "推荐" entry with a null id is added at position 0 only when the server
                // returned at least one type; loadData passes its null id on as the type filter.
                if (!CollectionUtils.isEmpty(list)) {
                    OrgTypeListResponse.DataBean bean = new OrgTypeListResponse.DataBean();
                    bean.setName("推荐");
                    bean.setId(null);
                    list.add(0, bean);
                }
                int i = 0;
                for (OrgTypeListResponse.DataBean o : list) {
                    if (null == layoutInflater) {
                        layoutInflater = LayoutInflater.from(mainActivity);

                    }
                    // One title view per type; its click listener holds the same position i as the
                    // page built below.
                    View item = layoutInflater.inflate(R.layout.course_fragment_title_item, null);
                    item.setOnClickListener(new OrgTypeOnClickListener(i));
                    TextView tvTitle = (TextView) item.findViewById(R.id.tvItem);
                    tvTitle.setText(o.getName());
                    llOrgType.addView(item);

                    View view = layoutInflater.inflate(R.layout.course_fragment_view, null);
                    final CusRefreshLayout cusRefreshLayout = (CusRefreshLayout) view.findViewById(R.id.cusRefreshLayout);
                    cusRefreshLayoutList.add(cusRefreshLayout);
                    // The listener carries the tab position; both callbacks fetch that tab's
                    // helper, adapter and layout from the parallel lists, refresh reloading page 1
                    // and load more fetching the next page.
                    cusRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadmoreListener(i) {
                        @Override
                        public void refreshFinish(RefreshLayout refreshLayout, int index) {
                            PageHelper pageHelper = pageHelperList.get(index);
                            CourseFragmentAdapter adapter = adapterList.get(index);
                            loadData(pageHelper, adapter, false, cusRefreshLayoutList.get(index));
                        }

                        @Override
                        public void loadmoreFinish(RefreshLayout refreshLayout, int index) {
                            PageHelper pageHelper = pageHelperList.get(index);
                            CourseFragmentAdapter adapter = adapterList.get(index);
                            loadData(pageHelper, adapter, true, cusRefreshLayoutList.get(index));
                        }
                    });
                    GridView gridView = (GridView) view.findViewById(R.id.gv);
                    // The empty view shows while the adapter has no rows, for example before the
                    // first page arrives or when a type has no courses.
                    gridView.setEmptyView(view.findViewById(R.id.rlEmpty));
                    CourseFragmentAdapter adapter = new CourseFragmentAdapter(mainActivity);
                    gridView.setAdapter(adapter);
                    //数据整理
                    PageHelper pageHelper = new PageHelper();
                    pageHelper.setCurPage(1);
                    //宫格列表每页数量
                    pageHelper.setPageSize(10);
                    // The type bean is stored in the helper so loadData can read its id back.
                    pageHelper.setOther(o);
                    // The first page is requested before the helper and adapter are appended to
                    // the lists, which works because loadData receives them directly.
                    loadData(pageHelper, adapter, false, cusRefreshLayout);
                    pageHelperList.add(pageHelper);
                    adapterList.add(adapter);
                    cusViewPager.addView(view);
                    gridView.setOnItemClickListener(new CourseItemOnClick(i));
                    i++;
                }
                // Pages added above appear in the pager only after this notification.
                cusViewPager.notifyDataSetChanged();
            }

            @Override
            public void onFailure(OrgTypeListResponse data, String msg) {
                orgTypeLoadFailure = true;
                // The retry is posted on a view's handler with a 10000 ms delay; failureReload
                // skips it if onResume has already retried.
                rbCourse.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        failureReload();
                    }
                }, 10000);
            }
        });

    }

    private void loadData(final PageHelper pageHelper, final CourseFragmentAdapter adapter, boolean loadMore, final CusRefreshLayout cusRefreshLayout) {
        Integer orgTypeId = null;
        // getOther returns what loadCourseType stored, the tab's type bean.
        OrgTypeListResponse.DataBean dataBean = (OrgTypeListResponse.DataBean) pageHelper.getOther();
        orgTypeId = dataBean.getId();
        if (dataBean.getId() == null) {
            orgTypeId = null;
        }

        // Refresh always asks for page 1; load more asks for the page after the last one received,
        // so a stored curPage of 2 produces a request for page 3.
        int curPage = 1;
        if (loadMore) {
            curPage += pageHelper.getCurPage();
        }
        ApiService.apiService(application).getRecommendList(curPage, pageHelper.getPageSize(), application.locationCityId, orgTypeId, new ApiListener<RecommendListResponse>() {
            @Override
            public void onSuccess(RecommendListResponse data) {
                RecommendListResponse.DataBean dataBeanRes = data.getData();
                if (null != dataBeanRes) {
                    // Stores the page number the server reports, so the next load more continues
                    // from it rather than from the number requested.
                    pageHelper.setCurPage(dataBeanRes.getPageNum());
                    pageHelper.setTotalCount(dataBeanRes.getTotal());
                    // Load more appends the new rows; refresh replaces the whole list.
                    if (loadMore) {
                        for (RecommendListResponse.DataBean.ListBean item : dataBeanRes.getList()) {
                            adapter.addData(item);
                        }
                    } else {
                        adapter.setDataList(dataBeanRes.getList());
                    }
                    adapter.notifyDataSetChanged();
                }
                // Both indicators are stopped after either action, on success and on failure, so
                // neither keeps spinning.
                cusRefreshLayout.finishRefresh();
                cusRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(RecommendListResponse data, String msg) {
                cusRefreshLayout.finishRefresh();
                cusRefreshLayout.finishLoadMore();
            }
        });
    }

    private void setCurTitle(int index) {
        // Every title except the one at index is disabled and loses its underline; only the
        // current title is enabled with its line visible.
        int size = llOrgType.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = llOrgType.getChildAt(i);
            TextView tvTitle = (TextView) view.findViewById(R.id.tvItem);
            View line = view.findViewById(R.id.line);
            if (i != index) {
                tvTitle.setEnabled(false);
                line.setVisibility(View.INVISIBLE);
            } else {
                tvTitle.setEnabled(true);
                line.setVisibility(View.VISIBLE);
            }
        }
        View currentTitleView = llOrgType.getChildAt(index);
        //滚动标题栏，使当前标题显示在可见区域内
        int tRight = currentTitleView.getRight() + ScreenUtils.dip2px(mainActivity, 15) - ScreenUtils.getScreenWidth(mainActivity);
        svOrgType.smoothScrollTo(tRight, 0);
    }

    /**
     * 课程列表点击监听
     */
    class CourseItemOnClick implements AdapterView.OnItemClickListener {

        /**
         * Tab position this grid belongs to, used to pick its adapter from adapterList.
         */
        private Integer index;

        public CourseItemOnClick(Integer index) {
            this.index = index;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is the row within that tab's grid; the chosen course's id is sent to
            // CourseDetailActivity.
            RecommendListResponse.DataBean.ListBean listBean = (RecommendListResponse.DataBean.ListBean) adapterList.get(index).getItem(position);
            Intent intent = new Intent(mainActivity, CourseDetailActivity.class);
            intent.putExtra("courseId", listBean.getId());
            startActivity(intent);
        }
    }

    /**
     * 标题点击监听
     */
    class OrgTypeOnClickListener implements View.OnClickListener {

        /**
         * Page index equal to the title's position, since the title and its page are created in
         * the same loop iteration.
         */
        private int position;

        public OrgTypeOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Jumps straight to the page without a scroll animation.
            viewPager.setCurrentItem(position, false);
        }
    }
}
