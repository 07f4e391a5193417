/*
 * Shows the user's collected items on four swipeable pages (courses, organizations, teachers and
 * listen books), each a pull-to-refresh list with its own adapter, page counter and empty
 * placeholder. onCreate inflates the same list layout four times, adds the pages to a pager
 * wrapper in a fixed order, and wires list clicks, refresh and load-more listeners, and page
 * changes. Selecting a page, by swiping or by tapping one of four title views, highlights its
 * title and starts a refresh of that page; onResume does the same for the page stored in current.
 * Each load method requests page 1 on refresh or the next page on load more. It then replaces or
 * appends adapter data and stops the refresh indicators whether the call succeeded or failed.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telnoro.children.R;
import com.telnoro.children.adapter.CollectCourseAdapter;
import com.telnoro.children.adapter.CollectListenBookAdapter;
import com.telnoro.children.adapter.CollectOrgAdapter;
import com.telnoro.children.adapter.CollectTeacherListAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.response.CollectCourseListResponse;
import com.telnoro.children.response.CollectListenBookListResponse;
import com.telnoro.children.response.CollectOrgListResponse;
import com.telnoro.children.response.CollectTeacherListResponse;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.view.CusRefreshLayout;
import com.telnoro.children.view.CusViewPager;

import java.util.List;

/**
 * Views in the four-element arrays below are indexed by pager page: 0 course, 1 organization, 2
 * teacher, 3 listen book. setCurrentTilte, onPageSelected and onResume all rely on that shared
 * order.
 */
public class MyCollectActivity extends BaseActivity {
    private CollectCourseAdapter courseAdapter;
    private CollectOrgAdapter orgAdapter;
    private CollectListenBookAdapter listenBookAdapter;
    private TextView[] titleArr;
    private View[] lineArr;
    private LayoutInflater layoutInflater;
    private CusViewPager cusViewPager;
    private ViewPager vp;
    private TextView tvTitle01, tvTitle02, tvTitle03, tvTitle04;
    private View vline01, vline02, vline03, vline04;
    private ListView courseLv, orgLv, listenBookLv, teacherLv;
    private RelativeLayout courseEmptyView, orgEmpty, teacherEmpty, listenBookEmpty;
    private CollectTeacherListAdapter teacherListAdapter;
    private CusRefreshLayout cusRefreshLayoutCourse, cusRefreshLayoutOrg, cusRefreshLayoutTeacher, cusRefreshLayoutListenbook;
    private PageHelper coursePageHelper, orgPageHelper, teacherPageHelper, listenbookPageHelper;
    private TextView tvBack, tvTitle;
    private CusRefreshLayout[] refreshLayouts;
    /**
     * Index of the page last selected in the pager. It starts at 0 to match the pager's initial
     * page and is read by onResume to pick which list to refresh.
     */
    private int current = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tvTitle, vp and the tab views are assigned only in initUI, so these lines depend on
        // those fields already being set when super.onCreate returns; otherwise they throw a
        // NullPointerException.
        tvTitle.setText("我的收藏");
        cusViewPager = new CusViewPager(vp);
        layoutInflater = LayoutInflater.from(this);
        titleArr = new TextView[]{tvTitle01, tvTitle02, tvTitle03, tvTitle04};
        lineArr = new View[]{vline01, vline02, vline03, vline04};

        // Each page inflates the same layout with a null parent, so the ids lv, rlEmpty and
        // cusRefreshLayout are looked up on that page's own root to keep the four lists apart. The
        // empty view starts GONE and is attached to its list only after the first response.
        View view01 = layoutInflater.inflate(R.layout.my_collect_view, null);
        courseLv = view01.findViewById(R.id.lv);
        courseEmptyView = view01.findViewById(R.id.rlEmpty);
        courseEmptyView.setVisibility(View.GONE);
        cusRefreshLayoutCourse = view01.findViewById(R.id.cusRefreshLayout);
        courseAdapter = new CollectCourseAdapter(this);
        courseLv.setAdapter(courseAdapter);

        View view02 = layoutInflater.inflate(R.layout.my_collect_view, null);
        cusRefreshLayoutOrg = view02.findViewById(R.id.cusRefreshLayout);
        orgLv = view02.findViewById(R.id.lv);
        orgEmpty = view02.findViewById(R.id.rlEmpty);
        orgEmpty.setVisibility(View.GONE);
        orgAdapter = new CollectOrgAdapter(this);
        // The adapter is given the same coordinates that loadOrgList sends with its request.
        orgAdapter.setCurLat(application.lat);
        orgAdapter.setCurLng(application.lng);
        orgLv.setAdapter(orgAdapter);

        View view03 = layoutInflater.inflate(R.layout.my_collect_view, null);
        teacherLv = view03.findViewById(R.id.lv);
        teacherEmpty = view03.findViewById(R.id.rlEmpty);
        teacherEmpty.setVisibility(View.GONE);
        cusRefreshLayoutTeacher = view03.findViewById(R.id.cusRefreshLayout);
        teacherListAdapter = new CollectTeacherListAdapter(this);
        teacherLv.setAdapter(teacherListAdapter);

        View view04 = layoutInflater.inflate(R.layout.my_collect_view, null);
        listenBookLv = view04.findViewById(R.id.lv);
        listenBookEmpty = view04.findViewById(R.id.rlEmpty);
        listenBookEmpty.setVisibility(View.GONE);
        cusRefreshLayoutListenbook = view04.findViewById(R.id.cusRefreshLayout);
        listenBookAdapter = new CollectListenBookAdapter(this);
        listenBookLv.setAdapter(listenBookAdapter);

        // The order here must match the order in which pages are added below, since onPageSelected
        // and onResume index this array with the pager position.
        refreshLayouts = new CusRefreshLayout[]{cusRefreshLayoutCourse, cusRefreshLayoutOrg, cusRefreshLayoutTeacher, cusRefreshLayoutListenbook};
        cusViewPager.addView(view01);
        cusViewPager.addView(view02);
        cusViewPager.addView(view03);
        cusViewPager.addView(view04);
        cusViewPager.notifyDataSetChanged();

        // Each list keeps its own PageHelper, so paging on one tab never shifts the page number of
        // another.
        orgPageHelper = new PageHelper();
        coursePageHelper = new PageHelper();
        teacherPageHelper = new PageHelper();
        listenbookPageHelper = new PageHelper();

        orgLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyCollectActivity.this, OrgDetailActivity.class);
                // The position indexes the adapter directly, and the item is cast to the
                // organization bean type that loadOrgList fills the adapter with.
                intent.putExtra("orgId", ((CollectOrgListResponse.DataBean.ListBean) orgAdapter.getItem(position)).getId());
                startActivity(intent);
            }
        });

        teacherLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyCollectActivity.this, TeacherDetailActivity.class);
                // This screen takes the id under the key id, while the organization screen above
                // uses orgId; each key must match what its target activity reads.
                intent.putExtra("id", ((CollectTeacherListResponse.DataBean.ListBean) teacherListAdapter.getItem(position)).getId());
                startActivity(intent);
            }
        });

        listenBookLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyCollectActivity.this, ListenBookActivity.class);
                // Sends the tapped position together with the ids of every loaded item in adapter
                // order, so index points into ids. For example, with three items loaded, tapping
                // the second sends index 1 and an ids array of length 3. Items not yet fetched by
                // load more are absent from the array.
                intent.putExtra("index", position);
                List<CollectListenBookListResponse.DataBean.ListBean> beans = listenBookAdapter.getmList();
                int[] ids = new int[beans.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = beans.get(i).getId();
                }
                intent.putExtra("ids", ids);
                startActivity(intent);
            }
        });

        // Each refresh layout routes pull-down to a reload of page 1 and pull-up to the next page,
        // through the load method for its own tab.
        cusRefreshLayoutCourse.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@android.support.annotation.NonNull RefreshLayout refreshLayout) {
                loadCourseList(true);
            }

            @Override
            public void onRefresh(@android.support.annotation.NonNull RefreshLayout refreshLayout) {
                loadCourseList(false);
            }
        });

        cusRefreshLayoutOrg.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@android.support.annotation.NonNull RefreshLayout refreshLayout) {
                loadOrgList(true);
            }

            @Override
            public void onRefresh(@android.support.annotation.NonNull RefreshLayout refreshLayout) {
                loadOrgList(false);
            }
        });

        cusRefreshLayoutTeacher.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@android.support.annotation.NonNull RefreshLayout refreshLayout) {
                loadTeacherList(true);
            }

            @Override
            public void onRefresh(@android.support.annotation.NonNull RefreshLayout refreshLayout) {
                loadTeacherList(false);
            }
        });

        cusRefreshLayoutListenbook.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@android.support.annotation.NonNull RefreshLayout refreshLayout) {
                loadListenBook(true);
            }

            @Override
            public void onRefresh(@android.support.annotation.NonNull RefreshLayout refreshLayout) {
                loadListenBook(false);
            }
        });

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Highlights the tab, records the position for onResume, then triggers that page's
                // refresh. On success this replaces the list with page 1, dropping pages fetched
                // earlier by load more.
                setCurrentTilte(position);
                current = position;
                refreshLayouts[position].autoRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the visible page on every resume, including the first start and any return from
        // a detail screen opened by a list click. Because current is 0 at first, the course list
        // is the first to load.
        refreshLayouts[current].autoRefresh();
    }

    private void setCurrentTilte(int position) {
        // Resets all four titles to the plain color and hides every underline before marking the
        // selected one, so exactly one tab is highlighted. Position must be 0 to 3, matching the
        // array length.
        for (int i = 0; i < titleArr.length; i++) {
            titleArr[i].setTextColor(ContextCompat.getColor(this, R.color.color333333));
            lineArr[i].setVisibility(View.INVISIBLE);
        }
        titleArr[position].setTextColor(ContextCompat.getColor(this, R.color.home_org_type_select));
        lineArr[position].setVisibility(View.VISIBLE);
    }

    private void loadListenBook(final boolean isLoadMore) {
        // Refresh always asks for page 1; load more asks for one past the stored page. For
        // example, with curPage 2, load more requests page 3.
        int pageNum = 1;
        if (isLoadMore) {
            pageNum = listenbookPageHelper.getCurPage() + 1;
        }
        // After a response with data, curPage is set to the page that was requested.
        ApiService.apiService(application).collectListenBookList(pageNum, listenbookPageHelper.getPageSize(), new ApiListener<CollectListenBookListResponse>() {
            @Override
            public void onSuccess(CollectListenBookListResponse response) {
                // The empty view is attached only once a response arrives, so the placeholder does
                // not show before the first load. From then on, ListView shows it whenever the
                // adapter is empty.
                listenBookLv.setEmptyView(listenBookEmpty);
                CollectListenBookListResponse.DataBean data = response.getData();
                if (data != null) {
                    // This tab counts pages locally, resetting to 1 on refresh, where the other
                    // three tabs read the page number from the response.
                    listenbookPageHelper.setCurPage(isLoadMore ? listenbookPageHelper.getCurPage() + 1 : 1);
                    List<CollectListenBookListResponse.DataBean.ListBean> list = data.getList();
                    if (isLoadMore) {
                        listenBookAdapter.addDataList(list);
                    } else {
                        // Refresh replaces the whole list with page 1; load more appends the new
                        // page after what is already shown.
                        listenBookAdapter.setDataList(list);
                    }
                    listenBookAdapter.notifyDataSetChanged();
                }
                // Both indicators are stopped because the same callback serves pull-down and
                // pull-up. A null data object leaves the list and page counter unchanged but still
                // ends the spinner.
                cusRefreshLayoutListenbook.finishLoadMore();
                cusRefreshLayoutListenbook.finishRefresh();
            }

            @Override
            public void onFailure(CollectListenBookListResponse response, String message) {
                // On failure the list and page counter stay as they were, so the next load more
                // asks for the same page again. notifyDataSetChanged lets the newly attached empty
                // view appear if nothing was loaded.
                listenBookLv.setEmptyView(listenBookEmpty);
                listenBookAdapter.notifyDataSetChanged();
                cusRefreshLayoutListenbook.finishLoadMore();
                cusRefreshLayoutListenbook.finishRefresh();
            }
        });
    }

    private void loadTeacherList(final boolean isLoadMore) {
        int pageNum = 1;
        if (isLoadMore) {
            pageNum = teacherPageHelper.getCurPage() + 1;
        }
        ApiService.apiService(application).collectTeacherList(pageNum, teacherPageHelper.getPageSize(), new ApiListener<CollectTeacherListResponse>() {
            @Override
            public void onSuccess(CollectTeacherListResponse response) {
                teacherLv.setEmptyView(teacherEmpty);
                CollectTeacherListResponse.DataBean data = response.getData();
                if (data != null) {
                    // Stores the page number the server reports, so the next load more requests
                    // one past it.
                    teacherPageHelper.setCurPage(data.getPageNum());
                    List<CollectTeacherListResponse.DataBean.ListBean> list = data.getList();
                    if (isLoadMore) {
                        teacherListAdapter.addDataList(data.getList());
                    } else {
                        teacherListAdapter.setDataList(data.getList());
                    }
                    teacherListAdapter.notifyDataSetChanged();
                }
                cusRefreshLayoutTeacher.finishLoadMore();
                cusRefreshLayoutTeacher.finishRefresh();
            }

            @Override
            public void onFailure(CollectTeacherListResponse response, String message) {
                teacherLv.setEmptyView(teacherEmpty);
                teacherListAdapter.notifyDataSetChanged();
                cusRefreshLayoutTeacher.finishLoadMore();
                cusRefreshLayoutTeacher.finishRefresh();
            }
        });
    }

    private void loadOrgList(final boolean isLoadMore) {
        int pageNum = 1;
        if (isLoadMore) {
            pageNum = orgPageHelper.getCurPage() + 1;
        }
        // Longitude is passed before latitude in this call.
        ApiService.apiService(application).collectOrgList(pageNum, orgPageHelper.getPageSize(),
                application.lng, application.lat,
                new ApiListener<CollectOrgListResponse>() {
                    @Override
                    public void onSuccess(CollectOrgListResponse response) {
                        orgLv.setEmptyView(orgEmpty);
                        CollectOrgListResponse.DataBean data = response.getData();
                        if (data != null) {
                            orgPageHelper.setCurPage(data.getPageNum());
                            // Only this tab records the total count from the response.
                            orgPageHelper.setTotalCount(data.getTotal());
                            List<CollectOrgListResponse.DataBean.ListBean> list = data.getList();
                            if (isLoadMore) {
                                orgAdapter.addDataList(list);
                            } else {
                                orgAdapter.setDataList(list);
                            }
                            orgAdapter.notifyDataSetChanged();
                        }
                        cusRefreshLayoutOrg.finishLoadMore();
                        cusRefreshLayoutOrg.finishRefresh();
                    }

                    @Override
                    public void onFailure(CollectOrgListResponse response, String message) {
                        orgLv.setEmptyView(orgEmpty);
                        orgAdapter.notifyDataSetChanged();
                        cusRefreshLayoutOrg.finishLoadMore();
                        cusRefreshLayoutOrg.finishRefresh();
                    }
                });
    }

    private void loadCourseList(final boolean isLoadMore) {
        int pageNum = 1;
        if (isLoadMore) {
            pageNum = coursePageHelper.getCurPage() + 1;
        }
        ApiService.apiService(application).collectCourseList(pageNum, coursePageHelper.getPageSize(), new ApiListener<CollectCourseListResponse>() {
            @Override
            public void onSuccess(CollectCourseListResponse response) {
                courseLv.setEmptyView(courseEmptyView);
                CollectCourseListResponse.DataBean data = response.getData();
                if (data != null) {
                    // Same paging rule as the teacher tab: the next load more asks for one past
                    // the page number the server returned.
                    coursePageHelper.setCurPage(data.getPageNum());
                    if (isLoadMore) {
                        courseAdapter.addDataList(data.getList());
                    } else {
                        courseAdapter.setDataList(data.getList());
                    }
                    courseAdapter.notifyDataSetChanged();
                }
                cusRefreshLayoutCourse.finishRefresh();
                cusRefreshLayoutCourse.finishLoadMore();
            }

            @Override
            public void onFailure(CollectCourseListResponse response, String message) {
                courseLv.setEmptyView(courseEmptyView);
                courseAdapter.notifyDataSetChanged();
                cusRefreshLayoutCourse.finishRefresh();
                cusRefreshLayoutCourse.finishLoadMore();
            }
        });
    }

    @Override
    public void noDoubleClick(View v) {
        // Back closes the screen; each title tap moves the pager to its page, which runs
        // onPageSelected to highlight the title and refresh the list. Tapping the title already
        // selected does not fire onPageSelected in ViewPager, so it does not reload.
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvTitle01:
                vp.setCurrentItem(0);
                break;
            case R.id.tvTitle02:
                vp.setCurrentItem(1);
                break;
            case R.id.tvTitle03:
                vp.setCurrentItem(2);
                break;
            case R.id.tvTitle04:
                vp.setCurrentItem(3);
                break;
        }
    }

    @Override
    public void initUI() {
        // Assigns the header, pager and tab views used by onCreate. The per-page lists and refresh
        // layouts are not found here because they live in separately inflated pages.
        tvBack = findViewById(R.id.tvBack);
        tvTitle = findViewById(R.id.tvTitle);
        vp = findViewById(R.id.vpCollect);
        tvTitle01 = findViewById(R.id.tvTitle01);
        tvTitle02 = findViewById(R.id.tvTitle02);
        tvTitle03 = findViewById(R.id.tvTitle03);
        tvTitle04 = findViewById(R.id.tvTitle04);
        vline01 = findViewById(R.id.line01);
        vline02 = findViewById(R.id.line02);
        vline03 = findViewById(R.id.line03);
        vline04 = findViewById(R.id.line04);
    }

    @Override
    public void setOnClickListener() {
        // Registers the activity as listener for the back button and the four titles, the same ids
        // that noDoubleClick switches on.
        tvBack.setOnClickListener(this);
        tvTitle01.setOnClickListener(this);
        tvTitle02.setOnClickListener(this);
        tvTitle03.setOnClickListener(this);
        tvTitle04.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        // Root layout holding the header, the tab titles with their underlines, and the vpCollect
        // pager.
        return R.layout.my_collect_activity;
    }
}
