/*
 * Shows a paged list of growth news for the category passed in the intent: pull-to-refresh reloads
 * page one and load-more appends the next page. Both gestures go through loadNewsList, which
 * queries by the user's city and the id of the category's first item. A tap on a row opens
 * GrowthNewsDetailActivity with that row's id and title.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telnoro.children.R;
import com.telnoro.children.adapter.ChildRecommendAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.bean.ItemBean;
import com.telnoro.children.bean.ItemListBean;
import com.telnoro.children.response.GrowthNewsListResponse;
import com.telnoro.children.utils.CollectionUtils;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.view.CusRefreshLayout;

import java.util.List;

/**
 * 资讯列表
 */
public class NewsListActivity extends BaseActivity {
    private TextView tvBack,tvTitle;
    private ListView lv;
    /**
     * Items of the category from the intent; only the first item's id is used as the query key.
     */
    List<ItemBean> itemBeanList;
    private CusRefreshLayout cusRefreshLayout;
    private ItemListBean itemListBean;
    private String title;

    /**
     * Holds the page the server last returned, the base that load-more counts on from.
     */
    private PageHelper recommendPageHelper;
    private ChildRecommendAdapter childRecommendAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must pass an ItemListBean under "itemList", because its list and name are
        // read right away.
        itemListBean = (ItemListBean) getIntent().getSerializableExtra("itemList");

        itemBeanList = itemListBean.getItemBeanList();
        title = itemListBean.getName();
        tvTitle.setText(title);

        childRecommendAdapter = new ChildRecommendAdapter(this);
        lv.setAdapter(childRecommendAdapter);

        recommendPageHelper = new PageHelper();
        cusRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNewsList(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadNewsList(false);
            }
        });
        // Page one is requested directly, without waiting for a refresh gesture.
        loadNewsList(false);
    }

    private void loadNewsList(final boolean isLoadMore) {
        // Refresh always asks for page 1, and load-more for one past the stored page. For example,
        // with page 3 stored, load-more requests page 4.
        int curPage = recommendPageHelper.getCurPage();
        if (!isLoadMore) {
            curPage = 1;
        } else {
            curPage += 1;
        }

        // With no category item there is no id to query, so both indicators are stopped and no
        // request is made.
        if (CollectionUtils.isEmpty(itemBeanList)) {
            cusRefreshLayout.finishRefresh();
            cusRefreshLayout.finishLoadMore();
            return;
        }

        ApiService.apiService(application).growthNewsList(curPage, recommendPageHelper.getPageSize(), application.locationCityId, itemBeanList.get(0).getId(),new ApiListener<GrowthNewsListResponse>() {
            @Override
            public void onSuccess(GrowthNewsListResponse response) {
                GrowthNewsListResponse.DataBean data = response.getData();
                if (data != null) {
                    // Stores the server's page number, so the next load-more continues from it.
                    recommendPageHelper.setCurPage(data.getPageNum());
                    if (!isLoadMore) {
                        childRecommendAdapter.setDataList(data.getList());
                    } else {
                        // Rows of a further page are appended one at a time after those already
                        // shown.
                        for (GrowthNewsListResponse.DataBean.ListBean listBean : data.getList()) {
                            childRecommendAdapter.addData(listBean);
                        }
                    }

                    childRecommendAdapter.notifyDataSetChanged();
                }
                // Both indicators are stopped on every outcome, since the same method serves
                // refresh and load-more.
                cusRefreshLayout.finishRefresh();
                cusRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(GrowthNewsListResponse response, String message) {
                cusRefreshLayout.finishRefresh();
                cusRefreshLayout.finishLoadMore();
            }
        });
    }


    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
        }
    }

    @Override
    public void initUI() {
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        lv = (ListView) findViewById(R.id.lv);
        cusRefreshLayout = (CusRefreshLayout) findViewById(R.id.cusRefreshLayout);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight to adapter rows, since this list has no header added.
                GrowthNewsListResponse.DataBean.ListBean listBean = (GrowthNewsListResponse.DataBean.ListBean)childRecommendAdapter.getItem(position);
                Intent intent = new Intent(NewsListActivity.this,GrowthNewsDetailActivity.class);
                intent.putExtra("id",listBean.getId());
                intent.putExtra("title",listBean.getTitle());
                startActivity(intent);
            }
        });
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);

    }

    @Override
    public int layoutId() {
        return R.layout.news_list_activity;
    }
}
