/*
 * Lists entries from the mySocialList call in a vertical RecyclerView, paged through a PageHelper
 * that remembers the last page number the server returned. The first load and pull-to-refresh
 * request page 1 and replace the adapter's data. Load-more requests the following page and appends
 * to it. The anonymous adapter sends item taps to FriendCircleDetailActivity and image taps to a
 * full-screen ImagePreview. Delete taps go through a ConfirmDialog to deleteSocial, and the row is
 * dropped only after the server reports success.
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

import cc.shinichi.library.ImagePreview;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telnoro.children.R;
import com.telnoro.children.adapter.XkaMyFriendcircleAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.MySocialListResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.dialog.ConfirmDialog;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.CusRefreshLayout;

import java.util.List;

public class MyPublishActivity extends BaseActivity {

    private TextView tvBack;
    private TextView tvTitle;
    private CusRefreshLayout cusRefreshLayout;
    private RecyclerView rv;
    private XkaMyFriendcircleAdapter adapter;
    /**
     * Shared by every loadData call: it supplies the page size and holds the current page, which
     * is updated from each successful response and read to work out the next load-more page.
     */
    private PageHelper pageHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tvTitle is only assigned in initUI, so this line needs initUI to have run during
        // super.onCreate.
        tvTitle.setText("我发布的");
        pageHelper = new PageHelper();
        adapter = new XkaMyFriendcircleAdapter(application) {
            @Override
            public void onClickItem(int id) {
                Intent intent = new Intent(application, FriendCircleDetailActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }

            @Override
            public void onClickItemImage(int index, List<String> list) {
                ImagePreview.getInstance().setContext(MyPublishActivity.this).setIndex(index).setImageList(list).start();
            }

            @Override
            public void delete(final int id, final int position) {
                // id and position are captured when the delete button is tapped; nothing is sent
                // unless the user confirms, and cancel leaves the list as it is.
                ConfirmDialog dialog = new ConfirmDialog(MyPublishActivity.this);
                dialog.setTitleAndMessage("确定删除此信息吗", "");
                dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void confirm() {
                        ApiService.apiService(application).deleteSocial(id, new ApiListener<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse resp) {
                                ToastUtils.showRight(application, "删除成功");
                                // The row is removed locally only after the server succeeds, so a
                                // failed delete keeps it in the list and shows the server's
                                // message instead.
                                adapter.removeItem(position);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(BaseResponse resp, String msg) {
                                ToastUtils.showError(application, msg);
                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }
                });
                dialog.show();
            }
        };
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        cusRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadData(false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadData(true);
            }
        });
        // The first load goes through the refresh path, so it requests page 1 and replaces
        // whatever the adapter holds.
        loadData(false);
    }

    private void loadData(final boolean isLoadMore) {
        // Refresh always starts from page 1; load-more asks for the page after the stored one,
        // e.g. a stored page of 3 requests page 4.
        int pageNum = 1;
        if (isLoadMore) {
            pageNum = pageHelper.getCurPage() + 1;
        }

        ApiService.apiService(application).mySocialList(pageNum, pageHelper.getPageSize(), new ApiListener<MySocialListResp>() {
            @Override
            public void onSuccess(MySocialListResp resp) {
                MySocialListResp.DataBean data = resp.getData();
                if (data != null) {
                    // The stored page is taken from the response rather than from pageNum, so the
                    // next load-more continues from the page the server actually returned.
                    pageHelper.setCurPage(data.getPageNum());
                    // Load-more appends to the existing rows while refresh replaces them, and the
                    // whole list is then redrawn.
                    if (isLoadMore) {
                        adapter.addDataList(data.getList());
                    } else {
                        adapter.setData(data.getList());
                    }
                    adapter.notifyDataSetChanged();
                }
                // Both indicators are stopped whichever gesture started the request, including
                // when the response carries no data and the adapter is left unchanged.
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(MySocialListResp resp, String msg) {
                // A failed load shows no message and keeps the current list.
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void noDoubleClick(View v) {
        // tvBack is the only view registered in setOnClickListener, so it is the only id handled
        // here.
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
        }
    }

    @Override
    public int layoutId() {
        return R.layout.my_publish_activity;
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
}
