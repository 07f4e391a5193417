/*
 * Shows the notice categories returned by noticeTypeList in a three-column grid. Tapping a
 * category opens NoticeSearchResultActivity with that category's type in the "type" extra. The
 * list is fetched once in onCreate with no refresh path, and a failed request only shows a toast
 * and leaves the grid empty.
 */
package com.telnoro.children.ui.activity.xka;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.adapter.NoticeClassifyAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.NoticeTypeListResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.utils.ToastUtils;

public class NoticeClassifyActivity extends BaseActivity {

    private TextView tvBack;
    private TextView tvTitle;
    private RecyclerView rv;
    private NoticeClassifyAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tvTitle is only assigned in initUI, so this line needs initUI to have run during
        // super.onCreate.
        tvTitle.setText("通告分类");
        adapter = new NoticeClassifyAdapter() {
            @Override
            public void onClickItem(int type) {
                Intent intent = new Intent(application, NoticeSearchResultActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        };

        // Three categories per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);

        // Runs once per activity creation; a successful result replaces the adapter's data as a
        // whole and redraws the grid.
        ApiService.apiService(application).noticeTypeList(new ApiListener<NoticeTypeListResp>() {
            @Override
            public void onSuccess(NoticeTypeListResp resp) {
                adapter.setData(resp.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(NoticeTypeListResp resp, String msg) {
                ToastUtils.showError(application, msg);
            }
        });
    }

    @Override
    public void noDoubleClick(View v) {
        // tvBack is the only view registered for clicks, so it is the only id handled.
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
        }
    }

    @Override
    public int layoutId() {
        return R.layout.notice_classify_activity;
    }

    @Override
    public void initUI() {
        tvBack = findViewById(R.id.tvBack);
        tvTitle = findViewById(R.id.tvTitle);
        rv = findViewById(R.id.rv);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
    }
}
