/*
 * Shows one answer under its question. The question title, text and image URLs come from intent
 * extras. The answer comes either as a serialized answer extra or, when that extra is absent, is
 * fetched from the server by question id. The shown images can be tapped to open a full-screen
 * preview. A confirmed delete of the shown answer closes the screen.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;

import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.dialog.ConfirmDialog;
import com.telnoro.children.listener.CommonOnClickListener;
import com.telnoro.children.response.DoubtsAnswerResponse;
import com.telnoro.children.response.MyAnswerResponse;
import com.telnoro.children.utils.CollectionUtils;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 回答详情页面
 */
public class AnswerDetailActivity extends BaseActivity {

    /**
     * The three question image slots, matched by index to imageList.
     */
    private ImageView[] ivArr;
    private TextView tvBack, tvTitle;
    private ArrayList<String> imageList;
    private ImageView iv01, iv02, iv03;
    private TextView tvQuestionTitle, tvQuestion, tvAnswer, tvName, tvTime, tvDelete;
    private ImageView iv;
    /**
     * answerId is filled from the answer extra or from the myAnswer response, and the delete
     * request sends it.
     */
    private int questionId, answerId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvTitle.setText("问答社区");

        Intent intent = getIntent();
        // The question text is shown as passed and not fetched again.
        tvQuestionTitle.setText(intent.getStringExtra("questionTitle"));
        tvQuestion.setText(intent.getStringExtra("question"));
        questionId = intent.getIntExtra("questionId",0);
        imageList = intent.getStringArrayListExtra("imageList");
        ivArr = new ImageView[]{iv01, iv02, iv03};

        //回答
        DoubtsAnswerResponse.DataBean.ListBean answer = (DoubtsAnswerResponse.DataBean.ListBean) intent.getSerializableExtra("answer");
        // A missing answer extra means the caller wants the user's own answer, which is then
        // fetched by question id.
        if (answer == null) {
            getMyAnswer();
        } else {
            answerId = answer.getId();
            tvAnswer.setText(answer.getAnswer());
            ImageLoad.loadNetCircleCrop(application, answer.getPhoto(), iv);
            tvName.setText(answer.getNickname());
            tvTime.setText(answer.getCreateTime());
            // On this path the delete button shows only for answers the response marks as
            // belonging to the user.
            if (answer.isIsBelongMe()) {
                tvDelete.setVisibility(View.VISIBLE);
            } else {
                tvDelete.setVisibility(View.GONE);
            }
        }
    }

    //删除回答
    private void deleteAnswer() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitleAndMessage("确定删除回答？", null);
        confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void confirm() {
                ApiService.apiService(application).deleteAnswer(answerId, new ApiListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // On success the screen just closes; this activity makes no local list
                        // update.
                        finish();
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

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Images are bound here rather than in onCreate because width is read for the height, and
        // views only have a measured width after layout; this runs on every focus change, so the
        // binding is repeated each time.
        if (!CollectionUtils.isEmpty(imageList)) {
            for (int i = 0; i < imageList.size(); i++) {
                if (i >= ivArr.length) {
                    break;
                }
                ImageLoad.loadNetCorner(this,imageList.get(i), ivArr[i], 15);
                // Copies the slot's width into its height so the image is square.
                setImageViewHeight(ivArr[i]);
                final int finalI = i;
                ivArr[i].setOnClickListener(new CommonOnClickListener(finalI) {
                    @Override
                    protected void commonOnClick(View v, Object tag) {
                        // 调用ImagePreview图片预览组件
                        ImagePreview
                                .getInstance()
                                .setContext(AnswerDetailActivity.this)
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

    //设置图片高度为宽度
    private void setImageViewHeight(ImageView iv) {
        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        lp.height = iv.getWidth();
        iv.setLayoutParams(lp);
    }

    //我的回答
    private void getMyAnswer() {
        // The request sends the question id alone; the answer comes back for that question.
        ApiService.apiService(application).myAnswer(questionId, new ApiListener<MyAnswerResponse>() {
            @Override
            public void onSuccess(MyAnswerResponse response) {
                MyAnswerResponse.DataBean data = response.getData();
                if (data != null) {
                    tvAnswer.setText(data.getAnswer());
                    ImageLoad.loadNetCircleCrop(application, data.getPhoto(), iv);
                    tvName.setText(data.getNickname());
                    tvTime.setText(data.getCreateTime());
                    // This path always shows the delete button, unlike the extra path, which
                    // checks isIsBelongMe.
                    tvDelete.setVisibility(View.VISIBLE);
                    answerId = data.getId();
                }
            }

            @Override
            public void onFailure(MyAnswerResponse response, String message) {
                ToastUtils.showError(application, message);
            }
        });
    }

    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            // The delete button leads to a confirmation first; deleteAnswer does not send the
            // request until the user confirms.
            case R.id.tvDelete:
                deleteAnswer();
                break;
            default:
                break;
        }
    }

    @Override
    public void initUI() {
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvQuestionTitle = (TextView) findViewById(R.id.tvQuestionTitle);
        tvQuestion = (TextView) findViewById(R.id.tvQuestion);
        iv01 = (ImageView) findViewById(R.id.iv01);
        iv02 = (ImageView) findViewById(R.id.iv02);
        iv03 = (ImageView) findViewById(R.id.iv03);
        tvAnswer = (TextView) findViewById(R.id.tvAnswer);
        tvName = (TextView) findViewById(R.id.tvName);
        tvTime = (TextView) findViewById(R.id.tvTime);
        iv = (ImageView) findViewById(R.id.iv);
        tvDelete = (TextView) findViewById(R.id.tvDelete);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.answer_detail_activity;
    }

}
