/*
 * Shows the user's messages in a paged list with pull-to-refresh and load-more, and opens
 * AnswerActivity with an item's id when the adapter reports a tap. Both gestures go through
 * loadMsg, which asks ApiService for one page and then either replaces or appends the adapter's
 * data. PageHelper holds the page number that the next load-more builds on.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telnoro.children.R;
import com.telnoro.children.adapter.MessageAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.response.MessageListResponse;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.view.CusRefreshLayout;

public class MessageListActivity extends BaseActivity {
    private ListView lv;
    private MessageAdapter messageAdapter;
    private CusRefreshLayout cusRefreshLayout;
    private PageHelper pageHelper;
    private TextView tvBack,tvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // tvTitle is used right after super.onCreate, so the views must already be bound by the
        // time it returns.
        tvTitle.setText("我的消息");
        pageHelper = new PageHelper();
        messageAdapter = new MessageAdapter(this) {
            @Override
            public void answerDetail(int id) {
                Intent intent = new Intent(MessageListActivity.this,AnswerActivity.class);
                // Only the id is passed to the answer screen here, with no question text extra.
                intent.putExtra("id",id);
                startActivity(intent);
            }
        };
        lv.setAdapter(messageAdapter);
        // The first page loads before the refresh listener is attached, but it goes through the
        // same callback and ends the refresh state the same way.
        loadMsg(false);
        cusRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMsg(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadMsg(false);
            }
        });
    }

    /**
     * A refresh always requests page 1, while a load-more requests the page after the one last
     * returned; for example, curPage 2 requests page 3. curPage is then taken from the response's
     * pageNum, not from the requested number.
     */
    private void loadMsg(boolean isLoadMore){
        int pageNo;
        if(isLoadMore){
            pageNo = pageHelper.getCurPage()+1;
        } else {
            pageNo = 1;
        }

        ApiService.apiService(application).messageList(pageNo, pageHelper.getPageSize(), new ApiListener<MessageListResponse>() {
            @Override
            public void onSuccess(MessageListResponse t) {
                MessageListResponse.DataBean data = t.getData();
                if(data != null){
                    // The page number advances only when data is non-null, so after an empty or
                    // failed response the next load-more asks for the same page again.
                    pageHelper.setCurPage(data.getPageNum());
                    if(isLoadMore){
                       messageAdapter.addDataList(data.getList());
                    } else {
                        messageAdapter.setDataList(data.getList());
                    }
                    messageAdapter.notifyDataSetChanged();
                }
                // Both finish calls run whichever gesture started the load, because one callback
                // serves refresh and load-more. Null data leaves the list untouched but still ends
                // the spinner.
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(MessageListResponse t, String msg) {
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
            }
        });
    }
    @Override
    public void initUI() {
        lv = (ListView) findViewById(R.id.lv);
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // ListView shows the rlEmpty view whenever the adapter has no rows.
        lv.setEmptyView(findViewById(R.id.rlEmpty));
        cusRefreshLayout = (CusRefreshLayout) findViewById(R.id.cusRefreshLayout);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
    }

    @Override
    public void noDoubleClick(View v) {
        if (v.getId() == R.id.tvBack) {
            finish();
        }
    }

    @Override
    public int layoutId() {
        return R.layout.message_list_activity;
    }
}
