/*
 * Shows a paged list of hot comments for the article whose id arrives in the intent extras.
 * initView wires the views, creates a HotCommentPresenter and requests page 1 with 10 items per
 * page; later pages are requested by the pull-to-refresh load-more callback. The presenter calls
 * back into showComments, showEmpty and showSupportResult. The page counter and the shared comment
 * list are state kept between those callbacks. showSupportResult adds one to the support count of
 * the comment at the index held by CommentSupportPosition and rebuilds the adapter.
 */
package com.telnoro.children.ui.InfoFragment.InfoWebActivity.Comment.HotComment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoro.children.Entity.CommentSupportPosition;
import com.telnoro.children.R;
import com.telnoro.children.adapter.CommentAdapter2;
import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.CommentListEntity;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HotCommentActivity extends BaseActivity<HotCommentContract.Presenter> implements HotCommentContract.HotCommentView{

    private String title;
    private LoadingDialog.Builder loadingDialogBuilder;
    public  LoadingDialog loadingDialog;


    private TextView titleView;
    private LinearLayout backLayout;
    private View statusBar;
    private CommentAdapter2 commentAdapter;
    private RelativeLayout contentLayout;

    private NormalPullToRefreshLayout refreshLayout;
    private ListView listView;
    private TextView rightText;

    private String articleId;
    /**
     * Next page to request. It starts at 1 in initView and advances only after a response with at
     * least one comment, so an empty or failed response leaves it unchanged and the next load-more
     * asks for the same page again.
     */
    private int page;
    private LinearLayout rightLayout,emptyLayout;

    /**
     * List taken from the first page's response and given to the adapter. Later pages are appended
     * to it in place, and showSupportResult edits its entries by index.
     */
    List<CommentListEntity.Data> comments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_comment);
    }

    @Override
    public void onRequestFailed() {

    }

    @Override
    public void initView() {
        initTitleBar();
        setPresenter(new HotCommentPresenter(this));
        title=getResources().getString(R.string.info_title2);
        titleView=findViewById(R.id.text_title);
        statusBar=findViewById(R.id.statusBarView);
        setStatusBarColor(statusBar);
        titleView.setText(getResources().getString(R.string.info_title6));
        backLayout=findViewById(R.id.lin_back);
        rightLayout=findViewById(R.id.lin_right);
        rightText=findViewById(R.id.text_right);

        emptyLayout=findViewById(R.id.no_content);
        contentLayout=findViewById(R.id.rel_comment);
        listView=findViewById(R.id.list_hotcom);
        refreshLayout=(NormalPullToRefreshLayout) rootView.findViewById(R.id.comment_recycler);
        // Pulling stays disabled until the first non-empty page arrives, when showComments turns
        // it on.
        refreshLayout.setPullEnabled(false);

        rightLayout.setVisibility(View.GONE);

        //read data from Intent
        readIntentId();
        // readIntentId must run before the request below because articleId is parsed there.
        // Integer.parseInt throws NumberFormatException if the id extra is absent or not numeric.
        initLoadingDialog();
        page=1;

        presenter.loadComments(ApiUrls.getHotCommentsUrl(Integer.parseInt(articleId),page,10));

        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Uses the current page, which showComments has already moved past the last loaded
                // page. After page 1 loads, this asks for page 2.
                presenter.loadComments(ApiUrls.getHotCommentsUrl(Integer.parseInt(articleId),page,10));
            }
        });

    }

    private void readIntentId() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // articleId stays null when the intent has no extras.
            articleId=bundle.getString("id");
        }
    }

    /**
     * Builds the builder and the dialog only once. A failure is logged and leaves loadingDialog
     * null, which showLoading and hideLoading tolerate.
     */
    private void initLoadingDialog() {
        try {
            if (loadingDialogBuilder==null){
                loadingDialogBuilder = new LoadingDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false);
            }
            if (loadingDialog==null){
                loadingDialog = loadingDialogBuilder.build();
            }
        }catch(Exception e){
            LogUtils.e("BaseActivity,Load错误："+e.toString());
        }
    }
    @Override
    public void showComments(CommentListEntity entity) {
        try {
            refreshLayout.stopRefresh();
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

            // An empty page shows a toast but keeps the list visible and leaves page unchanged.
            if(entity.getData()==null||entity.getData().size()==0){
                ToastUtils.show("暂无数据！");
            }else{
                // The first page replaces the list and creates the adapter. For example, page 1
                // returning 10 comments sets page to 2; page 2 then appends its comments and sets
                // page to 3.
                if(page==1){
                    refreshLayout.setPullEnabled(true);

                    comments=entity.getData();
                    commentAdapter=new CommentAdapter2(getApplicationContext(),comments,null,presenter);
                    listView.setAdapter(commentAdapter);
                    page++;
                }else{
                    comments.addAll(entity.getData());
                    commentAdapter.notifyDataSetChanged();
                    page++;
                }
            }
        }catch (Exception e){
            // Any exception while binding, such as a null entity, switches to the empty layout and
            // reports the error through MobclickAgent.
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);

            ToastUtils.show("暂无数据！");
            refreshLayout.stopRefresh();
            MobclickAgent.reportError(Application.getInstance(), "CatalogFragment： "+e.toString());
        }
    }

    @Override
    public void showEmpty() {
        refreshLayout.stopRefresh();

        // On page 1 the empty layout already tells the user there is nothing; the toast is shown
        // only for later pages, which keep the comments already shown.
        if(page!=1){

            ToastUtils.show("暂无数据！");
        }else{
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSupportResult(GetMessage entity) {
        String code = entity.getCode();
        if(code.equals("200")){
            // The index comes from shared static state in CommentSupportPosition, not from the
            // response.
            int i = CommentSupportPosition.getPosition();
            CommentListEntity.Data data=comments.get(CommentSupportPosition.getPosition());
            // Support is stored as a string, so "12" is parsed, incremented and stored back as
            // "13".
            int support=Integer.parseInt(data.getSupport());
            support=support+1;
            data.setSupport(""+support);
            comments.set(i,data);

            // The adapter is rebuilt around the same list, which now holds the edited entry.
            commentAdapter=new CommentAdapter2(getApplicationContext(),comments,null,presenter);
            listView.setAdapter(commentAdapter);


            commentAdapter.notifyDataSetChanged();
        }else {
            String message=entity.getMassage();
            // With no server message a generic failure toast is shown. Otherwise the message goes
            // to both a toast and MessageUtils.
            if(StringUtils.isEmpty(message)){
                ToastUtils.show("点赞失败！");
            }else{
                ToastUtils.show(message);
                MessageUtils.show(message);
            }
        }
    }
    @Override
    public void showLoading() {
        // The null check covers the case where initLoadingDialog failed.
        if(loadingDialog!=null)loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if(loadingDialog!=null)loadingDialog.cancel();
    }

    @Override
    public void bindEvent() {
        // Only the back layout gets a click listener; the right layout is hidden in initView.
        backLayout.setOnClickListener(this);
    }

    @Override
    public void release() {
        // Returning the presenter's loadState to 0 makes its next loadComments show the loading
        // dialog again.
        presenter.resetState();
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()){
            case R.id.lin_back:
                finish();
                break;
        }
    }
}
