/*
 * Shows one course ranking as a paged list that supports pull-to-refresh and load-more. The rank
 * type and title come from the launching intent, and onCreate loads page 1. A refresh reloads page
 * 1 and replaces the list, while load-more fetches the page after pageHelper's current one and
 * appends it. The current page changes only when a response with data arrives, so a failed
 * load-more asks for the same page next time.
 */
package com.telnoro.children.ui.activity;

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
import com.telnoro.children.adapter.LiveClassroomAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.ExcellentCourseRankListResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.view.CusRefreshLayout;

/*名师精品排行列表*/
public class ExcellentCourseRankActivity extends BaseActivity {

    @Override
    public void initUI() {
        tvBack = (TextView)findViewById(R.id.tvBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        rv      = (RecyclerView) findViewById(R.id.rv);
        cusRefreshLayout    = (CusRefreshLayout)findViewById(R.id.cusRefreshLayout);
        // Both gestures go through loadData, whose callbacks end both indicators when the request
        // completes.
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

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.excellent_course_rank_activity;
    }

    private CusRefreshLayout cusRefreshLayout;
    private TextView tvBack,tvTitle;
    private RecyclerView rv;
    private LiveClassroomAdapter liveClassroomAdapter;
    private PageHelper pageHelper;
    /**
     * Rank type sent with every request; 0 if the intent carried none.
     */
    private int rankType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        rankType = intent.getIntExtra("rankType",0);
        // A missing title extra yields null, which the TextView shows as empty text.
        tvTitle.setText(intent.getStringExtra("title"));
        pageHelper = new PageHelper();
        // Item taps pass the int the adapter reports as the courseId extra of the detail screen.
        liveClassroomAdapter = new LiveClassroomAdapter() {
            @Override
            public void onClickItem(int position) {
                Intent intent = new Intent(application,ExcellentCourseDetailActivity.class);
                intent.putExtra("courseId",position);
                startActivity(intent);
            }
        };
        rv.setAdapter(liveClassroomAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        loadData(false);
    }

    /**
     * For load-more the page is one past the current page, e.g. current 2 requests 3; otherwise it
     * is 1. With data, load-more advances the current page and appends, while a refresh replaces
     * the list and sets the current page to 1.
     */
    private void loadData(final boolean isLoadMore){
        int page;
        if(isLoadMore){
            page = pageHelper.getCurPage() + 1;
        }
        else{
            page = 1;
        }
        ApiService.apiService(application).excellentCourseRankList(page, pageHelper.getPageSize(), rankType, null, null, new ApiListener<ExcellentCourseRankListResp>() {
            @Override
            public void onSuccess(ExcellentCourseRankListResp excellentCourseRankListResp) {
                ExcellentCourseRankListResp.DataBean dataBean = excellentCourseRankListResp.getData();
                if(dataBean != null){
                    if(isLoadMore){
                        pageHelper.setCurPage(pageHelper.getCurPage() + 1);
                        liveClassroomAdapter.addData(dataBean.getList());
                    }
                    else{
                        liveClassroomAdapter.setData(dataBean.getList());
                        pageHelper.setCurPage(1);
                    }
                    liveClassroomAdapter.notifyDataSetChanged();
                }
                // Both indicators are finished on every outcome, including a null data body, so
                // neither spinner stays visible.
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(ExcellentCourseRankListResp o, String msg) {
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void noDoubleClick(View view) {
        switch (view.getId()){
            case R.id.tvBack:
                finish();
                break;
        }
    }
}
