/*
 * Shows one answer's text with a two-line collapse toggle, a paged list of its comments with a
 * count badge, and a collect/uncollect toggle. Intent extras supply the answer id and text.
 * onResume then asks the presenter for comment page 1 and for the collection state, and the
 * pull-to-refresh listener asks for more pages. The presenter calls back into showAnswerList,
 * showCollectResult, showCheckCollection and the error methods, which update the views. pageNum
 * and collectionState are the shared state: pageNum names the next page to request, and
 * collectionState decides which request a tap on the collection icon sends.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.Answer.AnswerInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.adapter.AnswerListAdapter;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.MdhCheckCollection;
import com.telnoro.children.reponse.MdhGetAnswerList;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.WriteComm.NewInfoWriteCommActivty;
import com.telnoro.children.view.MyListView;
import com.telnoro.children.view.NormalPullToRefresh.NormalPullToRefreshLayout;
import com.telnoro.children.view.NormalPullToRefresh.RefreshListener;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import q.rorbin.badgeview.QBadgeView;

public class AnswerInfoActivity extends BaseActivity<AnswerInfoContract.Presenter> implements AnswerInfoContract.View2 {

    private View statusBarView;
    private LinearLayout backLayout;
    private TextView titleText;
    private ImageView collectionIcon;

    //常规加载dialog
    private LoadingDialog.Builder loadingBuilder;
    public LoadingDialog loadingDialog;

    private TextView answerText;
    private MyListView listView;
    private NormalPullToRefreshLayout refreshLayout;
    /**
     * Next comment page to request. onResume and pull-to-refresh reset it to 1, and showAnswerList
     * increments it only after a page that returned items, so a load-more after an empty page asks
     * for the same page again.
     */
    private int pageNum;
    private LinearLayout commentLayout;
    private View imgNumView;
    private ScrollView scrollView;
    private LinearLayout writeCommentLayout;
    private RelativeLayout hotCommentLayout;
    private LinearLayout noCommentLayout;
    private TextView openText;
    private TextView commentText;

    private Context context;
    private String answerId;
    /**
     * Holds every loaded comment page and is the same list the adapter reads. It is replaced on
     * page 1 and appended to on later pages, each time before notifyDataSetChanged.
     */
    private List<MdhGetAnswerList.Data.List1> answerList;
    private AnswerListAdapter adapter;
    QBadgeView badgeView;

    private String answerContent;
    /**
     * Null until checkCollection succeeds. "0" means collected (collection2_icon); any other value
     * means not collected. showCollectResult flips it locally after each successful toggle.
     */
    private String collectionState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newinfo_answerinfo);
    }

    @Override
    public void initView() {

        initBaseView();
        attachPresenter(new AnswerInfoPresenter(this));

        titleText = (TextView) rootView.findViewById(R.id.text_title);
        statusBarView = (View) rootView.findViewById(R.id.statusBarView);
        backLayout = (LinearLayout) rootView.findViewById(R.id.lin_back);
        collectionIcon = (ImageView) rootView.findViewById(R.id.title_collection);

        answerText = (TextView) rootView.findViewById(R.id.newinfo_answer);
        listView = (MyListView) rootView.findViewById(R.id.newinfo_list);
        refreshLayout = (NormalPullToRefreshLayout) rootView.findViewById(R.id.ref_layout);
        commentLayout = (LinearLayout) rootView.findViewById(R.id.lin_comment);
        imgNumView = (View) rootView.findViewById(R.id.img_num_view);
        scrollView = (ScrollView) rootView.findViewById(R.id.newinfo_scrollView);
        hotCommentLayout = (RelativeLayout) rootView.findViewById(R.id.rel_hot_comment);
        writeCommentLayout = (LinearLayout) rootView.findViewById(R.id.lin_write_comment);
        openText = (TextView) rootView.findViewById(R.id.text_open);
        commentText = (TextView) rootView.findViewById(R.id.comment_text);
        noCommentLayout = (LinearLayout) rootView.findViewById(R.id.lin_no_comment);

        setupViews();
    }

    private void setupViews() {
        context = this;
        titleText.setText(getResources().getString(R.string.newinfo_tab1_grid3));
        // Must run before the answer text is set below, since it fills answerContent and answerId.
        readIntentExtras();
        initLoadingDialog();

        commentText.setText("回答···");
        answerText.setText(answerContent);

        //获取textView行数
        answerText.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener(){
                    @Override
                    public boolean onPreDraw() {
                        // 避免重复监听
                        answerText.getViewTreeObserver().removeOnPreDrawListener(this);
                        int mLineCount = answerText.getLineCount();
                        answerText.setMaxLines(2);
                        if(mLineCount>2){
                            openText.setVisibility(View.VISIBLE);
                        }
                        // Returning false cancels this draw pass, so the unclamped text is never
                        // drawn; the next pass draws it at two lines.
                        return false;
                    }
        });

        setStatusBarColor(statusBarView);
        //设置下拉刷新上拉加载样式
        refreshLayout.setRefreshEnabled(true);
        refreshLayout.setLoadMoreEnabled(true);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1, so showAnswerList replaces the list instead of
                // appending to it.
                pageNum = 1;
                Map<String, Object> params = new HashMap<>();
                params.put("pageNum", pageNum);
                params.put("pageSize", 10);
                params.put("id", answerId);
                presenter.loadAnswerList(params);
            }

            @Override
            public void onLoadMore() {
                // Uses the current pageNum, which showAnswerList has already advanced. After page
                // 1 loads it is 2, so this fetches comments 11 to 20.
                Map<String, Object> params = new HashMap<>();
                params.put("pageNum", pageNum);
                params.put("pageSize", 10);
                params.put("id", answerId);
                presenter.loadAnswerList(params);
            }
        });
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String content = extras.getString("content");
            answerId = extras.getString("id");
            // An empty or missing content extra leaves answerContent unchanged, which is null on
            // first creation.
            if(!StringUtils.isEmpty(content)) {
                answerContent = content;
            }
        }
    }

    /**
     * Replaces any earlier badge on imgNumView with a new one. Counts above 99 show as "99+", so
     * 150 gives "99+", and a count of 0 binds nothing, so no badge appears.
     */
    private void showBadge(int num) {
        if(badgeView != null) {
            badgeView.hide(false);
        }
        badgeView = new QBadgeView(AnswerInfoActivity.this);
        String badgeNum;
        if(num>99) {
            badgeNum = "99+";
        } else {
            badgeNum = String.valueOf(num);
        }
        if(!badgeNum.equals("0")) {
            badgeView.bindTarget(imgNumView).setBadgeGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL)
                    .setBadgeText(badgeNum)
                    .setGravityOffset(0, 0, true)
                    .setBadgePadding(5, true);
        }
    }

    //常规Load的初始化
    private void initLoadingDialog() {
        //加载数据样式初始化
        try {
            // Both are built lazily and only once. A failure is logged and leaves loadingDialog
            // null, which showLoading and hideLoading check for.
            if (loadingBuilder == null) {
                loadingBuilder = new LoadingDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false);
            }
            if (loadingDialog == null) {
                loadingDialog = loadingBuilder.build();
            }
        } catch (Exception e) {
            LogUtils.e("BaseActivity,Load错误：" + e.toString());
        }
    }

    @Override
    public void bindEvent() {
        backLayout.setOnClickListener(this);
        hotCommentLayout.setOnClickListener(this);
        writeCommentLayout.setOnClickListener(this);
        openText.setOnClickListener(this);
        collectionIcon.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.lin_write_comment:
                // The write screen receives the answer id with type "answer". On return, onResume
                // reloads page 1, so the list is fetched again.
                Intent intent = new Intent(this,NewInfoWriteCommActivty.class);
                Bundle bundle = new Bundle();
                bundle.putString("id",answerId);
                bundle.putString("type","answer");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.text_open:
                if(openText.getVisibility()==View.VISIBLE) {
                   // The label's current text decides the direction. While it holds the expand
                   // text, the answer is shown in full (100000 lines acts as no practical limit);
                   // otherwise it collapses back to two lines.
                   if(openText.getText().toString().contains("展开")) {
                        answerText.setMaxLines(100000);
                        openText.setText(getResources().getString(R.string.hide_txt));
                    } else {
                        answerText.setMaxLines(2);
                        openText.setText(getResources().getString(R.string.open_txt));
                    }
                }
                break;
            case R.id.rel_hot_comment:
                imgNumView.setVisibility(View.GONE);
                if(badgeView != null) {
                    badgeView.hide(true);
                }
                // Scrolls down by the answer's rendered height, bringing the comment section
                // toward the top.
                scrollView.scrollTo(0,answerText.getHeight());
                break;
            case R.id.title_collection:
                // "2" is the same type value checkCollection sends. The last argument is "1" when
                // the answer is currently collected and "0" when it is not. An unknown state sends
                // nothing and shows the failure toast.
                if(!StringUtils.isEmpty(collectionState)) {
                    if(collectionState.equals("0")) {
                        presenter.collectAnswer(answerId,"2","1");
                    } else {
                        presenter.collectAnswer(answerId,"2","0");
                    }
                } else {
                    ToastUtils.showLong("收藏或取消收藏失败！");
                }
                break;
        }
    }

    //回答评论列表
    @Override
    public void showAnswerList(MdhGetAnswerList list) {
        // Both indicators are stopped, whichever kind of load produced this response.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (list.getResult().equals("0")) {
            if (list.getData().getList() != null && list.getData().getList().size() > 0) {
                noCommentLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // Page 1 replaces the list and the adapter and sets the badge from commentCount,
                // which must be numeric text or Integer.parseInt throws.
                if (pageNum == 1) {
                    showBadge(Integer.parseInt(list.getData().getCommentCount()));
                    answerList = list.getData().getList();
                    adapter = new AnswerListAdapter(context, null, answerList);
                    listView.setAdapter(adapter);
                } else {
                    answerList.addAll(list.getData().getList());
                    adapter.notifyDataSetChanged();
                }
                // Advanced only when items arrived, so an empty later page leaves pageNum where it
                // was.
                pageNum++;
            } else {
                // An empty later page changes nothing; only an empty first page shows the
                // no-comment layout.
                if (pageNum == 1) {
                    noCommentLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        } else {
            if (pageNum == 1) {
                noCommentLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(list.getMassage())) {
                ToastUtils.show(list.getMassage());
            } else {
                ToastUtils.show("获取数据失败！");
            }
        }

        // Runs on success and on failure, and also shows the server message when
        // MessageUtils.isValid accepts it.
        String massage = list.getMassage();
        if (!StringUtils.isEmpty(massage)) {
            boolean isValid = MessageUtils.isValid(massage);
            if (isValid) {
                ToastUtils.show(massage);
            }
        }
    }

    @Override
    public void showLoadError() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Only a failed first page switches to the empty state; a failed load-more keeps the
        // comments already shown.
        if(pageNum==1) {
            noCommentLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    //收藏/取消收藏
    @Override
    public void showCollectResult(GetMessage message) {
        String result = message.getMassage();
        // Flips state and icon based on the state before the request: "0" becomes "1" with
        // uncollection2_icon, and anything else becomes "0" with collection2_icon. collectionState
        // is non-null here because collectAnswer is only sent when it is non-empty.
        if(message.getResult().equals("0")) {
            if(collectionState.equals("0")){
                ToastUtils.show("取消收藏成功");
                collectionState = "1";
                collectionIcon.setBackground(getResources().getDrawable(R.drawable.uncollection2_icon));
            } else {
                ToastUtils.show("收藏成功");
                collectionState = "0";
                collectionIcon.setBackground(getResources().getDrawable(R.drawable.collection2_icon));
            }
        } else {
            if(StringUtils.isEmpty(result)) {
                ToastUtils.show("收藏或取消收藏失败！");
            } else {
                // The generic request-failure message is replaced by the fixed failure toast. Any
                // other message goes through MessageUtils.isValid and is then shown as it is.
                if(result.equals("服务器请求失败")) {
                    ToastUtils.show("收藏或取消收藏失败！");
                } else {
                    MessageUtils.isValid(result);
                    ToastUtils.show(result);
                }
            }
        }
    }

    @Override
    public void showCollectError() {
        ToastUtils.show("收藏或取消收藏失败！");
    }

    //查询是否收藏
    @Override
    public void showCheckCollection(MdhCheckCollection data) {
        if(data.getResult().equals("0")) {
            // The state comes from the nested data result, not the outer one. An empty value
            // leaves the icon as it was.
            collectionState = data.getData().getResult();
            String code = data.getCode();
            if(!StringUtils.isEmpty(collectionState)) {
                if(collectionState.equals("0")) {
                    collectionIcon.setBackground(getResources().getDrawable(R.drawable.collection2_icon));
                } else {
                    collectionIcon.setBackground(getResources().getDrawable(R.drawable.uncollection2_icon));
                }
            }
        } else {
            // On failure the message only goes to MessageUtils.isValid, and collectionState keeps
            // its previous value.
            if(!StringUtils.isEmpty(data.getMassage())) {
                MessageUtils.isValid(data.getMassage());
            }
        }
    }

    /**
     * The presenter calls this when checkCollection fails. It does nothing, so the icon and
     * collectionState stay as they were.
     */
    @Override
    public void onCollectStart() {

    }

    @Override
    public void onEmptyState() {

    }

    @Override
    public void showLoading() {
        if(loadingDialog!=null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if(loadingDialog!=null) {
            loadingDialog.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);          //友盟统计页面

        // Runs on every resume, including the return from the write-comment screen, so the list
        // restarts at page 1 and the collection state is fetched again.
        Map<String, Object> params = new HashMap<>();
        pageNum = 1;
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        params.put("id", answerId);
        presenter.loadAnswerList(params);
        presenter.checkCollection(answerId,"2");
    }
}
