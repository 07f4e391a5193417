/*
 * Lets the user type feedback and submit it, then shows a result dialog that closes itself after
 * two seconds. initView wires the views, the presenter, the loading dialog and a text watcher that
 * copies the input into content and updates a character counter. bindEvent routes clicks to
 * onNoDoubleClick. Submitting sends content to the presenter, which calls back onSubmitResult or
 * onNetworkError. Only a result with code "200" closes the screen.
 */
package com.telnoro.children.ui.MyFragment.FreeBack;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.ProUtils.TitleBarUtils;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.GetMess;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.telnoro.children.widget.dialog.MessageDialog;

import java.util.HashMap;
import java.util.Map;

public class FreeBackActivity extends BaseActivity<CommentContract.Presenter> implements CommentContract.View2 {
    private Context context;
    private ImageView backIcon, collectionIcon, shareIcon;
    private TextView titleText, countText;
    private View statusBar;
    private RelativeLayout titleBar;
    private LinearLayout backLayout, feedbackLayout;
    private EditText contentEdit;
    private Button submitButton;
    /**
     * Latest input text, kept up to date by the text watcher. It stays null until the first
     * change, and submit sends whatever it holds.
     */
    private String content;

    public LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadingBuilder;

    /**
     * Non-null while a result dialog is up. Each result method creates a dialog only when this is
     * null, and the delayed close resets it so the next result can show a new one.
     */
    public MessageDialog resultDialog;
    private MessageDialog.MessageDialogBuilder resultDialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfeedback);
    }

    @Override
    public void initView() {
        context = this;
        statusBar = findViewById(R.id.statusBarView);
        collectionIcon = findViewById(R.id.title_collection);
        shareIcon = findViewById(R.id.title_share);
        backLayout = findViewById(R.id.lin_back);
        titleText = findViewById(R.id.text_title);
        backIcon = findViewById(R.id.img_back);
        titleBar = findViewById(R.id.rel_title);
        contentEdit = findViewById(R.id.ed_freeback);
        countText = findViewById(R.id.id_freeback_font_count);
        submitButton = findViewById(R.id.bt_sumbit);
        feedbackLayout = findViewById(R.id.lin_freeback);
        initWindow();
        setPresenter(new FreeBackPresenter(this));
        initLoadingDialog();
        initTitleAndInput();
    }

    /**
     * Builder and dialog are created lazily. A failure is only logged and leaves loadingDialog
     * null, which showLoading and hideLoading check for.
     */
    private void initLoadingDialog() {
        try {
            if (loadingBuilder == null) {
                loadingBuilder = new LoadingDialog.Builder(this).setMessage(getResources().getString(R.string.loading)).setShowMessage(true).setCancelable(false);
            }
            if (loadingDialog == null) {
                loadingDialog = loadingBuilder.create();
            }
        } catch (Exception e) {
            LogUtils.log("BaseActivity,Load错误：" + e.toString());
        }
    }

    private void initTitleAndInput() {
        String title = getResources().getString(R.string.feekback_title);
        TitleBarUtils.initTitleBar(context, title, titleBar, titleText, collectionIcon, shareIcon, backIcon);

        statusBar.setBackground(getResources().getDrawable(R.color.lin_org));
        setStatusBarColor(statusBar);
        setLightStatusBar(true);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String str = s.toString();
                content = str;
                // The counter shows the current length against 140, so 37 typed characters display
                // "37/140".
                countText.setText(str.length() + "/140");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    public void onSubmitResult(GetMess bean) {
        final String msg = bean.getMassage();
        // On success the server message is shown, and after 2000 ms the dialog closes and the
        // activity finishes. On failure the message is shown too, but the screen stays open after
        // the dialog closes, so the user can edit and resubmit.
        if (bean.getCode().equals("200")) {
            resultDialogBuilder = new MessageDialog.MessageDialogBuilder(this).setMessage(bean.getMassage()).setShowMessage(true).setSuccess(true).setCancelable(false);
            if (resultDialogBuilder != null && resultDialog == null) {
                resultDialog = resultDialogBuilder.create();
                resultDialog.show();
            }
            Handler readyHangle = new Handler();
            readyHangle.postDelayed(new Runnable() {
                public void run() {
                    if (resultDialog != null) {
                        resultDialog.cancel();
                        resultDialog = null;
                    }
                    finish();
                }
            }, 2000);
        } else {
            // A non-empty server message is also toasted and passed to MessageUtils before the
            // failure dialog appears.
            if (!StringUtils.isEmpty(msg)) {
                ToastUtils.show(msg);
                MessageUtils.handleMessage(msg);
            }
            resultDialogBuilder = new MessageDialog.MessageDialogBuilder(this).setMessage(bean.getMassage()).setShowMessage(true).setSuccess(false).setCancelable(false);
            if (resultDialogBuilder != null && resultDialog == null) {
                resultDialog = resultDialogBuilder.create();
                resultDialog.show();
            }
            Handler readyHangle = new Handler();
            readyHangle.postDelayed(new Runnable() {
                public void run() {
                    if (resultDialog != null) {
                        resultDialog.cancel();
                        resultDialog = null;
                    }
                }
            }, 2000);
        }
    }

    @Override
    public void onNetworkError() {
        // A network failure uses a fixed message, closes the dialog after 2000 ms like the other
        // cases, and also shows a toast. The activity stays open.
        resultDialogBuilder = new MessageDialog.MessageDialogBuilder(this).setMessage("反馈失败！").setShowMessage(true).setSuccess(false).setCancelable(false);
        if (resultDialogBuilder != null && resultDialog == null) {
            resultDialog = resultDialogBuilder.create();
            resultDialog.show();
        }
        Handler readyHangle = new Handler();
        readyHangle.postDelayed(new Runnable() {
            public void run() {
                if (resultDialog != null) {
                    resultDialog.cancel();
                    resultDialog = null;
                }
            }
        }, 2000);
        ToastUtils.show("网络故障！");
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
    public void initData() {

    }

    @Override
    public void bindEvent() {
        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.bt_sumbit:
                Map<String, Object> map = new HashMap<>();
                // The typed text is sent under the key "question".
                map.put("question", content);
                presenter.submitFeedback(map);
                break;
            // Tapping the feedback area outside the input hides the soft keyboard.
            case R.id.lin_freeback:
                hideKeyboard();
        }

    }

    private void hideKeyboard() {// 隐藏键盘
        // With no focused view there is no window token to pass, so there is nothing to hide.
        View focused = getCurrentFocus();
        if (focused == null) {
            return;
        }
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focused
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
