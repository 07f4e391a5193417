/*
 * Lists notices matching a keyword and an optional type, with pull-to-refresh and paging. onCreate
 * reads both from the intent, builds an adapter whose item callbacks open the ended or ongoing
 * detail screen, and wires the refresh layout so both gestures go through loadNotice. loadNotice
 * asks for page 1 on refresh and for the page after the last one received on load-more, then
 * replaces or appends the adapter's rows. It stops both refresh indicators and toggles the empty
 * view by the adapter's item count. PageHelper holds the current page and the page size used by
 * every request.
 */
package com.telnoro.children.ui.activity.xka;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telnoro.children.R;
import com.telnoro.children.adapter.XkaFragmentNoticeAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.NoticeListResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.view.CusRefreshLayout;

public class NoticeSearchResultActivity extends BaseActivity {


    private TextView tvBack;
    private TextView tvTitle;
    private CusRefreshLayout cusRefreshLayout;
    private RecyclerView rv;
    private XkaFragmentNoticeAdapter adapter;
    private PageHelper pageHelper;
    /**
     * Boxed so that null can stand for no type filter; see where 0 is converted.
     */
    private Integer type;
    private String keyword;
    private RelativeLayout rlEmpty;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs right after super.onCreate, so tvTitle and the other views from initUI must
        // already be found by then or this call fails.
        tvTitle.setText("通告搜索");
        Intent intent = getIntent();
        keyword = intent.getStringExtra("keyword");
        type = intent.getIntExtra("type", 0);
        // A missing "type" extra reads as 0 and is turned into null, so noticeList gets null
        // rather than 0; for example type 3 is passed as 3, type 0 as null.
        if(type==0)type=null;
        pageHelper = new PageHelper();
        // Both click callbacks pass the notice id as the "id" extra, the same key
        // NoticeDetailIngActivity reads.
        adapter = new XkaFragmentNoticeAdapter(false) {
            @Override
            public void onClickEndItem(int id) {
                Intent intent = new Intent(application, NoticeDetailEndActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }

            @Override
            public void onClickIngItem(int id) {
                Intent intent = new Intent(application, NoticeDetailIngActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }

            @Override
            public void initHead(View view) {

            }
        };
        cusRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNotice(true, cusRefreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadNotice(false, cusRefreshLayout);
            }
        });
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(lm);
        rv.setAdapter(adapter);
        // The first load is a refresh, asking for page 1.
        loadNotice(false, cusRefreshLayout);
    }

    /**
     * The cusRefreshLayout parameter shadows the field of the same name; every call in this class
     * passes that field.
     */
    private void loadNotice(boolean isLoadMore, CusRefreshLayout cusRefreshLayout) {
        int pageNum = 1;
        if (isLoadMore) {
            // Example: after a reply reporting pageNum 2, load-more asks for page 3; a refresh
            // asks for page 1 and its reply sets curPage back to 1.
            pageNum = pageHelper.getCurPage() + 1;
        }
        // The first argument is always null here, and keyword may be null if the extra was absent.
        ApiService.apiService(application).noticeList(null, keyword, pageNum, pageHelper.getPageSize(), type, new ApiListener<NoticeListResp>() {
            @Override
            public void onSuccess(NoticeListResp response) {
                NoticeListResp.DataBean data = response.getData();
                if (data != null) {
                    // The current page comes from the reply, not from the requested number, so the
                    // next load-more builds on what was actually returned.
                    pageHelper.setCurPage(data.getPageNum());
                    if (isLoadMore) {
                        adapter.addDataList(data.getList());
                    } else {
                        adapter.setData(data.getList());
                    }
                    adapter.notifyDataSetChanged();
                }
                // Both indicators are stopped whichever gesture started the load, and also when
                // data is null, so neither is left running.
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
                // The empty view depends on the total rows the adapter holds, so a load-more that
                // returns nothing keeps earlier rows visible and the empty view hidden.
                if (adapter.getItemCount() == 0) {
                    rlEmpty.setVisibility(View.VISIBLE);
                } else {
                    rlEmpty.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(NoticeListResp response, String msg) {
                // A failed request leaves the adapter's rows and the stored page unchanged, so the
                // next load-more asks for the same page again.
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
                if (adapter.getItemCount() == 0) {
                    rlEmpty.setVisibility(View.VISIBLE);
                } else {
                    rlEmpty.setVisibility(View.GONE);
                }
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
