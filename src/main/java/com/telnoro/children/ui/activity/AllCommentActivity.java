/*
 * Shows the comments for one organisation in a paged list that supports pull-to-refresh and
 * load-more. Three filters send the codes 0, 1 and 2 with each list request. The filter radio
 * buttons sit in a list header; choosing one sets level and triggers a refresh, which reloads page
 * 1. Pulling up loads the page after the one remembered in pageHelper. The comment counts on the
 * filter buttons are fetched separately and fetched again after each deletion. Comment images open
 * in a full-screen preview, and deleting a comment goes through a confirmation dialog before the
 * API call.
 */
package com.telnoro.children.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telnoro.children.R;
import com.telnoro.children.adapter.CommentAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.dialog.ConfirmDialog;
import com.telnoro.children.response.CommentListResponse;
import com.telnoro.children.response.CommentNumResponse;
import com.telnoro.children.response.DeleteCommentResponse;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.CusRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class AllCommentActivity extends BaseActivity {

    private TextView tvBack, tvTitle;

    private ListView lv;
    private RadioButton rb01, rb02, rb03;
    private CusRefreshLayout cusRefreshLayout;

    private PageHelper pageHelper;
    private CommentAdapter commentAdapter;

    /**
     * Filter codes sent as the level argument of commentList; level starts at ALL_LEVEL and
     * changes only through the radio buttons.
     */
    private final int ALL_LEVEL = 0, IMG_LEVEL = 1, BUY_LEVEL = 2;

    private int level = ALL_LEVEL;

    /**
     * Organisation whose comments are listed; it is 0 when the intent has no orgId extra.
     */
    private int orgId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("用户评价");
        orgId = getIntent().getIntExtra("orgId",0);
        pageHelper = new PageHelper();

        // The filter buttons belong to the header, not the activity layout, so they are looked up
        // in headView and their listeners are wired here instead of in setOnClickListener.
        View headView = LayoutInflater.from(AllCommentActivity.this).inflate(R.layout.comment_head_view,null);
        rb01 = headView.findViewById(R.id.rb01);
        rb02 = headView.findViewById(R.id.rb02);
        rb03 = headView.findViewById(R.id.rb03);
        // Added before setAdapter below, because older ListView versions require header views to
        // be added first.
        lv.addHeaderView(headView);

        refreshCommentNum();

        rb01.setOnClickListener(this);
        rb02.setOnClickListener(this);
        rb03.setOnClickListener(this);

        commentAdapter = new CommentAdapter(AllCommentActivity.this){
            @Override
            public void bigImage(int position, String... imgUrls) {
                // The varargs are copied into a List for the preview, which opens at the tapped
                // index.
                List<String> imgs = new ArrayList<>();
                for (String imgUrl : imgUrls) {
                    imgs.add(imgUrl);
                }
                ImagePreview.getInstance()
                        .setContext(AllCommentActivity.this)
                        .setIndex(position)
                        .setImageList(imgs)
                        .start();
            }
            @Override
            public void deleteComment(int commentId, int position) {
                ConfirmDialog confirmDialog = new ConfirmDialog(AllCommentActivity.this);
                confirmDialog.setTitleAndMessage("删除评论","您确定要删除此评论吗？");
                confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void confirm() {
                        // The item is captured before the request so it can be found again by
                        // identity after the asynchronous delete. If the list was refreshed in the
                        // meantime, the object may be gone, and the loop below then removes
                        // nothing.
                        Object item = commentAdapter.getItem(position);
                        ApiService.apiService(application).deleteComment(commentId, new ApiListener<DeleteCommentResponse>() {
                            @Override
                            public void onSuccess(DeleteCommentResponse response) {
                                ToastUtils.showRight(application,"删除成功");
                                for (int i = 0; i < commentAdapter.getCount(); i++) {
                                    if (commentAdapter.getItem(i) == item) {
                                        commentAdapter.removeItem(i);
                                        break;
                                    }
                                }
                                commentAdapter.notifyDataSetChanged();
                                // A deletion changes the totals on the filter buttons, so they are
                                // fetched again.
                                refreshCommentNum();
                            }

                            @Override
                            public void onFailure(DeleteCommentResponse response, String message) {
                                ToastUtils.showError(application,message);
                            }
                        });
                    }
                    @Override
                    public void cancel() {
                    }
                });
                confirmDialog.show();
            }
        };
        lv.setAdapter(commentAdapter);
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
        // Triggers onRefresh, which loads page 1 for the initial filter.
        cusRefreshLayout.autoRefresh();
        // Checks the first button to match the initial ALL_LEVEL filter.
        rb01.setChecked(true);
    }

    private void refreshCommentNum() {
        //刷新评论数
        ApiService.apiService(application).commentNum(orgId, new ApiListener<CommentNumResponse>() {
            @Override
            public void onSuccess(CommentNumResponse response) {
                CommentNumResponse.DataBean data = response.getData();
                // On failure or missing data, the buttons keep their previous labels.
                if (data!=null){
                    rb01.setText("全部("+data.getCommentNumTotal()+")");
                    rb02.setText("有图("+data.getCommentPhotoNum()+")");
                    rb03.setText("消费后评价("+data.getCommentConsumeNum()+")");
                }
            }
            @Override
            public void onFailure(CommentNumResponse response, String message) {

            }
        });
    }

    private void loadData(final boolean isLoadMore) {
        // A refresh always asks for page 1; load-more asks for the page after the last one
        // received, so curPage 2 leads to a request for page 3.
        int requestPage = 1;
        if (isLoadMore) {
            requestPage = pageHelper.getCurPage() + 1;
        }
        ApiService.apiService(application).commentList(requestPage,pageHelper.getPageSize(),orgId,level,new ApiListener<CommentListResponse>() {
            @Override
            public void onSuccess(CommentListResponse response) {
                CommentListResponse.DataBean data = response.getData();
                // Both spinners are stopped on every outcome, because either gesture may have
                // started the request.
                if (data==null){
                    cusRefreshLayout.finishLoadMore();
                    cusRefreshLayout.finishRefresh();
                    return;
                }
                if (isLoadMore) {
                    commentAdapter.addDataList(data.getList());
                } else {
                    commentAdapter.setDataList(data.getList());
                }
                commentAdapter.notifyDataSetChanged();
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
                // The page number is taken from the response, not from requestPage. After a
                // failure or missing data it stays unchanged, so the next load-more asks for the
                // same page again.
                pageHelper.setCurPage(data.getPageNum());
            }
            @Override
            public void onFailure(CommentListResponse response, String message) {
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.rb01:
                // Each filter change goes through autoRefresh, so the list is replaced from page 1
                // instead of appended to.
                level = ALL_LEVEL;
                cusRefreshLayout.autoRefresh();
                break;
            case R.id.rb02:
                level = IMG_LEVEL;
                cusRefreshLayout.autoRefresh();
                break;
            case R.id.rb03:
                level = BUY_LEVEL;
                cusRefreshLayout.autoRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void initUI() {
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        lv = findViewById(R.id.lv);
        cusRefreshLayout = findViewById(R.id.cusRefreshLayout);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.all_comment_activity;
    }
}
