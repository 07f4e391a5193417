/*
 * Lets the user write an answer of at least five characters, attach up to three square photos from
 * the gallery, and submit the result through the presenter. Each image slot is picked, cropped and
 * compressed by TakePhoto, then uploaded at once; the returned URL is kept in the matching photo
 * field and reveals the next slot. On submit, the text and any uploaded URLs go into one map. The
 * presenter reports back through the show and hide callbacks, which drive the loading dialog,
 * toasts and a message dialog that closes itself after two seconds.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.Answer.PutAnswer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.ProUtils.PhotoUtils;
import com.telnoro.children.R;
import com.telnoro.children.utils.ImageUtils;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.UpdatePhotoEntity;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.telnoro.children.widget.dialog.MessageDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PutAnswerActivity extends BaseActivity<CommentContract.Presenter> implements TakePhoto.TakeResultListener, InvokeListener, CommentContract.View2 {

    private TakePhoto takePhoto;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    private Uri imageUri;
    private InvokeParam invokeParam;
    public MessageDialog messageDialog;
    public LoadingDialog loadingDialog;
    private TextView titleText;
    private LinearLayout backLayout;
    private View statusBarView;
    private TextView rightText;
    private LinearLayout editLayout;
    private String answerId;
    private EditText answerEdit;
    private TextView fontCountText;
    private String answerText;
    private MessageDialog.MessageDialogBuilder messageDialogBuilder;
    private LoadingDialog.Builder loadingDialogBuilder;
    private ImageView addImg1;
    private ImageView addImg2;
    private ImageView addImg3;
    private String photo1Url;
    private String photo2Url;
    private String photo3Url;
    private ImageView currentImage;
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands the saved state to TakePhoto before the base setup runs, so a pick or crop that
        // was in progress when the activity was recreated can be resumed.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newinfo_putanswer);
    }

    @Override
    public void initView() {
        initBaseView();
        setPresenter(new PutAnswerPresenter(this));
        titleText = findViewById(R.id.text_title);
        statusBarView = findViewById(R.id.statusBarView);
        setStatusBarColor(statusBarView);
        titleText.setText(getResources().getString(R.string.newinfo_tab1_put_answer));
        backLayout = findViewById(R.id.lin_back);

        rightText = findViewById(R.id.text_right);
        editLayout = findViewById(R.id.lin_edit);
        addImg1 = findViewById(R.id.put_add_img1);
        addImg2 = findViewById(R.id.put_add_img2);
        addImg3 = findViewById(R.id.put_add_img3);
        initTakePhoto();
        //初始化Laoding框
        initLoadingDialog();
        fontCountText = findViewById(R.id.id_editor_detail_font_count);
        answerEdit = findViewById(R.id.ed_answer);
        rightText.setText("提交");
        // Mirrors the field into answerText, which the submit branch reads, and updates the
        // counter; for example, seven characters show "7/49".
        answerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = s.toString();
                answerText = editable;
                fontCountText.setText(editable.length() + "/49");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //布局完成后，按第一张图的尺寸设置三个图片位
        addImg1.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                addImg1.getViewTreeObserver().removeOnPreDrawListener(this);
                int width1 = addImg1.getWidth();
                int height1 = addImg1.getHeight();
                ImageUtils.resetSize(1, addImg1, height1, width1);
                ImageUtils.resetSize(1, addImg2, height1, width1);
                ImageUtils.resetSize(1, addImg3, height1, width1);
                return false;
            }
        });
        //获取从上一个Activity传递过来的值
        initExtras();
    }

    @Override
    public void bindEvent() {
        backLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        addImg1.setOnClickListener(this);
        addImg2.setOnClickListener(this);
        addImg3.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }


    /**
     * answerId stays null when the intent carries no extras.
     */
    private void initExtras() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            answerId = bundle.getString("id");
        }
    }


    /**
     * The builder and dialog are each created only once; if creation throws, the error is logged
     * and loadingDialog may stay null, which showLoading and hideLoading check for.
     */
    private void initLoadingDialog() {
        try {
            if (loadingDialogBuilder == null) {
                //wait加载弹窗
                loadingDialogBuilder = new LoadingDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.loading))
                        .setShowMessage(true)
                        .setCancelable(false);
            }
            if (loadingDialog == null)
                loadingDialog = loadingDialogBuilder.create();
        } catch (Exception e) {
            LogUtils.log("BaseActivity,Load错误：" + e.toString());
        }
    }


    /**
     * A code of "200" counts as success. The dialog is only created when none is showing, so a
     * result that arrives while an earlier dialog is still up shows no new one.
     */
    @Override
    public void showCommentResult(GetMessage getMessage) {
        String tip = getMessage.getMassage();
        if (getMessage.getCode().equals("200")) {
            messageDialogBuilder = new MessageDialog.MessageDialogBuilder(this)
                    .setMessage(getMessage.getMassage())
                    .setShowMessage(true).setSuccess(true)
                    .setCancelable(false);
            if (messageDialogBuilder != null && messageDialog == null) {
                messageDialog = messageDialogBuilder.create();
                messageDialog.show();
            }
            // After 2000 ms the success dialog is cancelled and cleared so a later result can
            // create a new one, then the activity finishes.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (messageDialog != null) {
                        messageDialog.cancel();
                        messageDialog = null;
                    }
                    finish();
                }
            }, 2000); //延迟2000毫秒
        } else {
            // On failure the message is toasted and passed to MessageUtils.handle, and the dialog
            // below is closed after two seconds without finishing, so the user can edit and submit
            // again.
            if (!StringUtils.isEmpty(tip)) {
                ToastUtils.show(tip);
                MessageUtils.handle(tip);
            }
            //提示框
            messageDialogBuilder = new MessageDialog.MessageDialogBuilder(this)
                    .setMessage(getMessage.getMassage())
                    .setShowMessage(true).setSuccess(false)
                    .setCancelable(false);
            if (messageDialogBuilder != null && messageDialog == null) {
                messageDialog = messageDialogBuilder.create();
                messageDialog.show();
            }
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (messageDialog != null) {
                        messageDialog.cancel();
                        messageDialog = null;
                    }
                }
            }, 2000); //延迟2000毫秒
        }
    }

    /**
     * Used when the submit request errors out, not when the server rejects it; it shows a fixed
     * failure message and clears the dialog after two seconds like the other branches.
     */
    @Override
    public void showCommentFailed() {
        //提示框
        messageDialogBuilder = new MessageDialog.MessageDialogBuilder(this)
                .setMessage("评论失败！")
                .setShowMessage(true).setSuccess(false)
                .setCancelable(false);
        if (messageDialogBuilder != null && messageDialog == null) {
            messageDialog = messageDialogBuilder.create();
            messageDialog.show();
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (messageDialog != null) {
                    messageDialog.cancel();
                    messageDialog = null;
                }
            }
        }, 2000); //延迟2000毫秒
    }

    @Override
    public void showUploadResult(UpdatePhotoEntity photoEntity, String path) {
        // The local file is removed first, whatever the outcome.
        PhotoUtils.clearPhoto(path);
        if (photoEntity.getCode().equals("200")) {
            if (!StringUtils.isEmpty(photoEntity.getData().getUrl())) {
                // currentIndex was set by the slot tap that started this pick, so the URL lands in
                // the matching field. Filling slot 1 reveals slot 2 and filling slot 2 reveals
                // slot 3, so the slots open one at a time.
                if (currentIndex == 1){
                    photo1Url = photoEntity.getData().getUrl();
                    addImg2.setVisibility(View.VISIBLE);
                }else if (currentIndex == 2){
                    photo2Url = photoEntity.getData().getUrl();
                    addImg3.setVisibility(View.VISIBLE);
                }else if (currentIndex == 3){
                    photo3Url = photoEntity.getData().getUrl();
                }
                currentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Application.imageLoader.displayImage(photoEntity.getData().getUrl(), currentImage);
                ToastUtils.show("图片预上传成功!");
            } else
                ToastUtils.show("图片预上传失败!");
        } else {
            if (!StringUtils.isEmpty(photoEntity.getMassage()))
                ToastUtils.show(photoEntity.getMassage());
            else
                ToastUtils.show("图片预上传失败!");
        }
        // Runs after either branch, so a message that MessageUtils.handle accepts is toasted a
        // second time.
        String tip = photoEntity.getMassage();
        if (!StringUtils.isEmpty(tip) && MessageUtils.handle(tip))
            ToastUtils.show(tip);
    }

    @Override
    public void showUploadFailed(String path) {
        ToastUtils.show("图片预上传失败!");
        PhotoUtils.clearPhoto(path);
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

    /**
     * Every view wired in bindEvent is dispatched here by id.
     */
    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.lin_edit:
                hideKeyboard();//隐藏键盘
                break;
            // The slot view and index are recorded before the gallery opens, because the upload
            // result arrives later and only these fields tell showUploadResult which slot to fill.
            // Each pick gets a fresh URI from PhotoUtils.
            case R.id.put_add_img1:
                currentImage = addImg1;
                currentIndex = 1;
                imageUri = PhotoUtils.createImageUri();
                takePhoto.onPickFromGalleryWithCrop(imageUri, cropOptions);
                break;
            case R.id.put_add_img2:
                currentImage = addImg2;
                currentIndex = 2;
                imageUri = PhotoUtils.createImageUri();
                takePhoto.onPickFromGalleryWithCrop(imageUri, cropOptions);
                break;
            case R.id.put_add_img3:
                currentImage = addImg3;
                currentIndex = 3;
                imageUri = PhotoUtils.createImageUri();
                takePhoto.onPickFromGalleryWithCrop(imageUri, cropOptions);
                break;
            // The text must be non-empty and at least five characters: "abcd" gets the too-short
            // tip, while "hello" is sent. Only photo URLs that uploaded are added, so the map
            // carries zero to three photo keys next to "questions".
            case R.id.text_right:
                if (!StringUtils.isEmpty(answerText)) {
                    if (answerText.length() >= 5) {
                        Map<String, Object> messageMap = new HashMap<>();
                        messageMap.put("questions", answerText);
                        if (!StringUtils.isEmpty(photo1Url))
                            messageMap.put("photo1", photo1Url);
                        if (!StringUtils.isEmpty(photo2Url))
                            messageMap.put("photo2", photo2Url);
                        if (!StringUtils.isEmpty(photo3Url))
                            messageMap.put("photo3", photo3Url);
                        presenter.submitAnswer(messageMap);
                    }else
                        ToastUtils.showTip("提问不少于5个字！");
                }else {
                    ToastUtils.showTip("提问不允许为空！");
                }
                break;
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // Hides the soft keyboard for the window of whichever view currently has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the gallery and crop results to TakePhoto, which then calls takeSuccess, takeFail
        // or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    /***********************************
     * 拍照
     **************************************/

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves TakePhoto's pending state alongside the activity state, to be read back in
        // onCreate.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


    /**
     * Creates the instance lazily and wraps it in a proxy bound to this activity as
     * InvokeListener, so each TakePhoto call first passes through invoke for a permission check.
     * The proxy is reused after the first call.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        // The original path of the picked image is what gets uploaded; the presenter removes the
        // file when the upload reports back.
        String photoPath = result.getImage().getOriginalPath();
        new File(photoPath).length();
        presenter.uploadPhoto(photoPath);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        ToastUtils.show("图片获取失败:" + msg);
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the system result into a permission type and replays the stored invokeParam, so
        // the photo call that waited for permission can continue once permission is granted.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /***获取权限结果*/
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a permission request is pending; the call is stored so
        // onRequestPermissionsResult can resume it. Other types are returned without storing
        // anything.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        /***权限检查*/
        return type;
    }

    /**
     * 初始化拍照选项
     */
    private void initTakePhoto() {
        takePhoto = getTakePhoto();
        // The crop is fixed at 1:1 to fit the square slots; setWithOwnCrop(false) leaves cropping
        // to an external crop screen instead of TakePhoto's own.
        cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(false).create();
        // Images are compressed to maxSize 10240 and maxPixel 800 before takeSuccess, and the
        // second argument to onEnableCompress asks TakePhoto to show its progress dialog while
        // compressing.
        compressConfig = new CompressConfig.Builder()
                .setMaxSize(10240)
                .setMaxPixel(800)
                .create();
        takePhoto.onEnableCompress(compressConfig, true);
    }

    @Override
    public void initData() {

    }
}
