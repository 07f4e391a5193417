/*
 * Shows a news item's comments in two lists, hot and newest, along with a comment count, and lets
 * the user open more hot comments or write a comment. initViews reads the news id from the intent,
 * sets up the presenter and requests both lists. onResume clears the lists and requests them
 * again, together with the count. The presenter calls back into the show and error methods, which
 * bind each ListView to a new adapter and resize it before drawing. Like results come back through
 * onSupportResult, which increments one row's count and rebinds that list.
 */
package com.telnoro.children.ui.InfoFragment.InfoWebActivity.Comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoro.children.Entity.CommentSupportPosition;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.R;
import com.telnoro.children.adapter.CommentAdapter2;
import com.telnoro.children.adapter.NewCommentAdapter;
import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.utils.ListViewHelper;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.CommentListEntity;
import com.telnoro.children.reponse.DetailEntity;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.ui.InfoFragment.InfoWebActivity.Comment.HotComment.HotCommentActivity;
import com.telnoro.children.ui.InfoFragment.InfoWebActivity.WriteComm.WriteCommActivty;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener on the back, write and more views; onNoDoubleClick
 * handles those view ids.
 */
public class CommentActivity extends BaseActivity<CommentContract.Presenter> implements CommentContract.CommentView {

    private LinearLayout backView;
    private LinearLayout rightLayout;
    private LinearLayout noContentLayout;
    private LinearLayout commentLayout;
    private LinearLayout moreLayout;
    private LinearLayout writeLayout;
    private TextView titleView;
    private TextView commentsNumView;
    private String title;
    /**
     * Comes from the "id" extra and is null if the intent has no extras; it is parsed as an
     * integer for the list URLs and passed on unchanged to the hot and write screens.
     */
    private String newsId;
    private String commentsNum;


    private ListView hotListView;
    private ListView newListView;
    private CommentAdapter2 hotAdapter;
    private NewCommentAdapter newAdapter;

    public LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadingBuilder;

    /**
     * Each list is replaced by the response data on every successful load, and onSupportResult
     * edits it in place by index.
     */
    List<CommentListEntity.Data> hotComments;
    List<CommentListEntity.Data> newComments;
    private View statusBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
    }

    /**
     * The presenter must be set before the load calls at the end, and readIntentExtras must run
     * before newsId is parsed; Integer.parseInt throws NumberFormatException if "id" is missing or
     * not a decimal integer.
     */
    @Override
    public void initViews() {
        initToolbar();
        setPresenter(new CommentPresenter(this));
        title = this.getResources().getString(R.string.info_title1);
        titleView = ((TextView) findViewById(R.id.text_title));
        statusBarView = findViewById(R.id.statusBarView);
        setStatusBarColor(statusBarView);
        titleView.setText(this.getResources().getString(R.string.info_title6));
        backView = ((LinearLayout) findViewById(R.id.lin_back));
        rightLayout = ((LinearLayout) findViewById(R.id.lin_right));
        commentsNumView = (TextView) findViewById(R.id.text_right);
        noContentLayout = (LinearLayout) findViewById(R.id.no_content);
        commentLayout = (LinearLayout) findViewById(R.id.lin_comment);
        hotListView = ((ListView) findViewById(R.id.list_hotcom));
        newListView = ((ListView) findViewById(R.id.list_newcom));
        moreLayout = ((LinearLayout) findViewById(R.id.lin_morecom));
        writeLayout = ((LinearLayout) findViewById(R.id.lin_write_comment));
        initLoadingDialog();
        readIntentExtras();
        hotComments = new ArrayList<>();
        newComments = new ArrayList<>();
        commentsNumView.setText(commentsNum + "条");
        // The hot URL goes to loadNewComments, whose success path renders through showHotComments;
        // the newest URL pairs with loadHotComments and showNewComments. Both ask for page 1 with
        // 10 items.
        String hotCommentUrl = ApiUrls.hotCommentsUrl(Integer.parseInt(newsId), 1, 10);
        presenter.loadNewComments(hotCommentUrl);
        String newCommentUrl = ApiUrls.newCommentsUrl(Integer.parseInt(newsId), 1, 10);
        presenter.loadHotComments(newCommentUrl);
    }

    private void readIntentExtras() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            newsId = bundle.getString("id");
            commentsNum = bundle.getString("commentsNum");
        }
    }

    /**
     * Builds the builder and dialog at most once. If creation throws, the error is only logged and
     * loadingDialog stays null, which showLoading and hideLoading check for.
     */
    private void initLoadingDialog() {
        try {
            if (loadingBuilder == null)
                loadingBuilder = new LoadingDialog.Builder(this).setMessage(getResources().getString(R.string.loading)).setCancelable(true).setCancelOutside(false);
            if (loadingDialog == null)
                loadingDialog = loadingBuilder.create();
        } catch (Exception e) {
            LogUtils.log("BaseActivity,Load错误：" + e.toString());
        }
    }

    /**
     * Only code "200" counts as success; any other code gives the same empty-data toast as a
     * failed request and hides the more entry. The more entry gets its click listener only on this
     * success path.
     */
    @Override
    public void showHotComments(CommentListEntity commentList) {
        if (commentList.getCode().equals("200")) {
            noContentLayout.setVisibility(View.GONE);
            commentLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.VISIBLE);
            hotComments = commentList.getData();
            hotAdapter = new CommentAdapter2(this.getApplicationContext(), hotComments, presenter, null);
            hotListView.setAdapter(hotAdapter);
            moreLayout.setOnClickListener(this);
            hotAdapter.notifyDataSetChanged();
            // Resizes the list once after layout. The listener removes itself so it fires a single
            // time, and returning false cancels the current draw so the next frame uses the new
            // height.
            hotListView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    hotListView.getViewTreeObserver().removeOnPreDrawListener(this);
                    ListViewHelper.setListViewHeight(hotListView);
                    return false;
                }
            });
        } else {
            ToastUtils.show("暂无数据！");
            moreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reached from the presenter's loadNewComments failure path.
     */
    @Override
    public void showHotError() {
        ToastUtils.show("暂无数据！");
        moreLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNewComments(CommentListEntity commentList) {
        if (commentList.getCode().equals("200")) {
            noContentLayout.setVisibility(View.GONE);
            commentLayout.setVisibility(View.VISIBLE);
            newComments = commentList.getData();
            newAdapter = new NewCommentAdapter(this.getApplicationContext(), newComments, presenter);
            newListView.setAdapter(newAdapter);
            newAdapter.notifyDataSetChanged();
            newListView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    newListView.getViewTreeObserver().removeOnPreDrawListener(this);
                    ListViewHelper.setListViewHeight(newListView);
                    return false;
                }
            });
        } else {
            ToastUtils.show("暂无数据！");
        }
    }

    @Override
    public void showNewError() {
        ToastUtils.show("暂无数据！");
    }


    /**
     * pos names the liked list: 0 is hot, 1 is newest, and any other value changes nothing. The
     * row index comes from CommentSupportPosition, not from the callback. The count is stored as a
     * string, so it is parsed, incremented and written back; for example, "5" becomes "6". A
     * non-numeric count throws NumberFormatException. A fresh adapter then redraws the list.
     */
    @Override
    public void onSupportResult(GetMessage res, int pos) {
        if (res.getCode().equals("200")) {
            if (pos == 0) {
                int changePos = CommentSupportPosition.getPosition();
                CommentListEntity.Data data = hotComments.get(CommentSupportPosition.getPosition());
                data.setSupport("" + (Integer.parseInt(data.getSupport()) + 1));
                hotComments.set(changePos, data);
                hotAdapter = new CommentAdapter2(this.getApplicationContext(), hotComments, presenter, null);
                hotListView.setAdapter(hotAdapter);
                hotAdapter.notifyDataSetChanged();
            } else if (pos == 1) {
                int changePos = CommentSupportPosition.getPosition();
                CommentListEntity.Data data = newComments.get(CommentSupportPosition.getPosition());
                data.setSupport("" + (Integer.parseInt(data.getSupport()) + 1));
                newComments.set(changePos, data);
                newAdapter = new NewCommentAdapter(this.getApplicationContext(), newComments, presenter);
                newListView.setAdapter(newAdapter);
                newAdapter.notifyDataSetChanged();
            }
        } else {
            // The server message is shown through both ToastUtils and MessageUtils; a fixed
            // like-failed toast is used only when the message is empty.
            String msg = res.getMassage();
            if (StringUtils.isEmpty(msg)) {
                ToastUtils.show("点赞失败！");
            } else {
                ToastUtils.show(msg);
                MessageUtils.show(msg);
            }
        }
    }

    /**
     * Shows "0条" for a non-200 code or an empty count, as showCommentsNumError does on a failed
     * request.
     */
    @Override
    public void showCommentsNum(DetailEntity detailEntity) {
        if (detailEntity.getCode().equals("200")) {
            if (!StringUtils.isEmpty(detailEntity.getData().getNews().getCommentsNum())) {
                commentsNumView.setText(detailEntity.getData().getNews().getCommentsNum() + "条");
            } else {
                commentsNumView.setText("0条");
            }
        } else {
            commentsNumView.setText("0条");
        }
    }

    @Override
    public void showCommentsNumError() {
        commentsNumView.setText("0条");
    }

    @Override
    public void onSupportError(int pos) {

    }

    @Override
    public void showLoading() {
        if (loadingDialog != null) loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.cancel();
    }

    @Override
    public void bindEvent() {
        backView.setOnClickListener(this);
        writeLayout.setOnClickListener(this);
    }

    /**
     * After the first batch of list requests the presenter's state stays at 2, so later loads run
     * without the dialog until this resets it.
     */
    @Override
    public void resetPresenter() {
        presenter.resetRequestState();
    }

    /**
     * The hot and write screens receive the news id under the same "id" key that this screen
     * reads. Writing is refused with a toast when StringUtils.isEmpty reports the id empty.
     */
    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.lin_morecom:
                Intent intent = new Intent(CommentActivity.this, HotCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", newsId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.lin_write_comment:
                if (StringUtils.isEmpty(newsId)) {
                    ToastUtils.show("不允许评论！");
                } else {
                    Intent intent2 = new Intent(CommentActivity.this, WriteCommActivty.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("id", newsId);
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                }
                break;
        }
    }

    /**
     * Uses the lists, newsId and presenter set in initViews, so it depends on that having run
     * first. It clears both lists, then re-requests the count and both lists with the same URL
     * pairing as initViews.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hotComments.clear();
        newComments.clear();
        MobclickAgent.onResume(this);
        presenter.loadCommentsNum(newsId);
        String hotCommentUrl = ApiUrls.hotCommentsUrl(Integer.parseInt(newsId), 1, 10);
        presenter.loadNewComments(hotCommentUrl);
        String newCommentUrl = ApiUrls.newCommentsUrl(Integer.parseInt(newsId), 1, 10);
        presenter.loadHotComments(newCommentUrl);
    }
}
