/*
 * Screen for writing a text comment, or an answer, on an item whose id arrives in the launching
 * intent. initViews finds the views, installs NewInfoWriteCommPresenter and reads the extras, and
 * a text watcher keeps the typed text in content. Tapping the submit text sends content and
 * belongId through the presenter. The presenter wraps the request in showLoading/hideLoading and
 * reports back through showSubmitResult or showCommentFailure. Result dialogs are held in
 * commentDialog and cleared by a timer two seconds later, and on success the screen also closes.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.WriteComm;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.telnoro.children.widget.dialog.MessageDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：评论
 */
public class NewInfoWriteCommActivty extends BaseActivity<CommentContract.Presenter> implements CommentContract.View2 {

    private LinearLayout        backView;                //返回
    private TextView            titleView;                //标题
    private View                statusBar;                //充当电池栏的布局
    private TextView            rightText;              //右侧按钮（提交）
    private LinearLayout        editLayout;             //编辑框部分
    private TextView            fontCountView;         //编辑框字数
    private EditText            commentEdit;            //编辑框

    //评论提示
    private MessageDialog.MessageDialogBuilder commentDialogBuilder;
    /**
     * Non-null while a result dialog is on screen. Each show path creates a new dialog only when
     * this is null, and the delayed runnables reset it.
     */
    public MessageDialog commentDialog;

    //Loading提示
    public LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadingDialogBuilder;

    /**
     * Taken from the "id" extra and sent as belongId; it stays null if the intent has no extras.
     */
    private String belongId;//所属id
    /**
     * Set only when the intent carries a non-empty "type" extra. When it is empty a plain comment
     * is submitted, when it is "answer" an answer is submitted, and any other value makes the
     * submit tap send nothing.
     */
    private String type;//类型（answer：回答）
    /**
     * Written only by the text watcher, so it is null until the first edit and afterwards mirrors
     * the whole edit text.
     */
    private String content;//评论内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info_write_comment);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void initViews() {
        initTitleBar();

        // onNoDoubleClick calls the presenter directly, so it has to be installed here during view
        // setup.
        setPresenter(new NewInfoWriteCommPresenter(this));

        titleView = (TextView)findViewById(R.id.text_title);
        statusBar = (View) this.findViewById(R.id.statusBarView);

        setStatusBarColor(statusBar);
        backView = (LinearLayout) this.findViewById(R.id.lin_back);
        rightText = (TextView)this.findViewById(R.id.text_right);
        editLayout = (LinearLayout) this.findViewById(R.id.lin_edit);

        // Created before any submit so showLoading and hideLoading find a dialog; if creation
        // failed they skip silently.
        initLoadingDialog();//提示框

        fontCountView = (TextView)findViewById(R.id.id_editor_detail_font_count);
        commentEdit = (EditText)this.findViewById(R.id.ed_comment);

        rightText.setText("提交");

        //获取字数
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged receives the full current text, so the count is the total length;
                // for example, typing "abc" shows 3/140, and the 140 appears only in this label.
                String content = s.toString();
                NewInfoWriteCommActivty.this.content = content;
                fontCountView.setText(content.length() + "/140");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Runs after titleView is found, because initPageData writes the title.
        initPageData();
    }

    @Override
    public void bindEvent() {
        backView.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    /**
     * 数据初始化（type,belongId）
     */
    private void initPageData(){
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null){
            belongId = bundle.getString("id");
            // The title switches to the answer text whenever a non-empty type is present, whatever
            // its value; with no extras at all, the layout's default title stays.
            if (!StringUtils.isEmpty(bundle.getString("type"))){
                type = bundle.getString("type");
                titleView.setText(getResources().getString(R.string.info_write_anwer_txt));
            }else {
                titleView.setText(getResources().getString(R.string.info_write_comm_txt));
            }
        }
    }

    //[LoadingDialog]
    private void initLoadingDialog() {
        try {
            // Each part is built at most once, so a second call reuses the same builder and
            // dialog; any exception is logged and leaves loadingDialog null.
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
            LogUtils.log("BaseActivity,Load错误：" + e.toString());
        }
    }

    @Override
    public void showSubmitResult(GetMessage obj) {
        // The fallback text is used only by the toast on the failure branch; both dialogs show the
        // server message exactly as received.
        String msg = obj.getMassage(); //错误信息
        if (StringUtils.isEmpty(msg))
            msg = "提交失败！";
        obj.getCode();
        // A result of "0" counts as success: the success dialog shows, and after 2000 ms it is
        // cancelled and the activity finishes.
        if (obj.getResult().equals("0")) {
            commentDialogBuilder = new MessageDialog.MessageDialogBuilder(this)
                    .setMessage(obj.getMassage()).setCancelable(true).setSuccess(true).setCancelOutside(false);

            // If an earlier result dialog is still showing, no new one is created, and the earlier
            // one's own timer clears it.
            if (commentDialogBuilder != null && commentDialog == null) {
                commentDialog = commentDialogBuilder.create();
                commentDialog.show();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (commentDialog != null) {
                        commentDialog.cancel();
                        commentDialog = null;
                    }
                    finish();
                }
            }, 2000);
        } else {
            // msg always has a value here because of the fallback above, so the toast always fires
            // on a failed result.
            if (!StringUtils.isEmpty(msg)) {
                ToastUtils.show(msg);
                MessageUtils.checkMessage(msg);
            }
            commentDialogBuilder = new MessageDialog.MessageDialogBuilder(this)
                    .setMessage(obj.getMassage()).setCancelable(true).setSuccess(false).setCancelOutside(false);

            if (commentDialogBuilder != null && commentDialog == null) {
                commentDialog = commentDialogBuilder.create();
                commentDialog.show();
            }
            // The failed path leaves the screen open so the text can be edited and submitted
            // again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (commentDialog != null) {
                        commentDialog.cancel();
                        commentDialog = null;
                    }
                }
            }, 2000);
        }
    }

    @Override
    public void showCommentFailure() {
        // Reached on transport failures reported by the presenter, and shows a fixed message
        // instead of a server one.
        commentDialogBuilder = new MessageDialog.MessageDialogBuilder(this)
                .setMessage("评论失败！").setCancelable(true).setSuccess(false).setCancelOutside(false);

        if (commentDialogBuilder != null && commentDialog == null) {
            commentDialog = commentDialogBuilder.create();
            commentDialog.show();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (commentDialog != null) {
                    commentDialog.cancel();
                    commentDialog = null;
                }
            }
        }, 2000);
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
    public void onNoDoubleClick(View view) {
        switch (view.getId()){
            case R.id.lin_back:// 返回
                finish();
                break;
            case R.id.text_right://提交
                // For example, with an empty box or before any typing, only the prompt toast
                // appears and no request is made.
                if (!StringUtils.isEmpty(content)){
                    if (StringUtils.isEmpty(type)){
                        //评论
                        Map<String,Object> params = new HashMap<>();
                        params.put("content",content);
                        params.put("belongId",belongId);
                        presenter.submitComment(params);
                    }else {
                        if (type.equals("answer")){
                            //评论答案
                            Map<String,Object> params = new HashMap<>();
                            params.put("content",content);
                            params.put("belongId",belongId);
                            presenter.submitAnswer(params);
                        }
                    }

                }else {
                    ToastUtils.show("请输入内容！");
                }
                break;
            case R.id.lin_edit://编辑框
                // Tapping the area around the edit box dismisses the soft keyboard.
                hideKeyboard();
                break;
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the currently focused view; HIDE_NOT_ALWAYS hides the keyboard
        // unless it was shown forcibly.
        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
