/*
 * Lets the user write a comment on the item whose id arrives in the launching intent's "id" extra,
 * and submits it through WriteCommPresenter. A text watcher keeps the latest input in content and
 * updates an "n/140" counter. Pressing the right-hand title text sends content and belongId to the
 * presenter. The presenter answers through onCommentResult or onCommentFailure, and each of these
 * shows a MessageDialog that a Handler cancels after 2000 ms. All three share the messageDialog
 * field: a new dialog is built and shown only while that field is null, and each delayed task
 * clears it again.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.NewInfoWeb.WriteComm;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
 * Serves as the View2 end of the contract. The presenter drives showLoading, hideLoading and the
 * two comment callbacks, and clicks on the back layout and the right text are handled in
 * onNoDoubleClick.
 */
public class WriteCommActivty extends BaseActivity<WriteCommContract.Presenter> implements WriteCommContract.View2
{
    private TextView titleText;

    private String title;

    private LinearLayout backLayout;

    private TextView rightText;

    private TextView wordCountText;

    private EditText commentInput;

    private View statusBarView;

    /**
     * Holds the latest full input text and is replaced on every change. It stays null until the
     * first change, so a submit before typing puts null under "content".
     */
    private String content;

    /**
     * Comes from the "id" extra and is sent as "belongId". The submit branch only runs while
     * StringUtils.isEmpty reports it non-empty.
     */
    private String targetId;

    /**
     * Built once by initLoadingDialog. If building throws, it stays null, and showLoading and
     * hideLoading then do nothing.
     */
    public LoadingDialog loadingDialog;

    private MessageDialog.MessageDialogBuilder messageDialogBuilder;

    /**
     * Non-null from the moment a result dialog is built until its 2000 ms task cancels it. While
     * it is non-null, later results build a new builder but show nothing.
     */
    public MessageDialog messageDialog;

    private LoadingDialog.Builder loadingDialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_write_comment);
    }

    @Override
    public void initView()
    {
        initBaseView();
        // The presenter has to be set before bindEvent wires the submit click, because
        // onNoDoubleClick calls presenter.submitComment.
        setPresenter(new WriteCommPresenter(this));
        title = getResources().getString(R.string.info_title1);
        titleText = (TextView) findViewById(R.id.text_title);
        statusBarView = findViewById(R.id.statusBarView);
        setStatusBarColor(statusBarView);
        titleText.setText(getResources().getString(R.string.info_write_comm_txt));
        backLayout = (LinearLayout) findViewById(R.id.lin_back);
        rightText = (TextView) findViewById(R.id.text_right);
        // The right-hand title text is turned into the submit button, and onNoDoubleClick handles
        // it under R.id.text_right.
        rightText.setText("提交");
        initLoadingDialog();
        wordCountText = (TextView) findViewById(R.id.id_editor_detail_font_count);
        commentInput = (EditText) findViewById(R.id.ed_comment);
        commentInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The counter uses the whole current text rather than the changed part. For
                // example, typing "hello" shows "5/140". This watcher only displays the 140 limit
                // and does not enforce it.
                String string = s.toString();
                content = string;
                wordCountText.setText(string.length() + "/140");
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        // When the intent has no extras, targetId stays null, and pressing submit then sends
        // nothing.
        loadIntentExtras();
    }

    @Override
    public void bindEvent()
    {
        rightText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onEmpty()
    {

    }

    private void loadIntentExtras()
    {
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            targetId = extras.getString("id");
        }
    }

    /**
     * 加载提示框
     */
    private void initLoadingDialog()
    {
        try
        {
            // Both null checks make repeated calls reuse the same builder and dialog rather than
            // building new ones.
            if (loadingDialogBuilder == null)
            {
                loadingDialogBuilder = new LoadingDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false);
            }
            if (loadingDialog == null)
            {
                loadingDialog = loadingDialogBuilder.build();
            }
        }
        catch (Exception e)
        {
            // Any failure while building is only logged, which leaves loadingDialog null for the
            // show and hide methods.
            LogUtils.log("BaseActivity,Load错误：" + e.toString());
        }
    }

    @Override
    public void showLoading()
    {
        if (loadingDialog != null)
        {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading()
    {
        if (loadingDialog != null)
        {
            loadingDialog.cancel();
        }
    }

    @Override
    public void onNoDoubleClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.lin_back:
                finish();
                break;
            case R.id.text_right:
                // Without a target id, the click does nothing and gives the user no message.
                if (!StringUtils.isEmpty(targetId))
                {
                    Map<String, Object> params = new HashMap<>();
                    params.put("content", content);
                    params.put("belongId", targetId);
                    // The presenter shows the loading dialog and later calls onCommentResult or
                    // onCommentFailure.
                    presenter.submitComment(params);
                }
                break;
        }
    }

    @Override
    public void onCommentResult(GetMessage obj)
    {
        String massage = obj.getMassage();
        // Only the code string "200" counts as success. Any other code, including other 2xx
        // strings, takes the error branch below.
        if (obj.getCode().equals("200"))
        {
            messageDialogBuilder = new MessageDialog.MessageDialogBuilder(this)
                    .setMessage(obj.getMassage())
                    .setCancelable(true)
                    .setSuccess(true)
                    .setCanceledOnTouchOutside(false);
            if (messageDialogBuilder != null)
            {
                // The dialog is only built and shown when none is pending, so a second result
                // within 2000 ms of the first shows nothing.
                if (messageDialog == null)
                {
                    messageDialog = messageDialogBuilder.build();
                    messageDialog.show();
                }
            }
            // After 2000 ms the success dialog is cancelled, the field is cleared for later
            // results, and the activity finishes.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (messageDialog != null)
                    {
                        messageDialog.cancel();
                        messageDialog = null;
                    }
                    finish();
                }
            }, 2000);
        }
        else
        {
            // A non-empty server message is also shown as a toast and passed to
            // MessageUtils.shouldShow, whose return value is ignored here.
            if (!StringUtils.isEmpty(massage))
            {
                ToastUtils.show(massage);
                MessageUtils.shouldShow(massage);
            }
            messageDialogBuilder = new MessageDialog.MessageDialogBuilder(this)
                    .setMessage(obj.getMassage())
                    .setCancelable(true)
                    .setSuccess(false)
                    .setCanceledOnTouchOutside(false);
            if (messageDialogBuilder != null)
            {
                if (messageDialog == null)
                {
                    messageDialog = messageDialogBuilder.build();
                    messageDialog.show();
                }
            }
            // Unlike the success path, this task cancels the dialog without finishing, so the
            // typed text stays for another submit.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (messageDialog != null)
                    {
                        messageDialog.cancel();
                        messageDialog = null;
                    }
                }
            }, 2000);
        }
    }

    /**
     * Called by the presenter after a request error, once hideLoading has run. It shows a fixed
     * failure text instead of a server message, and the activity stays open.
     */
    @Override
    public void onCommentFailure()
    {
        messageDialogBuilder = new MessageDialog.MessageDialogBuilder(this)
                .setMessage("评论失败！")
                .setCancelable(true)
                .setSuccess(false)
                .setCanceledOnTouchOutside(false);
        if (messageDialogBuilder != null)
        {
            if (messageDialog == null)
            {
                messageDialog = messageDialogBuilder.build();
                messageDialog.show();
            }
        }
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (messageDialog != null)
                {
                    messageDialog.cancel();
                    messageDialog = null;
                }
            }
        }, 2000);
    }

}
