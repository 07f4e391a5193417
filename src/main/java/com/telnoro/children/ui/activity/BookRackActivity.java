/*
 * Shows the user's course shelf in a three-column grid that supports pull-to-refresh and paging.
 * Two tabs, "all" and "bought", set the ordered filter sent to the server. loadData fetches page 1
 * to replace the list or the next page to append to it, and PageHelper remembers the page number
 * the server returned. An edit mode lets the user tick items and delete them through
 * delCourseAttention. Refresh and load-more are switched off while editing, so the tab handlers
 * and the delete path start their reloads differently depending on that mode.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telnoro.children.R;
import com.telnoro.children.adapter.BookrackAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.BookrackResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.CusRefreshLayout;

public class BookRackActivity extends BaseActivity {
    private CusRefreshLayout cusRefreshLayout;
    private RecyclerView rv;
    private TextView tvAll;
    private TextView tvBought;
    private View vAllLine;
    private View vBoughtLine;
    private TextView tvBack;
    private TextView tvDelete;
    private TextView tvEdit;
    private BookrackAdapter bookrackAdapter;
    /**
     * Holds the last page number confirmed by the server and the page size sent with every
     * request.
     */
    private PageHelper pageHelper;
    // 1: all, 2: bought
    private int ordered = 1;
    /**
     * Placeholder view shown only after a successful load leaves the adapter empty.
     */
    private View emptyView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageHelper = new PageHelper();
        // Tapping a grid item opens the course detail screen and passes that item's courseId.
        bookrackAdapter = new BookrackAdapter() {
            @Override
            public void onClickItem(int position, BookrackResp.DataBean.ListBean listBean) {
                Intent intent = new Intent(application, ExcellentCourseDetailActivity.class);
                intent.putExtra("courseId", listBean.getCourseId());
                startActivity(intent);
            }
        };
        // rv and cusRefreshLayout must already be bound by initUI at this point, or these calls
        // throw a NullPointerException.
        rv.setAdapter(bookrackAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rv.setLayoutManager(gridLayoutManager);
        // Initial load of page 1 for the default "all" tab.
        loadData(false);

        cusRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }
        });
    }

    private void loadData(final boolean isLoadMore) {
        // A refresh always restarts at page 1. Load-more asks for one past the stored page, so
        // after page 2 has loaded the next request is for page 3.
        int curPage = 1;
        if (isLoadMore) {
            curPage = pageHelper.getCurPage() + 1;
        }
        ApiService.apiService(application).bookrack(curPage, pageHelper.getPageSize(), ordered, new ApiListener<BookrackResp>() {
            @Override
            public void onSuccess(BookrackResp response) {
                BookrackResp.DataBean data = response.getData();
                if (data != null) {
                    // The stored page advances only when the server answers with data. A failed or
                    // empty-data response keeps the old page, so the next load-more asks for the
                    // same page again.
                    pageHelper.setCurPage(data.getPageNum());
                    if (isLoadMore) {
                        bookrackAdapter.addDataList(data.getList());
                    } else {
                        bookrackAdapter.setData(data.getList());
                    }
                    bookrackAdapter.notifyDataSetChanged();
                }
                // Both finish calls run no matter which gesture started the load, so whichever
                // indicator is spinning stops.
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
                // The empty view is updated only on success. After a failure it keeps its previous
                // state.
                if (bookrackAdapter.getItemCount() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(BookrackResp response, String msg) {
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tvAll:
            case R.id.vAllLine:
                // The list is cleared and ordered is set before autoRefresh. The refresh it
                // triggers (or a direct load while editing, when refresh is off) then reloads
                // page 1 for the newly chosen tab, and old items are not
                // shown meanwhile.
                setLabel(0);
                // ordered 1 selects the "all" list on the server side.
                ordered = 1;
                bookrackAdapter.setData(null);
                if (bookrackAdapter.isEditable()) {
                    loadData(false);
                } else {
                    cusRefreshLayout.autoRefresh();
                }
                break;
            case R.id.tvBought:
            case R.id.vBoughtLine:
                // ordered 2 selects the "bought" list. setLabel(1) highlights the bought tab.
                ordered = 2;
                setLabel(1);
                bookrackAdapter.setData(null);
                if (bookrackAdapter.isEditable()) {
                    loadData(false);
                } else {
                    cusRefreshLayout.autoRefresh();
                }
                break;
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvDelete:
                delAttentionCourse();
                break;
            case R.id.tvEdit:
                // Toggle between list mode and edit mode
                boolean editable = bookrackAdapter.isEditable();
                bookrackAdapter.setEditable(!editable);
                cusRefreshLayout.setEnableRefresh(!bookrackAdapter.isEditable());
                cusRefreshLayout.setEnableLoadMore(!bookrackAdapter.isEditable());
                if (bookrackAdapter.isEditable()) {
                    tvEdit.setText("取消");
                    tvDelete.setVisibility(View.VISIBLE);
                    tvBack.setVisibility(View.INVISIBLE);
                } else {
                    tvEdit.setText("整理");
                    tvDelete.setVisibility(View.INVISIBLE);
                    tvBack.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void delAttentionCourse() {
        // Uses the ids of the items ticked in edit mode. A null or empty array stops here with a
        // prompt and no request is sent.
        int[] checkArray = bookrackAdapter.getCheckIds();
        if (null == checkArray || checkArray.length == 0) {
            ToastUtils.showError(application, "请选择要删除的内容");
            return;
        }
        ApiService.apiService(application).delCourseAttention(checkArray, new ApiListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Edit mode had disabled refresh and load-more, so both are re-enabled here before
                // autoRefresh reloads the shelf without the deleted items.
                cusRefreshLayout.setEnableRefresh(true);
                cusRefreshLayout.setEnableLoadMore(true);
                cusRefreshLayout.autoRefresh();
                tvEdit.setText("整理");
                tvDelete.setVisibility(View.INVISIBLE);
                tvBack.setVisibility(View.VISIBLE);
                // Leaves edit mode and restores the normal title bar. The list is redrawn so the
                // selection controls disappear.
                bookrackAdapter.setEditable(false);
                bookrackAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(BaseResponse response, String msg) {
                ToastUtils.showError(application, msg);
            }
        });
    }

    /**
     * Index 0 styles "all" as the active tab: bold, 16sp and with its underline shown. Any other
     * index gives that style to "bought", and the inactive tab gets normal 14sp text with a hidden
     * underline.
     */
    private void setLabel(int index) {
        if (index == 0) {
            tvAll.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvAll.setTextSize(16f);
            vAllLine.setVisibility(View.VISIBLE);

            tvBought.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvBought.setTextSize(14f);
            vBoughtLine.setVisibility(View.INVISIBLE);
        } else {
            tvBought.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvBought.setTextSize(16f);
            vBoughtLine.setVisibility(View.VISIBLE);

            tvAll.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvAll.setTextSize(14f);
            vAllLine.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initUI() {
        cusRefreshLayout = (CusRefreshLayout) findViewById(R.id.cusRefreshLayout);
        rv = (RecyclerView) findViewById(R.id.rv);
        tvAll = (TextView) findViewById(R.id.tvAll);
        tvBought = (TextView) findViewById(R.id.tvBought);
        vAllLine = (View) findViewById(R.id.vAllLine);
        // Both underline views are clickable as well, so tapping under a tab switches the same way
        // as tapping its label.
        vBoughtLine = findViewById(R.id.vBoughtLine);
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvDelete = (TextView) findViewById(R.id.tvDelete);
        tvEdit = (TextView) findViewById(R.id.tvEdit);
        emptyView = findViewById(R.id.rlEmpty);
    }

    @Override
    public void setOnClickListener() {
        tvAll.setOnClickListener(this);
        vAllLine.setOnClickListener(this);
        tvBought.setOnClickListener(this);
        vBoughtLine.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.book_rack_activity;
    }
}
