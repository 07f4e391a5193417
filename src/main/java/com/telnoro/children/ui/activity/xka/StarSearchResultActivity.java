/*
 * Lists stars matching a search keyword in a two-column grid with pull-to-refresh and load-more.
 * onCreate reads the keyword from the intent, builds an adapter whose item taps open
 * ChildrenStarDetailActivity with the star id, wires both refresh gestures to loadXkaStar and
 * makes the first load. loadXkaStar is the only fetch path: it requests page 1 or the page after
 * the one pageHelperStar holds, replaces or appends the adapter data, records the returned page
 * number, then stops both loading animations and toggles the empty view.
 */
package com.telnoro.children.ui.activity.xka;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telnoro.children.R;
import com.telnoro.children.adapter.XkaFragmentStarAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.StarListResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.view.CusRefreshLayout;

public class StarSearchResultActivity extends BaseActivity {

    private TextView tvBack;
    private TextView tvTitle;
    private RecyclerView rv;
    private CusRefreshLayout cusRefreshLayout;
    private XkaFragmentStarAdapter xkaFragmentStarAdapter;
    private PageHelper pageHelperStar;
    /**
     * Search text from the intent, sent unchanged with every page request; it is null when the
     * extra is absent.
     */
    private String keyword;
    private RelativeLayout rlEmpty;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvTitle.setText("明星搜索");

        Intent intent = getIntent();
        keyword = intent.getStringExtra("keyword");
        pageHelperStar = new PageHelper();
        // Item taps forward the star id as the id extra of the detail screen.
        xkaFragmentStarAdapter = new XkaFragmentStarAdapter(false) {
            @Override
            public void initHead(View headView) {
                //顶部控件初始化
            }

            @Override
            public void onClickItem(int bannerId) {
                //item点击，传明星id
                Intent intent = new Intent(application, ChildrenStarDetailActivity.class);
                intent.putExtra("id", bannerId);
                startActivity(intent);

            }
        };

        // Pull-down reloads from page 1 and replaces the list; pull-up asks for the next page and
        // appends.
        cusRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadXkaStar(true, cusRefreshLayout);

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadXkaStar(false, cusRefreshLayout);

            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(xkaFragmentStarAdapter);

        loadXkaStar(false, cusRefreshLayout);
    }

    /**
     * Picks the page: a refresh always asks for page 1, while load-more adds one to the stored
     * page, so with page 2 stored it requests page 3.
     */
    private void loadXkaStar(boolean isLoadMore, CusRefreshLayout refreshLayout) {
        //获取page
        int nextPage = 1;
        if (isLoadMore) {
            int curPage = pageHelperStar.getCurPage();
            nextPage = curPage + 1;
        }
        // The page size comes from pageHelperStar, so the same helper sets both the page number
        // and the size.
        ApiService.apiService(application).starList(application.locationCityId, null, 0, 300, nextPage, pageHelperStar.getPageSize(), keyword, new ApiListener<StarListResp>() {
            @Override
            public void onSuccess(StarListResp resp) {
                StarListResp.DataBean data = resp.getData();
                if (data != null) {
                    if (isLoadMore) {
                        xkaFragmentStarAdapter.addDataList(data.getList());
                    } else {
                        xkaFragmentStarAdapter.setData(data.getList());
                    }
                    xkaFragmentStarAdapter.notifyDataSetChanged();
                    // Stores the page number the server reports, not nextPage, so the next
                    // load-more continues from the response.
                    pageHelperStar.setCurPage(data.getPageNum());
                }
                // Both finish calls run whichever gesture started the load, so neither animation
                // is left spinning.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // The empty view depends on the adapter's whole item count, not just this page, so
                // an empty extra page keeps earlier results visible.
                if (xkaFragmentStarAdapter.getItemCount() == 0) {
                    rlEmpty.setVisibility(View.VISIBLE);
                } else {
                    rlEmpty.setVisibility(View.GONE);
                }
            }

            // On failure the list keeps its current items and the stored page does not advance, so
            // the next load-more asks for the same page again.
            @Override
            public void onFailure(StarListResp resp, String errorCode) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                if (xkaFragmentStarAdapter.getItemCount() == 0) {
                    rlEmpty.setVisibility(View.VISIBLE);
                } else {
                    rlEmpty.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void noDoubleClick(View v) {
        if (v.getId() == R.id.tvBack) {
            finish();
        }

    }

    /**
     * Binds the views onCreate uses right after super.onCreate, so they must be set before the
     * adapter and the refresh layout are wired.
     */
    @Override
    public void initUI() {
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        cusRefreshLayout = (CusRefreshLayout) findViewById(R.id.cusRefreshLayout);
        rv = (RecyclerView) findViewById(R.id.rv);
        rlEmpty = (RelativeLayout) findViewById(R.id.rlEmpty);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.star_search_result_activity;
    }



}
