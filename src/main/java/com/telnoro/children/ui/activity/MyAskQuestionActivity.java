/*
 * Lists the questions the user has asked, page by page, with pull-to-refresh, load-more, deletion
 * after confirmation, and tap-to-open in AnswerActivity. The adapter's deleteQuestion override
 * shows a ConfirmDialog, calls the delete API on confirm, and then drops the row locally. Row taps
 * are handled by the ListView's item listener, which reads the row's ListBean from the adapter and
 * passes on its id and question text. loadData requests one page together with the application's
 * locationCityId and replaces or appends the adapter data, while PageHelper keeps the page number.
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
import com.telnoro.children.adapter.MyAskQuestionAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.dialog.ConfirmDialog;
import com.telnoro.children.response.MyAskQuestionResponse;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.CusRefreshLayout;

public class MyAskQuestionActivity extends BaseActivity {
    private ListView lv;
    private MyAskQuestionAdapter myAskQuestionAdapter;
    private TextView tvBack,tvTitle;
    private CusRefreshLayout cusRefreshLayout;
    private PageHelper pageHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // tvTitle is used right after super.onCreate, so the views must already be bound when it
        // returns.
        tvTitle.setText("我的提问");
        pageHelper =new PageHelper();
        myAskQuestionAdapter = new MyAskQuestionAdapter(application) {
            @Override
            public void deleteQuestion(final int questionId, final int position) {
               // The dialog is built on the activity rather than on the application context used
               // for the adapter, because a dialog needs a context that owns a window.
               ConfirmDialog dialog = new ConfirmDialog(MyAskQuestionActivity.this);
               dialog.setTitleAndMessage("确定删除此问题吗？",null);
               dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                   @Override
                   public void confirm() {
                       // The delete call runs only after confirm; cancel leaves the list as it is.
                       ApiService.apiService(application).deleteDoubts(questionId, new ApiListener<BaseResponse>() {
                           @Override
                           public void onSuccess(BaseResponse t) {
                               ToastUtils.showRight(application,"删除成功");
                               // position is the row tapped when delete was chosen; the row is
                               // removed locally with no reload, so the stored page number is not
                               // recomputed.
                               myAskQuestionAdapter.removeItem(position);
                               myAskQuestionAdapter.notifyDataSetChanged();
                           }

                           @Override
                           public void onFailure(BaseResponse t, String msg) {
                               // On failure only the server's msg is shown, and the row stays in
                               // the list.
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
        };
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns Object, so the row is cast to ListBean. The extras match those
                // the answer list sends: the id and the question title.
                MyAskQuestionResponse.DataBean.ListBean data = (MyAskQuestionResponse.DataBean.ListBean) myAskQuestionAdapter.getItem(position);
                Intent intent = new Intent(application,AnswerActivity.class);
                intent.putExtra("id",data.getId());
                intent.putExtra("question",data.getQuestions());
                startActivity(intent);
            }
        });
        lv.setAdapter(myAskQuestionAdapter);
        // The first page loads before the refresh listener is attached; its callback still ends
        // both refresh states.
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
     * A refresh always requests page 1, while a load-more requests the page after the last pageNum
     * returned; for example, current page 4 requests page 5.
     */
    private void loadData(boolean isLoadMore){
        int pageNo;
        if(isLoadMore){
            pageNo = pageHelper.getCurPage()+1;
        } else {
            pageNo = 1;
        }

        // Unlike the other lists, this request also carries application.locationCityId, which is
        // read anew on each call.
        ApiService.apiService(application).myDoubtsList(pageNo, pageHelper.getPageSize(), application.locationCityId, new ApiListener<MyAskQuestionResponse>() {
            @Override
            public void onSuccess(MyAskQuestionResponse t) {
                MyAskQuestionResponse.DataBean data = t.getData();
                if(data != null){
                    if(isLoadMore){
                        myAskQuestionAdapter.addDataList(data.getList());
                    } else {
                        myAskQuestionAdapter.setDataList(data.getList());
                    }
                    myAskQuestionAdapter.notifyDataSetChanged();
                    // The page number is stored only when data is non-null, so a failed load-more
                    // retries the same page next time.
                    pageHelper.setCurPage(data.getPageNum());
                }

                // Both states end on success and on failure alike, because one callback serves
                // both refresh and load-more.
                cusRefreshLayout.finishRefresh();
                cusRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(MyAskQuestionResponse t, String msg) {
                cusRefreshLayout.finishRefresh();
                cusRefreshLayout.finishLoadMore();
            }
        });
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
        return R.layout.my_ask_question_activity;
    }
}
