/*
 * Lists system messages in a RecyclerView inside a pull-to-refresh layout. onCreate sets up a
 * vertical list and its adapter, wires refresh to reload page 1 and load more to fetch the next
 * page, then loads page 1. loadData keeps the current page in a PageHelper, taking the page number
 * from each successful response.
 */
package com.telnoro.children.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telnoro.children.R;
import com.telnoro.children.adapter.SystemMessageAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.SysMessageListResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.view.CusRefreshLayout;

public class MyMessageActivity extends BaseActivity {

    private TextView tvBack;

    private TextView tvTitle;

    private CusRefreshLayout cusRefreshLayout;

    private RecyclerView rv;

    private PageHelper pageHelper;

    private SystemMessageAdapter systemMessageAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("我的消息");
        // Paging state for this list: getCurPage is the base for the next load more and
        // getPageSize is the size sent with each request.
        pageHelper = new PageHelper();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        systemMessageAdapter = new SystemMessageAdapter();
        rv.setAdapter(systemMessageAdapter);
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
        // The first load on opening uses the refresh path, so it replaces the adapter's data
        // rather than appending to it.
        loadData(false);
    }

    private void loadData(boolean isLoadMore) {
        // Page 1 on refresh; on load more, one past the last page the server returned, e.g.
        // curPage 4 requests page 5.
        int page = 1;
        if (isLoadMore) {
            page = pageHelper.getCurPage() + 1;
        }
        ApiService.apiService(application).sysMessageList(page, pageHelper.getPageSize(), new ApiListener<SysMessageListResp>() {
            @Override
            public void onSuccess(SysMessageListResp sysMessageListResp) {
                SysMessageListResp.DataBean dataBean = sysMessageListResp.getData();
                if (dataBean != null) {
                    // Records the server-reported page before updating rows; if data is null
                    // nothing changes, and a later load more asks for the same page again.
                    pageHelper.setCurPage(dataBean.getPageNum());
                    if (isLoadMore) {
                        systemMessageAdapter.addDataList(dataBean.getList());
                    } else {
                        // Refresh replaces rows through setData while load more appends through
                        // addDataList; the adapter is notified only when data came back.
                        systemMessageAdapter.setData(dataBean.getList());
                    }
                    systemMessageAdapter.notifyDataSetChanged();
                }
                // Both indicators are stopped whichever gesture started the request, so one
                // callback serves refresh and load more.
                cusRefreshLayout.finishRefresh();
                cusRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(SysMessageListResp sysMessageListResp, String msg) {
                // On failure the existing rows stay and only the indicators are stopped, so the
                // user can pull to try again.
                cusRefreshLayout.finishRefresh();
                cusRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public int layoutId() {
        return R.layout.my_message_activity;
    }


    @Override
    public void initUI() {
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        cusRefreshLayout = (CusRefreshLayout) findViewById(R.id.cusRefreshLayout);
        rv = (RecyclerView) findViewById(R.id.rv);
    }

    @Override
    public void setOnClickListener() {

        tvBack.setOnClickListener(this);
    }

    @Override
    public void noDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
        }
    }
}
