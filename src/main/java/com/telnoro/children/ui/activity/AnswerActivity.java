/*
 * Shows one question, with up to three of its images in a list header, above a paged list of its
 * answers, both loaded by the question id from the intent. On opening it requests the question
 * detail and the first answer page. Pull to refresh repeats both requests, while load more fetches
 * only the next answer page. The isAnswer flag from the detail response decides whether the header
 * button opens the user's own answer in AnswerDetailActivity or opens a popup to write one. A
 * successful delete clears that flag and a submitted answer sets it. Tapping an answer row opens
 * AnswerDetailActivity with that answer attached.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telnoro.children.R;
import com.telnoro.children.adapter.AnswerAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.dialog.ConfirmDialog;
import com.telnoro.children.listener.CommonOnClickListener;
import com.telnoro.children.popup.SubmitAnswerPopup;
import com.telnoro.children.response.DoubtsAnswerResponse;
import com.telnoro.children.response.DoubtsDetailResponse;
import com.telnoro.children.utils.CollectionUtils;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.CusRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答社区
 */
public class AnswerActivity extends BaseActivity {

    /**
     * Image slots of the header in display order; slot i shows imageList entry i, so a tapped
     * slot's index is also its preview index.
     */
    private ImageView[] ivArr;
    private TextView tvBack, tvTitle;
    private CusRefreshLayout cusRefreshLayout;
    private ListView lv;
    private PageHelper pageHelper;
    private AnswerAdapter answerAdapter;
    private View emptyView, vBottomLine;
    /**
     * Question id from the intent, or 0 when the extra is missing; every request on this screen
     * uses it.
     */
    private int id;
    private TextView tvQuestionTitle, tvQuestion;
    private TextView tvDoAnswer;
    /**
     * Whether the current user has answered this question; it picks the header button label and
     * what a tap on it does.
     */
    private boolean isAnswer;
    private String question, questionTitle;
    /**
     * URLs of the images actually shown, capped at ivArr's length; it is handed to the preview and
     * to AnswerDetailActivity.
     */
    private ArrayList<String> imageList;
    private ImageView iv01, iv02, iv03;
    /**
     * Total answer count from the last page response, kept here so a delete can decrement it
     * without reloading.
     */
    private int answerNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // tvTitle is assigned in initUI, so this line needs super.onCreate to have run initUI
        // already.
        tvTitle.setText("问答社区");

        id = getIntent().getIntExtra("id", 0);
        LayoutInflater inflater = LayoutInflater.from(this);
        View headView = inflater.inflate(R.layout.answer_head, null);
        emptyView = inflater.inflate(R.layout.empty_sofa, null);
        emptyView.findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
        // The empty placeholder is a permanent footer whose visibility alone is toggled, so the
        // list keeps its header even with no answers.
        lv.addFooterView(emptyView);

        tvQuestionTitle = (TextView) headView.findViewById(R.id.tvQuestionTitle);
        iv01 = (ImageView) headView.findViewById(R.id.iv01);
        iv02 = (ImageView) headView.findViewById(R.id.iv02);
        iv03 = (ImageView) headView.findViewById(R.id.iv03);
        tvQuestion = (TextView) headView.findViewById(R.id.tvQuestion);
        tvDoAnswer = (TextView) headView.findViewById(R.id.tvDoAnswer);
        tvDoAnswer.setOnClickListener(this);
        lv.addHeaderView(headView);

        ivArr = new ImageView[]{iv01, iv02, iv03};

        pageHelper = new PageHelper();
        // Routes the adapter's delete request into the confirmation flow; note the adapter passes
        // position first, but deleteAnswer takes the answer id first.
        answerAdapter = new AnswerAdapter(this) {
            @Override
            public void deleteComment(int position, int id) {
                deleteAnswer(id, position);
            }
        };
        lv.setAdapter(answerAdapter);

        cusRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh reloads the header as well as the list, so a changed question text or
                // answered state shows up too.
                loadData(false);
                doubtsDetail();
            }
        });
        doubtsDetail();
        loadData(false);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows have no backing item, so taps on them are ignored.
                if (position < lv.getHeaderViewsCount()) {
                    return;
                }
                if (answerAdapter.getCount() == 0) {
                    return;
                }
                Intent intent = new Intent(application, AnswerDetailActivity.class);
                intent.putExtra("question", question);
                intent.putExtra("questionTitle", questionTitle);
                intent.putExtra("questionId", AnswerActivity.this.id);
                intent.putStringArrayListExtra("imageList", imageList);
                // The adapter index is the list position minus the header rows; with one header,
                // position 1 maps to item 0.
                intent.putExtra("answer", (DoubtsAnswerResponse.DataBean.ListBean) answerAdapter.getItem(position - lv.getHeaderViewsCount()));
                startActivity(intent);
            }
        });
    }

    //删除回答
    private void deleteAnswer(final int id, final int position) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitleAndMessage("确定删除回答？", null);
        confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void confirm() {
                // Runs only after the user confirms; cancel leaves everything unchanged.
                ApiService.apiService(application).deleteAnswer(id, new ApiListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Updates the rows locally instead of refetching, so the paging state
                        // stays as it was.
                        answerAdapter.removeItem(position);
                        answerAdapter.setAnswerNum(--answerNum);
                        answerAdapter.resetLastStart();
                        if (answerAdapter.getCount() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        answerAdapter.notifyDataSetChanged();
                        // After any successful delete the header button goes back to the write
                        // state.
                        isAnswer = false;
                        tvDoAnswer.setText("写回答");
                    }

                    @Override
                    public void onFailure(BaseResponse response, String message) {
                        ToastUtils.showError(application, message);
                    }
                });
            }

            @Override
            public void cancel() {

            }
        });
        confirmDialog.show();
    }

    //问答详情
    private void doubtsDetail() {
        ApiService.apiService(application).doubtsDetail(id, new ApiListener<DoubtsDetailResponse>() {
            @Override
            public void onSuccess(DoubtsDetailResponse response) {
                DoubtsDetailResponse.DataBean data = response.getData();
                if (data != null) {
                    questionTitle = data.getTitle();
                    question = data.getQuestions();
                    tvQuestionTitle.setText(questionTitle);
                    tvQuestion.setText(question);
                    // This flag from the server overrides any local value set earlier by
                    // submitting or deleting.
                    isAnswer = data.isIsAnswer();
                    tvDoAnswer.setVisibility(View.VISIBLE);
                    if (isAnswer) {
                        tvDoAnswer.setText("查看我的回答");
                    } else {
                        tvDoAnswer.setText("写回答");
                    }

                    List<DoubtsDetailResponse.DataBean.DoubtsResourcesBean> doubtsResources = data.getDoubtsResources();
                    // An empty or missing resource list leaves imageList and the image slots as
                    // they were.
                    if (!CollectionUtils.isEmpty(doubtsResources)) {
                        imageList = new ArrayList<>();
                        for (int i = 0; i < doubtsResources.size(); i++) {
                            // Only as many images as there are slots are used; for 5 resources,
                            // slots 0 to 2 are filled and imageList holds 3 URLs.
                            if (i >= ivArr.length) {
                                break;
                            }
                            String imageUrl = doubtsResources.get(i).getPhoto();
                            imageList.add(imageUrl);
                            ImageLoad.loadNetCorner(application, imageUrl, ivArr[i], 15);
                            setImageViewHeight(ivArr[i]);
                            final int finalI = i;
                            // The slot index is given to the listener as its tag and comes back in
                            // commonOnClick, where it is cast to Integer for the preview start
                            // index.
                            ivArr[i].setOnClickListener(new CommonOnClickListener(finalI) {
                                @Override
                                protected void commonOnClick(View v, Object tag) {
                                    // 调用ImagePreview图片预览组件
                                    ImagePreview
                                            .getInstance()
                                            .setContext(AnswerActivity.this)
                                            // 一共有多少张图片的imageUrl数据集合
                                            .setImageList(imageList)
                                            // 当前点击图片的index下标
                                            .setIndex((Integer) tag)
                                            // 开启预览
                                            .start();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(DoubtsDetailResponse response, String message) {
                ToastUtils.showError(application, message);
                // INVISIBLE rather than GONE, so the header keeps its layout while the button is
                // hidden.
                tvDoAnswer.setVisibility(View.INVISIBLE);
            }
        });
    }

    //设置图片高度为宽度
    private void setImageViewHeight(ImageView iv) {
        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        // Makes the image square by copying the view's current width into its height.
        lp.height = iv.getWidth();
        iv.setLayoutParams(lp);
    }

    //问答回答列表
    private void loadData(final boolean isLoadMore) {
        // Refresh always asks for page 1; load more asks for the stored page plus one, so with
        // current page 2 it asks for page 3.
        int page = 1;
        if (isLoadMore) {
            page = pageHelper.getCurPage() + 1;
        } else {
            // A fresh load also resets the adapter's start marker, matching the setDataList
            // replacement below.
            answerAdapter.resetLastStart();
        }
        ApiService.apiService(application).doubtsAnswer(page, pageHelper.getPageSize(), id, new ApiListener<DoubtsAnswerResponse>() {
            @Override
            public void onSuccess(DoubtsAnswerResponse response) {
                DoubtsAnswerResponse.DataBean data = response.getData();
                if (data != null) {
                    // The total comes with every page, so the count shown in the list follows the
                    // server after each load.
                    answerNum = data.getTotal();
                    answerAdapter.setAnswerNum(answerNum);
                    if (isLoadMore) {
                        answerAdapter.addDataList(data.getList());
                    } else {
                        answerAdapter.setDataList(data.getList());
                    }
                    if (answerAdapter.getCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    answerAdapter.notifyDataSetChanged();

                    // The stored page is the one the server reports, and the next load more builds
                    // on it.
                    pageHelper.setCurPage(data.getPageNum());
                }
                // Both indicators are stopped because this callback cannot tell whether a refresh
                // or a load more started it.
                cusRefreshLayout.finishRefresh();
                cusRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(DoubtsAnswerResponse response, String message) {
                // Failures also stop both indicators, otherwise the spinner would stay on.
                cusRefreshLayout.finishRefresh();
                cusRefreshLayout.finishLoadMore();
            }
        });

    }

    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvDoAnswer:
                // No answer extra is sent here, so AnswerDetailActivity fetches the user's own
                // answer by questionId.
                if (isAnswer) {
                    Intent intent = new Intent(application, AnswerDetailActivity.class);
                    intent.putExtra("question", question);
                    intent.putExtra("questionTitle", questionTitle);
                    intent.putExtra("questionId", id);
                    intent.putStringArrayListExtra("imageList", imageList);

                    startActivity(intent);
                } else if (skipActivityCheckLogin(null)) {
                    SubmitAnswerPopup popup = new SubmitAnswerPopup(application) {
                        @Override
                        public void answerFinish() {
                            // After a submit the button switches to view mode and the answer list
                            // reloads from page 1.
                            isAnswer = true;
                            tvDoAnswer.setText("查看我的回答");
                            loadData(false);
                        }
                    };
                    popup.setDoubtsId(id);
                    popup.setQuestionTitle(questionTitle);
                    popup.show(vBottomLine);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initUI() {
        // These views are in the activity layout; the header views are taken from the inflated
        // header in onCreate instead.
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        cusRefreshLayout = (CusRefreshLayout) findViewById(R.id.cusRefreshLayout);
        lv = (ListView) findViewById(R.id.lv);
        vBottomLine = findViewById(R.id.vBottomLine);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.answer_activity;
    }

}
