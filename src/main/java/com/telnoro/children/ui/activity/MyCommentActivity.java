/*
 * Shows the signed-in user's own comments in two swipeable tabs: course and organization comments
 * on page 0, news comments on page 1, each a ListView inside its own pull-to-refresh layout.
 * onCreate builds both pages from one inflated layout and wires adapters whose callbacks open
 * image previews, detail screens or a delete confirmation. It then loads page 1 of both lists.
 * Each tab has its own PageHelper and adapter, and loadCourseOrgComment and loadNewsComment either
 * replace a list (refresh) or append to it (load more), keeping the page number the server
 * returns. setItem keeps the tab header in step with the pager, and header clicks move the pager.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telnoro.children.R;
import com.telnoro.children.adapter.MyCommentAdapter;
import com.telnoro.children.adapter.MyNewsCommentAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.dialog.ConfirmDialog;
import com.telnoro.children.response.DeleteCommentResponse;
import com.telnoro.children.response.MyCommentListResponse;
import com.telnoro.children.response.MyNewsCommentResponse;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.CusRefreshLayout;
import com.telnoro.children.view.CusViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyCommentActivity extends BaseActivity {

    private TextView tvBack;

    private TextView tvTitle;

    private ViewPager vp;

    private CusViewPager cusViewPager;

    private View line1;

    private View line2;

    private TextView tvItem1;

    private TextView tvItem2;

    /**
     * List on page 0; it is paired with courseOrgPageHelper and myCommentAdapter, kept apart from
     * the news trio so paging in one tab never touches the other.
     */
    private ListView courseOrgCommentLv;

    /**
     * Holds the last page number the server reported for the course/organization list; load more
     * reads it to compute the next page.
     */
    private PageHelper courseOrgPageHelper;

    private MyCommentAdapter myCommentAdapter;

    private ListView newsCommentLv;

    /**
     * Page state for the news tab, used the same way as courseOrgPageHelper.
     */
    private PageHelper newsPageHelper;

    private MyNewsCommentAdapter newsCommentAdapter;

    private CusRefreshLayout cusRefreshLayoutNews;

    private CusRefreshLayout cusRefreshLayoutCourseOrg;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Everything below reads tvTitle and vp, so super.onCreate must already have set the
        // layout and run initUI.
        super.onCreate(savedInstanceState);
        tvTitle.setText("我的评价");
        cusViewPager = new CusViewPager(vp);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Both tabs inflate the same my_comment_view layout; looking ids up on each inflated root
        // keeps lv, rlEmpty and cusRefreshLayout distinct per tab.
        View courseOrgCommentView = layoutInflater.inflate(R.layout.my_comment_view, null);
        courseOrgCommentLv = (ListView) courseOrgCommentView.findViewById(R.id.lv);
        // The empty view shows in place of the list whenever the adapter has no rows, e.g. before
        // the first load answers or after the last comment is deleted.
        courseOrgCommentLv.setEmptyView(courseOrgCommentView.findViewById(R.id.rlEmpty));
        cusRefreshLayoutCourseOrg = (CusRefreshLayout) courseOrgCommentView.findViewById(R.id.cusRefreshLayout);
        courseOrgPageHelper = new PageHelper();
        myCommentAdapter = new MyCommentAdapter(MyCommentActivity.this) {
            @Override
            public void bigImage(int position, String... str) {
                // Copies the varargs URLs into a list and opens the previewer at position, so
                // position here indexes into str, not into the list rows.
                List<String> list = new ArrayList<>();
                for (String url : str) {
                    list.add(url);
                }
                ImagePreview
                        .getInstance()
                        .setContext(MyCommentActivity.this)
                        .setIndex(position)
                        .setImageList(list)
                        .start();
            }

            @Override
            public void deleteComment(int id, int position) {
                ConfirmDialog confirmDialog = new ConfirmDialog(MyCommentActivity.this);
                confirmDialog.setTitleAndMessage("删除评论", "您确定要删除此评论吗？");
                confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void confirm() {
                        // Captures the row object before the request; by the time it answers, a
                        // refresh or load more may have shifted rows, so position alone could
                        // point at another comment.
                        Object item = myCommentAdapter.getItem(position);
                        ApiService.apiService(application).deleteComment(id, new ApiListener<DeleteCommentResponse>() {
                            @Override
                            public void onSuccess(DeleteCommentResponse deleteCommentResponse) {
                                ToastUtils.showRight(application, "删除成功");
                                // Matches the captured object by reference; if the list was
                                // replaced in the meantime no row matches and nothing is removed,
                                // though the success toast still shows.
                                for (int i = 0; i < myCommentAdapter.getCount(); i++) {
                                    if (myCommentAdapter.getItem(i) == item) {
                                        myCommentAdapter.removeItem(i);
                                        break;
                                    }
                                }
                                myCommentAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(DeleteCommentResponse deleteCommentResponse, String msg) {
                                ToastUtils.showError(application, msg);
                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }
                });
                confirmDialog.show();
            }

            // Row taps on an organization or a course open the matching detail screen, passing the
            // id as an int extra.
            @Override
            public void openOrgInfo(int orgId) {
                Intent intent = new Intent(application, OrgDetailActivity.class);
                intent.putExtra("orgId", orgId);
                startActivity(intent);
            }

            @Override
            public void openCourseInfo(int courseId) {
                Intent intent = new Intent(application, CourseDetailActivity.class);
                intent.putExtra("courseId", courseId);
                startActivity(intent);
            }
        };
        courseOrgCommentLv.setAdapter(myCommentAdapter);

        newsPageHelper = new PageHelper();
        View newsView = layoutInflater.inflate(R.layout.my_comment_view, null);
        newsCommentLv = (ListView) newsView.findViewById(R.id.lv);
        newsCommentLv.setEmptyView(newsView.findViewById(R.id.rlEmpty));
        cusRefreshLayoutNews = (CusRefreshLayout) newsView.findViewById(R.id.cusRefreshLayout);
        newsCommentAdapter = new MyNewsCommentAdapter(MyCommentActivity.this) {
            @Override
            public void deleteComment(int id, int position) {
                ConfirmDialog confirmDialog = new ConfirmDialog(MyCommentActivity.this);
                confirmDialog.setTitleAndMessage("删除评论", "您确定要删除此评论吗？");
                confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void confirm() {
                        // Same capture-then-match-by-reference removal as the course tab; unlike
                        // that tab, a successful news delete shows no toast.
                        Object item = newsCommentAdapter.getItem(position);
                        ApiService.apiService(application).deleteNewsComment(id, new ApiListener<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse baseResponse) {
                                for (int i = 0; i < newsCommentAdapter.getCount(); i++) {
                                    if (newsCommentAdapter.getItem(i) == item) {
                                        newsCommentAdapter.removeItem(i);
                                        break;
                                    }
                                }
                                newsCommentAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(BaseResponse baseResponse, String str) {
                                ToastUtils.showError(application, str);
                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }
                });
                confirmDialog.show();
            }

            @Override
            public void newsDetail(int id, String title) {
                Intent intent = new Intent(application, NewsDetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        };
        newsCommentLv.setAdapter(newsCommentAdapter);

        // The order of adding fixes the page indices, 0 for course/organization and 1 for news,
        // which setItem and noDoubleClick both assume.
        cusViewPager.addView(courseOrgCommentView);
        cusViewPager.addView(newsView);
        cusViewPager.notifyDataSetChanged();
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                setItem(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Pull-down reloads page 1 and replaces the list; pull-up requests the next page and
        // appends to it.
        cusRefreshLayoutCourseOrg.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadCourseOrgComment(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadCourseOrgComment(false);
            }
        });

        cusRefreshLayoutNews.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNewsComment(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadNewsComment(false);
            }
        });
        // Both tabs load their first page right away rather than on first view; setItem(0) matches
        // the header to the pager's starting page.
        loadCourseOrgComment(false);
        loadNewsComment(false);
        setItem(0);
    }

    /**
     * 设置菜单
     */
    private void setItem(int index) {
        // Only indices 0 and 1 are handled, any other index leaves the header as it is; the
        // selected tab gets the highlight color and a visible underline, the other the plain color
        // and an invisible underline that still keeps its space.
        switch (index) {
            case 0:
                tvItem1.setTextColor(ContextCompat.getColor(this, R.color.home_org_type_select));
                line1.setVisibility(View.VISIBLE);
                tvItem2.setTextColor(ContextCompat.getColor(this, R.color.color333333));
                line2.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tvItem2.setTextColor(ContextCompat.getColor(this, R.color.home_org_type_select));
                line2.setVisibility(View.VISIBLE);
                tvItem1.setTextColor(ContextCompat.getColor(this, R.color.color333333));
                line1.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 加载课程机构评论
     */
    private void loadCourseOrgComment(boolean isLoadMore) {
        // Refresh always asks for page 1; load more asks for one past the last page the server
        // reported, e.g. curPage 2 gives page 3.
        int page = 1;
        if (isLoadMore) {
            page = courseOrgPageHelper.getCurPage() + 1;
        }
        ApiService.apiService(application).myCommentList(page, courseOrgPageHelper.getPageSize(), new ApiListener<MyCommentListResponse>() {
            @Override
            public void onSuccess(MyCommentListResponse myCommentListResponse) {
                MyCommentListResponse.DataBean dataBean = myCommentListResponse.getData();
                if (dataBean != null) {
                    // isLoadMore is captured from the call, so each response is applied as append
                    // or replace according to the request that produced it.
                    if (isLoadMore) {
                        myCommentAdapter.addDataList(dataBean.getList());
                    } else {
                        myCommentAdapter.setDataList(dataBean.getList());
                    }
                    // Stores the server's page number rather than the requested one; when data is
                    // null the page stays, so the next load more asks for the same page again.
                    courseOrgPageHelper.setCurPage(dataBean.getPageNum());
                }
                myCommentAdapter.notifyDataSetChanged();
                // Both finish calls run whichever gesture started the load, so one callback serves
                // refresh and load more alike.
                cusRefreshLayoutCourseOrg.finishRefresh();
                cusRefreshLayoutCourseOrg.finishLoadMore();
            }

            @Override
            public void onFailure(MyCommentListResponse myCommentListResponse, String msg) {
                // On failure the list keeps its current rows and only the indicators are stopped,
                // so the user can pull again.
                myCommentAdapter.notifyDataSetChanged();
                cusRefreshLayoutCourseOrg.finishRefresh();
                cusRefreshLayoutCourseOrg.finishLoadMore();
            }
        });
    }

    /**
     * 加载新闻评论
     */
    private void loadNewsComment(boolean isLoadMore) {
        // Same paging rule as loadCourseOrgComment but on newsPageHelper: page 1 on refresh,
        // curPage + 1 on load more.
        int page = 1;
        if (isLoadMore) {
            page = newsPageHelper.getCurPage() + 1;
        }
        ApiService.apiService(application).myNewsCommentList(page, newsPageHelper.getPageSize(), new ApiListener<MyNewsCommentResponse>() {
            @Override
            public void onSuccess(MyNewsCommentResponse response) {
                MyNewsCommentResponse.DataBean dataBean = response.getData();
                if (dataBean != null) {
                    if (isLoadMore) {
                        newsCommentAdapter.addDataList(dataBean.getList());
                    } else {
                        newsCommentAdapter.setDataList(dataBean.getList());
                    }
                    // As in the other tab, the page number comes from the response, and a null
                    // data body leaves it unchanged.
                    newsPageHelper.setCurPage(dataBean.getPageNum());
                }
                newsCommentAdapter.notifyDataSetChanged();
                cusRefreshLayoutNews.finishRefresh();
                cusRefreshLayoutNews.finishLoadMore();
            }

            @Override
            public void onFailure(MyNewsCommentResponse response, String str) {
                newsCommentAdapter.notifyDataSetChanged();
                cusRefreshLayoutNews.finishRefresh();
                cusRefreshLayoutNews.finishLoadMore();
            }
        });
    }

    @Override
    public int layoutId() {
        return R.layout.my_comment_activity;
    }


    @Override
    public void initUI() {
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        vp = (ViewPager) findViewById(R.id.vp);
        line1 = (View) findViewById(R.id.line1);
        line2 = (View) findViewById(R.id.line2);
        tvItem1 = (TextView) findViewById(R.id.tvItem1);
        tvItem2 = (TextView) findViewById(R.id.tvItem2);
    }

    @Override
    public void setOnClickListener() {

        tvBack.setOnClickListener(this);
        // Both the header labels and their underlines take clicks, so tapping either part of a tab
        // switches pages.
        line1.setOnClickListener(this);
        line2.setOnClickListener(this);
        tvItem1.setOnClickListener(this);
        tvItem2.setOnClickListener(this);
    }

    @Override
    public void noDoubleClick(View view) {
        // Back closes the screen, and a tab's label or underline moves the pager to that page; the
        // page change listener then updates the header.
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvItem1:
            case R.id.line1:
                vp.setCurrentItem(0);
                break;
            case R.id.tvItem2:
            case R.id.line2:
                vp.setCurrentItem(1);
                break;
        }
    }
}
