/*
 * Paged list of comments for one course. The title and course id come from the intent extras, and
 * the first page is requested when the view is built. Pull-to-refresh and load-more ask the
 * presenter for further pages of ten. Replies come back through showComments or showLoadError,
 * which stop both refresh indicators and then replace the list, extend it, or switch to the empty
 * view. The page field is the shared cursor: refresh resets it to 1, each request sends it, and
 * only a non-empty reply advances it.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.CommentMore;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.R;
import com.telnoro.children.adapter.CommentListAdapter;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.DetailsGetCommentByCourseId;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;

import java.util.List;

/**
 * 描述：课程评论更多
 */
public class CouresCommentMoreActivity extends BaseActivity<CouresCommentMoreContract.Presenter> implements CouresCommentMoreContract.View {
    private View statusBar;
    private TextView titleText, rightText;
    private LinearLayout backLayout, emptyLayout;
    public LoadingDialog loadingDialog;
    private LoadingDialog.Builder dialogBuilder;
    private NormalPullToRefreshLayout refreshLayout;
    private ListView listView;
    private String title, courseId;
    /**
     * 1-based number of the next page to request.
     */
    private int page;
    private Context context;
    /**
     * Holds the rows from page 1; later pages are appended here and the adapter is told to redraw.
     */
    private List<DetailsGetCommentByCourseId.Data> comments;
    private CommentListAdapter commentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
    }

    @Override
    public void initComponents() {
        context = this;
        initBase();
        setPresenter(new CouresCommentMorePresenter(this));
        titleText = (TextView) findViewById(R.id.text_title);
        statusBar = findViewById(R.id.statusBarView);
        backLayout = (LinearLayout) findViewById(R.id.lin_back);
        rightText = (TextView) findViewById(R.id.text_right);
        refreshLayout = (NormalPullToRefreshLayout) findViewById(R.id.ref_layout);
        listView = (ListView) findViewById(R.id.list_more);
        emptyLayout = (LinearLayout) findViewById(R.id.list_not_content);
        initPageView();
        bindEvent();
    }

    private void initPageView() {
        initLoadingDialog();
        setStatusBarColor(statusBar);
        // Must run before the title is set and the first request is sent, because both use the
        // values it reads.
        readIntentExtras();
        titleText.setText(title);
        rightText.setVisibility(View.GONE);
        //初始化page
        page = 1;
        refreshLayout.setRefreshEnabled(true);
        refreshLayout.setLoadMoreEnabled(true);
        //刷新
        mPresenter.loadComments(courseId, page + "", "10");
        //监听器
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                //刷新
                page=1;
                mPresenter.loadComments(courseId,page+"","10");
            }

            @Override
            public void onLoadMore() {
                // Sends page as the last non-empty reply left it; for example, after pages 1 and 2
                // have arrived, it asks for page 3.
                mPresenter.loadComments(courseId,page+"","10");
            }
        });
    }



    private void readIntentExtras() {
        Bundle params = getIntent().getExtras();
        if (params != null) {
            title = params.getString("title");
            courseId = params.getString("id");
        }
    }

    private void initLoadingDialog() {
        try {
            if (this.dialogBuilder == null) {
                this.dialogBuilder = new LoadingDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true).setCanceledOnTouchOutside(false);
            }
            if (this.loadingDialog == null) {
                this.loadingDialog = this.dialogBuilder.create();
            }
        } catch (Exception ex) {
            LogUtils.error("BaseFragment,Load错误：" + ex.toString());
        }
    }

    @Override
    public void showComments(DetailsGetCommentByCourseId data) {
        // Both are stopped because the reply may answer either a refresh or a load-more.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        String message=data.getMassage();
        // Only result "0" counts as success.
        if (data.getResult().equals("0")) {
            if (data.getData() != null&&data.getData().size()>0) {
                listView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                // On page 1 the rows are replaced and a new adapter is built; on later pages the
                // rows are appended to the existing ones.
                if (page==1) {
                    comments=data.getData();
                    commentAdapter=new CommentListAdapter(context, comments,false,0);
                    listView.setAdapter(commentAdapter);
                }else{
                    comments.addAll(data.getData());
                    commentAdapter.notifyDataSetChanged();
                }
                // Advances only after rows arrive; for example, a first reply of 10 rows moves
                // page from 1 to 2.
                page++;
            } else {
                // An empty later page keeps the existing rows and does not advance page, so the
                // next load-more asks for the same page again.
                if (page==1) {
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A failed result blanks the screen only on the first page; rows already loaded stay
            // on later pages.
            if (page==1) {
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
        // Any non-empty server message is shown as a toast, even on success.
        if (!StringUtils.isEmpty(message)){
            ToastUtils.show(message);
            MessageUtils.isLoginRequired(message);
        }
    }

    @Override
    public void showLoadError() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // A failure on a later page keeps the rows already shown.
        if (page==1) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void bindEvent() {
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()){
            case R.id.lin_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageReady() {

    }
}
