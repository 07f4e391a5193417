/*
 * Shows a paged list of comments for one course, requested ten at a time through the presenter,
 * with pull-to-refresh and load-more. initView finds the views and creates the presenter, then
 * initPageData reads the title and id extras and requests page 1. Refresh resets pageNum to 1,
 * while load-more reuses the current pageNum. showComments and showLoadFailed receive the
 * presenter's results, and pageNum decides whether a response replaces the list or appends to it.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.CommentMore;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.adapter.CommentAdapter3;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.MdhGetOrderCommentList;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;

import java.util.List;

public class CouresCommentMoreActivity extends BaseActivity<CommentContract.Presenter> implements CommentContract.View2 {

    public LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadingDialogBuilder;

    private Context context;
    private TextView titleText,rightText;
    private LinearLayout backLayout;
    private NormalPullToRefreshLayout refreshLayout;
    private CommentAdapter3 adapter;
    private ListView listView;
    private LinearLayout emptyView;
    private List<MdhGetOrderCommentList.Data.List1> comments;
    /**
     * Next page to request: set to 1 in initPageData and raised only in showComments after a
     * successful page with items, so a failed or empty load-more asks for the same page again.
     */
    private int pageNum;
    private View statusBarView;
    private String title,courseId;

    @Override
    public void onRetry() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
    }

    @Override
    public void initView() {
        context = this;
        initWindow();
        // The presenter has to exist before initPageData, which calls presenter.loadComments
        // straight away.
        setPresenter(new CouresCommentMorePresenter(this));
        titleText=findViewById(R.id.text_title);
        statusBarView = findViewById(R.id.statusBarView);
        backLayout=findViewById(R.id.lin_back);
        rightText=findViewById(R.id.text_right);
        refreshLayout=findViewById(R.id.ref_layout);
        listView=findViewById(R.id.list_more);
        emptyView=findViewById(R.id.list_not_content);
        initPageData();
    }

    private void initPageData() {
        initLoadingDialog();
        setStatusBarColor(statusBarView);
        // Runs before the title is set and the first request is sent, since both use these extras;
        // with no extras, title and courseId stay null.
        readIntentExtras();
        titleText.setText(title);
        rightText.setVisibility(View.GONE);
        pageNum=1;
        refreshLayout.setCanRefresh(true);
        refreshLayout.setCanLoadMore(true);
        // Page number and size go out as strings, for example page "1" with size "10".
        presenter.loadComments(courseId,""+pageNum,"10");
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                pageNum = 1;
                presenter.loadComments(courseId, "" + pageNum, "10");
            }
            // No increment here, because showComments already advanced pageNum when the previous
            // page arrived, so after page 1 loads this requests page 2.
            @Override
            public void onLoadMore() {
                //加载更多
                presenter.loadComments(courseId, "" + pageNum, "10");
            }
        });
    }

    private void readIntentExtras() {
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            title = bundle.getString("title");
            courseId = bundle.getString("id");
        }
    }

    @Override
    public void showComments(MdhGetOrderCommentList mdhGetOrderCommentList) {
        // Both indicators are stopped whatever the outcome, since the same callback serves refresh
        // and load-more.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        String msg = mdhGetOrderCommentList.getMassage();

        // A result of "0" counts as success; any other value is handled like an empty first page.
        if (mdhGetOrderCommentList.getResult().equals("0")){
            if (mdhGetOrderCommentList.getData() != null && mdhGetOrderCommentList.getData().getList().size() > 0){
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                // On page 1 the response list becomes the backing list under a new adapter,
                // dropping older rows after a refresh; later pages are appended to that list and
                // the adapter is notified.
                if (pageNum == 1){
                    comments = mdhGetOrderCommentList.getData().getList();
                    adapter = new CommentAdapter3(context,comments,false,0);
                    listView.setAdapter(adapter);
                }else{
                    comments.addAll(mdhGetOrderCommentList.getData().getList());
                    adapter.notifyDataSetChanged();
                }
                pageNum++;
            }else {
                // An empty later page keeps the rows already shown; only an empty first page
                // switches to the empty view.
                if (pageNum == 1){
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }else{
            if (pageNum == 1){
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        // Any non-empty server message is shown, on success as well as failure.
        if(!StringUtils.isEmpty(msg)){
            ToastUtils.show(msg);
            MessageUtils.show(msg);
        }
    }

    @Override
    public void showLoadFailed() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // As with empty pages, a failed load-more keeps the current rows and only a failed first
        // page shows the empty view.
        if (pageNum == 1){
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        if(loadingDialog!=null)
            loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if(loadingDialog!=null){
            loadingDialog.cancel();
        }
    }

    @Override
    public void bindEvent() {
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the dialog once; an exception is only logged and leaves loadingDialog null, which
     * showLoading and hideLoading check for.
     */
    private void initLoadingDialog() {
        try {
            if (loadingDialogBuilder == null) {
                loadingDialogBuilder = new LoadingDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true)
                        .setCancelOutside(false);
            }
            if (loadingDialog == null) {
                loadingDialog = loadingDialogBuilder.create();
            }
        } catch (Exception e) {
            LogUtils.log("BaseFragment,Load错误：" + e.toString());

        }
    }
}
