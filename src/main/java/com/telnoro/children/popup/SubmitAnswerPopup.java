/*
 * Full-screen answer form for a question. The caller sets the title and the doubt id and shows the
 * popup, which then posts the typed answer through ApiService.saveAnswer. On success it closes and
 * calls the abstract answerFinish; on failure it stays open and toasts the error message. A text
 * watcher keeps the submit button's background in step with whether the field is empty, while the
 * click handler repeats the empty check itself.
 */
package com.telnoro.children.popup;

import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;

public abstract class SubmitAnswerPopup {

    private Application mApp;
    private PopupWindow popupWindow;
    private TextView tvTitle;
    private EditText etAnswer;
    private TextView tvSubmit;

    /**
     * Id sent with the answer; it stays 0 unless setDoubtsId is called before submission.
     */
    private int doubtsId;

    public SubmitAnswerPopup(Application app) {
        this.mApp = app;

        // The layout is inflated from the Application context passed in, not from an activity.
        View view = LayoutInflater.from(mApp).inflate(R.layout.submit_answer_popup, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Focusable so the answer EditText can receive keyboard input.
        popupWindow.setFocusable(true);

        RelativeLayout rlTitle = (RelativeLayout) view.findViewById(R.id.rlTitle);
        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        };
        // Tapping either the title bar or the close icon dismisses the popup through the same
        // listener.
        rlTitle.setOnClickListener(onClick);
        ivClose.setOnClickListener(onClick);

        tvTitle = (TextView)view.findViewById(R.id.tvQuestionTitle);
        etAnswer = (EditText)view.findViewById(R.id.etAnswer);
        tvSubmit = (TextView)view.findViewById(R.id.tvSubmit);

        etAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = etAnswer.getText().toString();
                if (StringUtils.isEmpty(text)) {
                    tvSubmit.setBackgroundResource(R.drawable.gray_corner_bg);
                } else {
                    tvSubmit.setBackgroundResource(R.drawable.login_btn);
                }
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String answer = etAnswer.getText().toString();
                // The empty check is needed here because the background swap above does not block
                // clicks.
                if (StringUtils.isEmpty(answer)) {
                    ToastUtils.showError(mApp, "请输入你的回答");
                    return;
                }

                submitAnswer(answer);
            }
        });
    }

    public void setQuestionTitle(String title) {
        tvTitle.setText(title);
    }

    public void setDoubtsId(int doubtsId) {
        this.doubtsId = doubtsId;
    }

    public void show(View v) {
        // Anchored at the top, while the other popups in this package use Gravity.BOTTOM.
        popupWindow.showAtLocation(v, Gravity.TOP, 0, 0);
    }

    private void submitAnswer(String answer) {
        ApiService.apiService(mApp).saveAnswer(doubtsId, answer, new ApiListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Only a successful save closes the popup, so a failed request leaves the typed
                // answer in place for another try.
                popupWindow.dismiss();

                answerFinish();
            }

            @Override
            public void onFailure(BaseResponse response, String errorMsg) {
                ToastUtils.showError(mApp, errorMsg);
            }
        });
    }

    public abstract void answerFinish();
}
