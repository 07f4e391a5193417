/*
 * Screen where a user rates and comments on a course, or, in mdh mode, only writes a comment.
 * Launch extras supply the course image, the title, the ids and the isMdh flag. findViews reads
 * these extras, builds the loading dialog and then sets up the views according to that flag. A tap
 * on the comment button checks the input and hands it to the attached presenter. The presenter
 * shows and hides the loading dialog around the request and reports back through showResult or
 * onNetworkError. A successful result shows a dialog for two seconds and then closes the screen,
 * while a failed one only shows the dialog.
 */
package com.telnoro.children.ui.MyFragment.MyClassComment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannedString;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.utils.ImageUtils;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.NormalPullToRefresh.RatingBar;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.telnoro.children.widget.dialog.MessageDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的课程---评课页面
 */

public class MyClassCommActivity extends BaseActivity<CommentContract.Presenter> implements CommentContract.View2 {

    /**
     * Read from the isMdh extra. It must be set before setupViews runs, because it picks the hint,
     * hides the course block and decides whether a submit calls updateComment or submitComment.
     */
    private boolean mdhMode = false;

    /**
     * All five come from launch extras and stay null when the activity starts without extras.
     * classId, belongId and orderSn are sent with the comment unchanged.
     */
    private String classImageUrl, classTitle, classId, belongId, orderSn;

    private Context context;

    private View statusBar;
    /**
     * 确定按钮
     */
    private TextView rightText;

    /**
     * 标题
     */
    private TextView titleText;


    private LinearLayout backLayout;

    private RelativeLayout mainLayout;

    private RatingBar starRating;

    private TextView ratingText;

    private TextView commentButton;

    private EditText commentEdit;

    private ImageView classImage;

    private TextView classTitleText;

    private LinearLayout contentLayout;

    private View divider;

    /**
     * The listener stores the bar's float value here, truncated to int, so 4.5 becomes 4. A value
     * of 0 blocks submission in the rating path.
     */
    int rating = 3; // 总体评价（最低一星，最高五星）
    private String defaultRatingText; // 评分自动评论内容
    /**
     * Holds the trimmed text of the last submit attempt. In the rating path, an empty text is
     * replaced by defaultRatingText.
     */
    private String commentContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myclass_comment_activity);
    }

    @Override
    public void findViews() {
        context = this;
        statusBar = findViewById(R.id.statusBarView);
        rightText = (TextView) findViewById(R.id.text_right);
        backLayout = (LinearLayout) findViewById(R.id.lin_back);
        titleText = (TextView) findViewById(R.id.text_title);
        mainLayout = (RelativeLayout) findViewById(R.id.rel_main);
        starRating = (RatingBar) findViewById(R.id.star_comment);
        ratingText = (TextView) findViewById(R.id.rating_star);
        commentButton = (TextView) findViewById(R.id.bt_comment);
        commentEdit = (EditText) findViewById(R.id.ed_comment);
        classImage = (ImageView) findViewById(R.id.class_img);
        classTitleText = (TextView) findViewById(R.id.class_title);
        contentLayout = (LinearLayout) findViewById(R.id.lin2);
        divider = findViewById(R.id.v3);

        // Runs after every findViewById because it fills classImage and classTitleText. It runs
        // before setupViews because that method reads mdhMode.
        loadIntentExtras();
        // Built before any request can start, so showLoading and hideLoading find a dialog unless
        // its creation threw.
        createLoadingDialog();
        setupViews();
    }

    private void setupViews(){
        initToolbar();
        // onNoDoubleClick reaches the server only through the presenter attached here.
        attachPresenter(new MyClassCommPresenter(this));
        // Fallback comment text until the rating bar reports a change. The listener below
        // overwrites it with the text for the chosen star count.
        defaultRatingText = "一般";
        String title = getResources().getString(R.string.class_comment_title);
        titleText.setText(title);
        rightText.setVisibility(View.GONE);

        setStatusBarColor(statusBar);

        String hintString;
        // In mdh mode the course image and title block and its divider are set INVISIBLE and the
        // block is resized through ImageUtils, which leaves only the comment box in use.
        if(mdhMode) {
            hintString = context.getResources().getString(R.string.class_comment_txt_hint_mdh);

            contentLayout.setVisibility(View.INVISIBLE);
            divider.setVisibility(View.INVISIBLE);
            ImageUtils.setViewSize(2, contentLayout, 0, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            hintString = context.getResources().getString(R.string.class_comment_txt_hint);
        }
        SpannedString hint = new SpannedString(hintString);
        commentEdit.setHint(hint);

        starRating.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(float RatingCount) {
                // The cast truncates, so 2.7 stars becomes 2 and selects the two-star text.
                rating = (int) RatingCount;
                String defaultCommentContent;
                switch (rating) {
                    case 1:
                        defaultCommentContent = context.getResources().getString(R.string.class_comment_rating_1x);
                        break;
                    case 2:
                        defaultCommentContent = context.getResources().getString(R.string.class_comment_rating_2x);
                        break;
                    case 3:
                        defaultCommentContent = context.getResources().getString(R.string.class_comment_rating_3x);
                        break;
                    case 4:
                        defaultCommentContent = context.getResources().getString(R.string.class_comment_rating_4x);
                        break;
                    case 5:
                        defaultCommentContent = context.getResources().getString(R.string.class_comment_rating_5x);
                        break;
                    // Any value outside 1 to 5, such as 0, gets the one-star text. rating itself
                    // keeps that value, and 0 is rejected on submit.
                    default:
                        defaultCommentContent = context.getResources().getString(R.string.class_comment_rating_1x);
                }
                // Stored so that an empty comment box is submitted with this text; it is also
                // shown next to the stars.
                defaultRatingText = defaultCommentContent;
                ratingText.setText(defaultCommentContent);
            }
        });
    }

    /**
     * Does nothing when the activity was started without extras, which leaves every course field
     * null and mdhMode false.
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if(bundle != null){
            classImageUrl = bundle.getString("classImg");
            classTitle = bundle.getString("classTitle");
            classId = bundle.getString("id");
            belongId = bundle.getString("belongId");
            orderSn = bundle.getString("orderSn");
            mdhMode = bundle.getBoolean("isMdh");

            // 课程封面URL
            Application.imageLoader.displayImage(classImageUrl ,classImage);
            classTitleText.setText(classTitle);
        }
    }

    @Override
    public void showResult(GetMessage wrapper) {
        // Only a result of "0" counts as success; every other result code takes the failure
        // branch.
        String result = wrapper.getResult();
        String errorMessage = wrapper.getMassage();
        if(result.equals("0")){
            if(StringUtils.isEmpty(errorMessage)){
                errorMessage = "操作成功";
            }
            // resultBuilder is rebuilt on every call, but a dialog is created only when none is
            // open. A second result within two seconds therefore keeps the first dialog on screen.
            resultBuilder = new MessageDialog.MessageDialogBuilder(MyClassCommActivity.this)
                    .setMessage(errorMessage)
                    .setShowMessage(true)
                    .setShowIcon(true)
                    .setCancelable(false);
            if(resultBuilder != null && resultDialog == null){
                resultDialog = resultBuilder.create();
                resultDialog.show();
            }
            // After 2000 ms the dialog is cancelled and cleared so that a later result can show a
            // new one, and then the screen closes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (resultDialog != null) {
                        resultDialog.cancel();
                        resultDialog = null;
                    }
                    finish();
                }
            }, 2000);
        }else {
            if(StringUtils.isEmpty(errorMessage)){
                errorMessage = "操作失败";
            }
            resultBuilder = new MessageDialog.MessageDialogBuilder(MyClassCommActivity.this)
                    .setMessage(errorMessage)
                    .setShowMessage(true)
                    .setShowIcon(true)
                    .setCancelable(false);
            if(resultBuilder != null && resultDialog == null){
                resultDialog = resultBuilder.create();
                resultDialog.show();
            }
            // On failure the dialog is removed after 2000 ms, but the screen stays open so the
            // user can submit again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (resultDialog != null) {
                        resultDialog.cancel();
                        resultDialog = null;
                    }
                }
            }, 2000);
        }
        // By this point errorMessage holds either the server text or the default set in its
        // branch, so it is passed to MessageUtils.handleMessage after success and after failure.
        if(!StringUtils.isEmpty(errorMessage)){
            MessageUtils.handleMessage(errorMessage);
        }
    }

    @Override
    public void onNetworkError() {
        // Called when the presenter's request fails, after the presenter has already hidden the
        // loading dialog.
        ToastUtils.show(context.getResources().getString(R.string.service_error));
    }

    @Override
    public void bindEvent() {
        backLayout.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
        commentButton.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View view) {
        // Dispatches the three clicks registered in bindEvent by view id.
        switch (view.getId()){

            case R.id.lin_back:
                finish();
                break;

            case R.id.bt_comment:
                // mdh path: only a non-empty trimmed text is sent, together with classId and
                // without any star value.
                if(mdhMode) {
                    //点击评论
                    commentContent = StringUtils.trim(commentEdit.getText().toString());
                    if (!StringUtils.isEmpty(commentContent)) {
                        presenter.updateComment(commentContent, classId);
                    } else {
                        ToastUtils.show("评论不能为空！");
                    }
                } else {
                    // 点击評課
                    if (rating==0){
                        ToastUtils.show("星级评价不能为空！");
                    }else {
                        // An empty box falls back to defaultRatingText, so a rating alone is
                        // enough. For example, four stars with no text sends the four-star text.
                        commentContent = StringUtils.trim(commentEdit.getText().toString());
                        if(StringUtils.isEmpty(commentContent)){
                            commentContent = defaultRatingText;
                        }
                        // The keys id, content, star, belongId and orderSn form the request passed
                        // to submitComment. star is the truncated int rating.
                        Map<String,Object> map = new HashMap<>();
                        map.put("id",classId);
                        map.put("content",commentContent);
                        map.put("star",rating);
                        map.put("belongId",belongId);
                        map.put("orderSn",orderSn);
                        presenter.submitComment(map);
                    }

                }
                break;

            case R.id.rel_main:
                // Tapping the page background hides the soft keyboard.
                hideKeyboard();
                break;
        }
    }

    private void hideKeyboard() {
        View focusView = getCurrentFocus();
        // getCurrentFocus returns null when no view has focus, and then there is no window token
        // to hide the keyboard from.
        if (focusView != null) {
            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onComplete() {

    }

    public LoadingDialog loadingDialog; // 加载进度提示框
    private LoadingDialog.Builder loadingBuilder; // 加载进度提示框构建器
    private MessageDialog.MessageDialogBuilder resultBuilder; // 结果提示对话框建器
    public MessageDialog resultDialog; // 结果提示对话框

    /**
     * 创建加载进度框
     */
    private void createLoadingDialog() {
        // The builder and the dialog are created lazily, so a repeat call reuses them. Any
        // exception is only logged and leaves loadingDialog null.
        try {
            if (loadingBuilder == null) {
                loadingBuilder = new LoadingDialog.Builder(this).setMessage(getResources().getString(R.string.loading))
                        .setShowMessage(true).setCancelable(false);
            }
            if (loadingDialog == null) {
                loadingDialog = loadingBuilder.create();
            }
        } catch (Exception e) {
            LogUtils.log("BaseActivity,Load错误：" + e.toString());
        }
    }

    @Override
    public void showLoading() {
        // This null check covers the case where createLoadingDialog failed.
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
}
