/*
 * Shows search results for a keyword taken from the launching Intent as two swipeable pages,
 * courses on page 0 and organisations on page 1, each a ListView inside its own pull-to-refresh
 * layout. onCreate builds both pages, wires the refresh and load-more gestures to searchCourse and
 * searchOrg, and fires the first request for each. Each search method keeps its own PageHelper: a
 * refresh asks for page 1 and replaces the list, while a load-more asks for the page after the
 * stored one and appends to it. The stored page is then updated from the server's reply. The
 * header tabs ll01 and ll02 switch pages, and the page listener moves the underline between line01
 * and line02.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telnoro.children.R;
import com.telnoro.children.adapter.CourseSearchAdapter;
import com.telnoro.children.adapter.HomeOrgListAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.OrgListResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.response.CourseListResponse;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.view.CusRefreshLayout;
import com.telnoro.children.view.CusViewPager;

public class SearchResultActivity extends BaseActivity {
    private TextView tvBack;
    private TextView tvTitle;
    private ViewPager vp;
    private View line01;
    private LinearLayout ll01;
    private View line02;
    private LinearLayout ll02;

    private CusViewPager cusViewPager;
    private ListView lvOrg;
    private HomeOrgListAdapter orgListAdapter;
    private PageHelper pageHelperOrg;
    private CusRefreshLayout orgRefresh;

    private ListView lvCourse;
    private CourseSearchAdapter courseSearchAdapter;
    private PageHelper pageHelperCourse;
    private CusRefreshLayout courseRefresh;

    private Integer parentType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        final String word = intent.getStringExtra("word");
        // A missing parentType extra falls back to -1, which is turned into null so that
        // getCourseList gets null instead of -1 for that argument.
        parentType = intent.getIntExtra("parentType", -1);
        if (parentType == -1) {
            parentType = null;
        }
        // The raw search word becomes the title; word is final so the listeners below can capture
        // it.
        tvTitle.setText(word);

        pageHelperOrg = new PageHelper();
        pageHelperCourse = new PageHelper();
        cusViewPager = new CusViewPager(vp);
        final LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated with a null parent because the CusViewPager, not a layout, hosts the view as a
        // page.
        View orgView = layoutInflater.inflate(R.layout.search_activity_org_view, null);
        orgRefresh = orgView.findViewById(R.id.cusRefreshLayout);
        lvOrg = orgView.findViewById(R.id.lvOrg);
        // The empty view appears whenever the adapter has no rows, including after a search that
        // returned an empty list.
        lvOrg.setEmptyView(orgView.findViewById(R.id.rlEmpty));
        orgListAdapter = new HomeOrgListAdapter(this);
        lvOrg.setAdapter(orgListAdapter);

        View courseView = layoutInflater.inflate(R.layout.search_activity_course_view, null);
        lvCourse = courseView.findViewById(R.id.lvCourse);
        courseRefresh = courseView.findViewById(R.id.cusRefreshLayout);
        lvCourse.setEmptyView(courseView.findViewById(R.id.rlEmpty));
        courseSearchAdapter = new CourseSearchAdapter(this);
        lvCourse.setAdapter(courseSearchAdapter);

        // The order of addView fixes the page indices: courses at 0 and organisations at 1, which
        // ll01/line01 and ll02/line02 rely on; swapping these lines would put the tabs on the
        // wrong pages.
        cusViewPager.addView(courseView);
        cusViewPager.addView(orgView);
        cusViewPager.notifyDataSetChanged();

        // Pulling up loads the next page and appends it; pulling down reloads page 1 and replaces
        // the list.
        orgRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                searchOrg(word,true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                searchOrg(word,false);
            }
        });

        courseRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                searchCourse(word,true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                searchCourse(word,false);
            }
        });
        // Both lists are fetched at once so the second tab already has data when the user switches
        // to it.
        searchCourse(word,false);
        searchOrg(word,false);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the course page, so its tab underline is line01.
                if (position == 0) {
                    line01.setVisibility(View.VISIBLE);
                    line02.setVisibility(View.INVISIBLE);
                }else{
                    line01.setVisibility(View.INVISIBLE);
                    line02.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        lvOrg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The org adapter holds ListBean rows, so the cast holds for this list; the row's
                // id is passed to the detail screen as orgId.
                final OrgListResp.DataBean.ListBean bean = (OrgListResp.DataBean.ListBean) orgListAdapter.getItem(position);
                Intent intent1 = new Intent(SearchResultActivity.this, OrgDetailActivity.class);
                intent1.putExtra("orgId", bean.getId());
                startActivity(intent1);
            }
        });
    }

    /**
     * Requests organisations matching word near the stored city and coordinates; loadMore picks
     * both the page number and whether the reply appends to or replaces the adapter's list.
     */
    private void searchOrg(String word,boolean loadMore){
        int page = 1;
        if (loadMore) {
            page = pageHelperOrg.getCurPage() + 1;
        }

        ApiService.apiService(application)
                .orgQueryKey(page, pageHelperOrg.getPageSize(),application.locationCityId,application.lng,application.lat,word, new ApiListener<OrgListResp>() {
                    @Override
                    public void onSuccess(OrgListResp data) {
                        final OrgListResp.DataBean data1 = data.getData();
                        if (data1 != null) {
                            if (loadMore) {
                                orgListAdapter.addDataList(data1.getList());
                            } else {
                                orgListAdapter.setDataList(data1.getList());
                            }
                            orgListAdapter.notifyDataSetChanged();
                            // The server's pageNum is stored, not the requested page: with curPage
                            // 2 a load-more requests page 3 and stores the returned 3. If the
                            // reply has null data or fails, curPage stays 2, so the next load-more
                            // asks for page 3 again.
                            pageHelperOrg.setCurPage(data1.getPageNum());
                        }
                        // Both finish calls run whichever gesture started the request, so the
                        // spinner stops even when data is null.
                        orgRefresh.finishLoadMore();
                        orgRefresh.finishRefresh();
                    }

                    @Override
                    public void onFailure(OrgListResp data, String message) {
                        orgRefresh.finishLoadMore();
                        orgRefresh.finishRefresh();
                    }
                });
    }

    /**
     * Same paging and replace-or-append logic as searchOrg, but for courses; longitude and
     * latitude are sent as strings, parentType may be null, and the other filters are passed as
     * null.
     */
    private void searchCourse(String word,boolean loadMore) {
        int page = 1;
        if (loadMore) {
            page = pageHelperCourse.getCurPage() + 1;
        }
        ApiService.apiService(application)
                .getCourseList(page, pageHelperCourse.getPageSize(),parentType,null,word,application.lng+"",application.lat+"",application.locationCityId,
                        null,null,null,new ApiListener<CourseListResponse>() {
                    @Override
                    public void onSuccess(CourseListResponse data) {
                        final CourseListResponse.DataBean data1 = data.getData();
                        if (data1 != null) {
                            if (loadMore) {
                                courseSearchAdapter.addDataList(data1.getList());
                            } else {
                                courseSearchAdapter.setDataList(data1.getList());
                            }
                            courseSearchAdapter.notifyDataSetChanged();
                            pageHelperCourse.setCurPage(data1.getPageNum());


                        }
                        // Both indicators are stopped after any reply, even one with null data, so
                        // neither spinner is left running.
                        courseRefresh.finishRefresh();
                        courseRefresh.finishLoadMore();
                    }

                    @Override
                    public void onFailure(CourseListResponse data, String message) {
                        courseRefresh.finishRefresh();
                        courseRefresh.finishLoadMore();
                    }
                });
    }

    /**
     * The back button closes the screen; ll01 and ll02 select page 0 (courses) and page 1
     * (organisations).
     */
    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()){
            case R.id.tvBack:
                finish();
                break;

            case R.id.ll01:
                vp.setCurrentItem(0);
                break;

            case R.id.ll02:
                vp.setCurrentItem(1);
                break;
        }
    }

    /**
     * Binds the header views that onCreate, noDoubleClick and the page listener use.
     */
    @Override
    public void initUI() {
        tvBack = (TextView) this.findViewById(R.id.tvBack);
        tvTitle = (TextView) this.findViewById(R.id.tvTitle);
        vp = (ViewPager) this.findViewById(R.id.vp);
        line01 = (View) this.findViewById(R.id.line01);
        line02 = (View) this.findViewById(R.id.line02);
        ll01 = (LinearLayout) this.findViewById(R.id.ll01);
        ll02 = (LinearLayout) this.findViewById(R.id.ll02);

    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        ll01.setOnClickListener(this);
        ll02.setOnClickListener(this);

    }

    @Override
    public int layoutId() {
        return R.layout.search_result_activity;
    }

}
