/*
 * Lets the user write a comment on the article whose id comes from the intent extras and submit it
 * through WriteCommPresenter. A text watcher keeps the content field in step with the editor and
 * shows the current length against 140. Tapping the submit text sends content and belongId when an
 * id is present. showResult and showError open a message dialog that a Handler cancels two seconds
 * later; after a success the activity then finishes.
 */
package com.telnoro.children.ui.InfoFragment.InfoWebActivity.WriteComm;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.telnoro.children.widget.dialog.MessageDialog;

import java.util.HashMap;
import java.util.Map;

public class WriteCommActivty extends BaseActivity<WriteCommContract.Presenter> implements WriteCommContract.View2 {
    private TextView titleView,rightText,fontCountView;
    private LinearLayout backLayout;
    private View statusBar;
    private String title;
    private String articleId;
    private EditText commentEditText;
    private MessageDialog.MessageDialogBuilder messageDialogBuilder;
    private LoadingDialog.Builder loadingDialogBuilder;
    /**
     * Holds the latest editor text, set by the text watcher. It is null until the first edit, so
     * submitting before typing sends a null content value.
     */
    private String content;

    /**
     * Only one message dialog exists at a time: each result method builds and shows a dialog only
     * when this is null, and the delayed runnables cancel it and set it back to null.
     */
    public  MessageDialog messageDialog;
    public  LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info_write_comment);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()){
            case R.id.lin_back:
                finish();
                break;
            case R.id.text_right:
                // When the article id is empty or null, the tap does nothing and sends no request.
                if(!StringUtils.isEmpty(articleId)){
                    Map<String,Object> params=new HashMap<>();
                    params.put("content",content);
                    params.put("belongId",articleId);


                    presenter.submitComment(params);
                }
                break;
        }
    }

    @Override
    public void initView() {
        initTitleBar();
        setPresenter(new WriteCommPresenter(this));
        title=getResources().getString(R.string.info_title1);
        titleView=findViewById(R.id.text_title);
        statusBar=findViewById(R.id.statusBarView);
        setStatusBarColor(statusBar);
        titleView.setText(getResources().getString(R.string.info_write_comm_txt));
        backLayout=findViewById(R.id.lin_back);
        rightText=findViewById(R.id.text_right);
        rightText.setText("提交");

        initLoadingDialog();

        fontCountView= findViewById(R.id.id_editor_detail_font_count);
        commentEditText = findViewById(R.id.ed_comment);
        commentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This local shadows the field, so the field is assigned explicitly through
                // WriteCommActivty.this. Typing "hello" shows "5/140".
                String content=s.toString();
                WriteCommActivty.this.content=content;
                int len=content.length();
                fontCountView.setText(""+len+"/140");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The id is read last because it is needed only when submit is tapped.
        readIntentId();
    }

    @Override
    public void bindEvent() {
        rightText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    private void readIntentId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            articleId=bundle.getString("id");
        }
    }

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
    public void showResult(GetMessage entity) {
        String message =entity.getMassage();
        if(entity.getCode().equals("200")){

            // The builder is recreated on every call, but a dialog is built and shown only if none
            // is currently held.
            messageDialogBuilder = new MessageDialog.MessageDialogBuilder(this)
                    .setMessage(entity.getMassage())
                    .setCancelable(true)
                    .setSuccess(true)
                    .setCanceledOnTouchOutside(false);

            if (messageDialogBuilder != null && messageDialog == null) {
                messageDialog = messageDialogBuilder.build();
                messageDialog.show();
            }

            // After 2000 ms the dialog is cancelled and cleared, then the activity finishes and
            // returns to the previous screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (messageDialog != null) {
                        messageDialog.cancel();
                        messageDialog = null;
                    }

                    finish();

                }
            }, 2 * 1000);

        }else{
            // A non-empty server message is shown as a toast and through MessageUtils, in addition
            // to the dialog below.
            if(!StringUtils.isEmpty(message)){
                ToastUtils.show(message);
                MessageUtils.show(message);
            }
            messageDialogBuilder = new MessageDialog.MessageDialogBuilder(this)
                    .setMessage(entity.getMassage())
                    .setCancelable(true)
                    .setSuccess(false)
                    .setCanceledOnTouchOutside(false);

            if (messageDialogBuilder != null && messageDialog == null) {
                messageDialog = messageDialogBuilder.build();
                messageDialog.show();
            }
            // On failure the activity stays open, so the user can edit the text and submit again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (messageDialog != null) {
                        messageDialog.cancel();
                        messageDialog = null;
                    }

                }
            }, 2 * 1000);
        }
    }

    @Override
    public void showError() {
        // Used when the request itself fails. It shows a fixed failure message with the same
        // two-second dismissal and does not finish the activity.
        messageDialogBuilder = new MessageDialog.MessageDialogBuilder(this)
                .setMessage("评论失败！")
                .setCancelable(true)
                .setSuccess(false)
                .setCanceledOnTouchOutside(false);

        if (messageDialogBuilder != null && messageDialog == null) {
            messageDialog = messageDialogBuilder.build();
            messageDialog.show();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (messageDialog != null) {
                    messageDialog.cancel();
                    messageDialog = null;
                }

            }
        }, 2 * 1000);
    }
    @Override
    public void showLoading() {
        // The null check covers the case where initLoadingDialog failed to build the dialog.
        if(loadingDialog!=null)loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if(loadingDialog!=null)loadingDialog.cancel();
    }

    /**
     * Nothing to release here, because the presenter keeps no state.
     */
    @Override
    public void release() {


    }

}
