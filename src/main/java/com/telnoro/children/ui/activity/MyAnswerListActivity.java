/*
 * Lists the user's own answers page by page with pull-to-refresh and load-more, and lets an answer
 * be deleted after confirmation or opened in AnswerActivity. The adapter reports delete and detail
 * taps through its overridden methods. Deletes go through delAnswer, which shows a ConfirmDialog,
 * calls the delete API only on confirm, and then removes the row locally instead of reloading.
 * loadData uses one paging scheme: a refresh asks for page 1, and a load-more asks for the page
 * after PageHelper's current page, which is updated from the server's pageNum.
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
import com.telnoro.children.adapter.MyAnswerAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.dialog.ConfirmDialog;
import com.telnoro.children.response.MyAnswerListResponse;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.CusRefreshLayout;

public class MyAnswerListActivity extends BaseActivity {
    private ListView lv;
    private CusRefreshLayout cusRefreshLayout;
    private MyAnswerAdapter myAnswerAdapter;
    private PageHelper pageHelper;
    private TextView tvBack,tvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tvTitle is used right after super.onCreate, so the views must already be bound when it
        // returns.
        tvTitle.setText("我的回答");
        pageHelper =new PageHelper();
        myAnswerAdapter = new MyAnswerAdapter(application) {
            @Override
            public void deleteAnswer(int answerId,int position) {
                delAnswer(answerId,position);
            }

            @Override
            public void questionDetail(int questionId,String title) {
                // The detail screen receives both the question id and its title as extras.
                Intent intent = new Intent(application,AnswerActivity.class);
                intent.putExtra("id",questionId);
                intent.putExtra("question",title);
                startActivity(intent);
            }
        };
        lv.setAdapter(myAnswerAdapter);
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
        // The initial load runs after the listener is set, and its callback ends the refresh and
        // load-more states just like a gesture-triggered load.
        loadData(false);
    }

    /**
     * A refresh requests page 1 and a load-more requests curPage + 1; for example, with curPage 1
     * a load-more asks for page 2 and then stores whatever pageNum the server returns.
     */
    private void loadData(boolean isLoadMore){
        int pageNo;
        if(isLoadMore){
            pageNo = pageHelper.getCurPage()+1;
        } else {
            pageNo = 1;
        }
        ApiService.apiService(application).myAnswerList(pageNo, pageHelper.getPageSize(), new ApiListener<MyAnswerListResponse>() {
            @Override
            public void onSuccess(MyAnswerListResponse t) {
                MyAnswerListResponse.DataBean data = t.getData();
                if(data != null){
                    // isLoadMore is read inside the callback, after the request has finished, to
                    // choose between appending and replacing.
                    if(isLoadMore){
                        myAnswerAdapter.addDataList(data.getList());
                    } else {
                        myAnswerAdapter.setDataList(data.getList());
                    }
                    myAnswerAdapter.notifyDataSetChanged();
                    // pageHelper advances only when data is non-null, so after an empty or failed
                    // response the next load-more stays on the same page.
                    pageHelper.setCurPage(data.getPageNum());
                }
                // Both states are ended on success and on failure, since the same callback serves
                // refresh and load-more.
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(MyAnswerListResponse t, String msg) {
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 删除回答
     */
    private void delAnswer(final int answerId, final int position){
        // The dialog has no message and cancel does nothing, so only confirm leads to a network
        // call.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleAndMessage("确定删除回答？",null);
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void confirm() {
                ApiService.apiService(application).deleteAnswer(answerId, new ApiListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse t) {
                        ToastUtils.showRight(application,"删除成功");
                        // position is the row captured when delete was tapped; the row is removed
                        // from the adapter without re-fetching.
                        myAnswerAdapter.removeItem(position);
                        myAnswerAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(BaseResponse t, String msg) {
                        // On failure the server's msg is shown and the list is left unchanged.
                        ToastUtils.showError(application,msg);
                    }
                });
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show();
    }
    @Override
    public void initUI() {
        cusRefreshLayout = (CusRefreshLayout) findViewById(R.id.cusRefreshLayout);
        lv = (ListView) findViewById(R.id.lv);
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // ListView shows rlEmpty whenever the adapter has no rows.
        lv.setEmptyView(findViewById(R.id.rlEmpty));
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
        return R.layout.my_answer_list_activity;
    }
}
