/*
 * Shows the paged list of activities the current user has applied to, and opens the right detail
 * screen when an entry is tapped. loadData fetches one page and either replaces or extends the
 * adapter's rows, depending on whether it was called for refresh or for load-more. The shared
 * PageHelper remembers the last page the server returned, so load-more asks for the next one. The
 * adapter's callbacks start the sign-up, finished-notice or ongoing-notice screens, passing the
 * ids they need as intent extras.
 */
package com.telnoro.children.ui.activity.xka;

import android.content.Intent;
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
import com.telnoro.children.adapter.MyActiveAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.MyApplyActiveListResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.view.CusRefreshLayout;

public class MyActiveActivity extends BaseActivity {
    private TextView tvBack, tvTitle;
    private CusRefreshLayout cusRefreshLayout;
    private RecyclerView rv;
    private MyActiveAdapter adapter;
    private PageHelper pageHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tvTitle is used right after super.onCreate, so initUI must already have assigned it by
        // then.
        tvTitle.setText("我参与的");
        pageHelper = new PageHelper();
        adapter = new MyActiveAdapter() {
            @Override
            public void activeDetail(MyApplyActiveListResp.DataBean.ListBean listBean) {
                // The sign-up result screen gets the entry's id plus the notice type and name read
                // from the row, not just the id.
                Intent intent = new Intent(application, SignupSuccessActivity.class);
                intent.putExtra("id", listBean.getId());
                intent.putExtra("typeName", listBean.getAnnunciateType());
                intent.putExtra("noticeName", listBean.getAnnunciateName());
                startActivity(intent);
            }

            // Finished and ongoing notices open different screens; both receive only the notice id
            // under "id".
            @Override
            public void noticeEndDetail(int noticeId) {
                Intent intent = new Intent(application, NoticeDetailEndActivity.class);
                intent.putExtra("id", noticeId);
                startActivity(intent);
            }

            @Override
            public void noticeIngDetail(int noticeId) {
                Intent intent = new Intent(application, NoticeDetailIngActivity.class);
                intent.putExtra("id", noticeId);
                startActivity(intent);
            }
        };
        rv.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);

        // The first page is requested before the refresh listener is attached.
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

    /**
     * Requests page 1 for a refresh, or curPage + 1 for load-more; for example, curPage 1 leads to
     * a request for page 2. curPage is updated only from a successful response carrying data, so a
     * failed load-more retries the same page.
     */
    private void loadData(boolean isLoadMore) {
        int pageNum = 1;

        if (isLoadMore) {
            pageNum = pageHelper.getCurPage() + 1;
        }
        ApiService.apiService(application).myApplyActiveList(pageNum, pageHelper.getPageSize(), new ApiListener<MyApplyActiveListResp>() {
            @Override
            public void onSuccess(MyApplyActiveListResp response) {
                MyApplyActiveListResp.DataBean dataBean = response.getData();
                if (dataBean != null) {
                    pageHelper.setCurPage(dataBean.getPageNum());
                    if (isLoadMore) {
                        adapter.addDataList(dataBean.getList());
                    } else {
                        adapter.setData(dataBean.getList());
                    }
                    adapter.notifyDataSetChanged();
                }
                // Both refresh and load-more indicators are stopped on every reply, whether or not
                // data came back.
                cusRefreshLayout.finishRefresh();
                cusRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(MyApplyActiveListResp response, String msg) {
                cusRefreshLayout.finishRefresh();
                cusRefreshLayout.finishLoadMore();
            }
        });

    }

    @Override
    public void noDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
        }
    }

    @Override
    public void initUI() {
        tvBack = findViewById(R.id.tvBack);
        tvTitle = findViewById(R.id.tvTitle);

        cusRefreshLayout = findViewById(R.id.cusRefreshLayout);
        rv = findViewById(R.id.rv);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.my_active_activity;
    }
}
