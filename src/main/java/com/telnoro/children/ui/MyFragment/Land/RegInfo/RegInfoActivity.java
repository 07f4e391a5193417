/*
 * Collects a new user's profile (password in one mode, nickname, birthday, gender, student type,
 * expectation and an optional avatar) and submits it through the presenter. The intent extra
 * "type" picks the mode: "phoneMessage" shows the password section and sends phone plus password,
 * while "phoneReg" sends the passed userKey and id instead. Avatar picking goes through TakePhoto
 * (camera or gallery, cropped 1:1 and compressed); its takeSuccess callback shows the image and
 * starts an upload, and the URL the server returns is kept in photoUrl for the later submit. The
 * presenter wraps each request in showLoading/hideLoading and reports back through onLandResult,
 * onNetworkError, onPhotoUploaded or onPhotoUploadFailed.
 */
package com.telnoro.children.ui.MyFragment.Land.RegInfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.telnoro.children.R;
import com.telnoro.children.ProUtils.PhotoUtils;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.LandEntity;
import com.telnoro.children.reponse.UpdatePhotoEntity;
import com.telnoro.children.ui.MainActivity;
import com.telnoro.children.view.picker.DatePickerUtils;
import com.telnoro.children.view.RoundImageView;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.telnoro.children.widget.popwindow.PopupWindow2.BottomMenuFragment;
import com.telnoro.children.widget.popwindow.PopupWindow2.MenuItem;
import com.telnoro.children.widget.popwindow.PopupWindow2.MenuItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegInfoActivity extends BaseActivity<CommentContract.Presenter> implements TakePhoto.TakeResultListener, InvokeListener, CommentContract.View2 {
    private View statusBarView;
    private ImageView collectionImage, shareImage;
    private LinearLayout backLayout, regInfo0Layout, photoLayout, yearLayout, monthLayout, dayLayout, studentTypeLayout;
    private TextView titleText, yearText, monthText, dayText, studentTypeText;
    private EditText passwordEdit, nicknameEdit;
    private RoundImageView photoView;
    private Button submitButton;
    private Context context;
    private RadioGroup sexGroup, expectationGroup;
    private RadioButton selectedRadio;
    /**
     * Filled partly from the intent extras in readIntentExtras and partly from the form each time
     * submit is pressed; gender, studentTypeId and expectation keep their previous value (null at
     * first) when no label matches.
     */
    private String phone, password, userKey, userId, type, nickName, birthday, gender, expectation, studentTypeId;
    public LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadingBuilder;
    /**
     * A single menu instance; its two items are rebuilt and replaced on every tap of the photo
     * row.
     */
    BottomMenuFragment bottomMenu;

    private TakePhoto takePhoto;
    /**
     * Held only when the permission check in invoke() answers WAIT, so onRequestPermissionsResult
     * can resume that call after the user responds.
     */
    private InvokeParam invokeParam;
    private Uri imageUri;
    /**
     * Stays empty until an upload returns code "200" with a non-empty URL; submit adds "photo"
     * only when it is non-empty, so a failed upload simply sends no photo.
     */
    private String photoUrl = "";

    //相片压缩和裁剪
    private CropOptions cropOptions;
    private CompressConfig compressConfig;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lets the TakePhoto instance restore whatever it stored in onSaveInstanceState;
        // getTakePhoto creates it on demand here.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reginfo);
    }

    @Override
    public void initViews() {
        // Kept for the student type picker, which is called from inside the click handler.
        context = this;
        statusBarView = findViewById(R.id.statusBarView);

        collectionImage = findViewById(R.id.title_collection);
        shareImage = findViewById(R.id.title_share);
        backLayout = findViewById(R.id.lin_back);
        titleText = findViewById(R.id.text_title);

        regInfo0Layout = findViewById(R.id.lin_reginfo0);
        passwordEdit = findViewById(R.id.ed_password);
        nicknameEdit = findViewById(R.id.ed_nickname);
        submitButton = findViewById(R.id.sub_bt);

        photoLayout = findViewById(R.id.lin_reginfo_photo);
        photoView = findViewById(R.id.my_photo);
        yearLayout = findViewById(R.id.lin_year);
        yearText = findViewById(R.id.text_year);
        monthLayout = findViewById(R.id.lin_month);
        monthText = findViewById(R.id.text_month);
        dayLayout = findViewById(R.id.lin_day);
        dayText = findViewById(R.id.text_day);
        studentTypeLayout = findViewById(R.id.lin_student_type);
        studentTypeText = findViewById(R.id.text_student_type);

        sexGroup = findViewById(R.id.gradio_sex);
        expectationGroup = findViewById(R.id.gradio_expectation);

        bottomMenu = new BottomMenuFragment();

        initBase();

        // The presenter has to be in place before any click, since submit and takeSuccess call it
        // directly.
        setPresenter(new RegInfoPresenter(this));
        initPageTitleBar();
        initLoadingDialog();
        initTakePhoto();
        // Runs after initPageTitleBar, and the password section is made visible only for the
        // "phoneMessage" mode.
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phone = bundle.getString("phone");
            type = bundle.getString("type");
            // Precondition: when extras exist they must carry a non-null "type"; any value other
            // than the two known ones leaves only the shared fields filled.
            if (type.equals("phoneMessage")) {
                titleText.setText(getResources().getString(R.string.new_userreg_title));
                regInfo0Layout.setVisibility(View.VISIBLE);
            } else if (type.equals("phoneReg")) {
                userKey = bundle.getString("userKey");
                userId = bundle.getString("userId");
            }
        }
    }

    /**
     * 消息框
     */
    private void initLoadingDialog() {
        // Builder and dialog are each created only once; an exception is logged, not rethrown, and
        // leaves loadingDialog null, which showLoading and hideLoading tolerate.
        try {
            if (loadingBuilder == null) {
                loadingBuilder = new LoadingDialog.Builder(this).setMessage(getResources().getString(R.string.loading))
                        .setShowMessage(true)
                        .setCancelable(false);
            }

            if (loadingDialog == null) {
                loadingDialog = loadingBuilder.create();
            }
        } catch (Exception e) {
            LogUtils.error("BaseActivity,Load错误：" + e.toString());
        }
    }


    /**
     * 请求返回的数据处理
     */
    @Override
    public void onLandResult(LandEntity result) {
        // An empty message counts as success: the returned user data is saved and MainActivity is
        // started, while this activity stays on the back stack.
        if (StringUtils.isEmpty(result.getMassage())) {
            MessageUtils.saveUserData(result.getData());
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            ToastUtils.show(result.getMassage());
        }
    }

    @Override
    public void onNetworkError() {
        ToastUtils.show("网络故障！");
    }

    /**
     * 文件上传后回调
     */
    @Override
    public void onPhotoUploaded(UpdatePhotoEntity result, String path) {
        // Called first, whatever the outcome, with the same local path passed to the upload.
        PhotoUtils.onUploadFinished(path);
        // Only code "200" with a non-empty URL stores photoUrl; otherwise the server's message is
        // shown, or a generic failure text when it is empty.
        if (result.getCode().equals("200")) {
            if (!StringUtils.isEmpty(result.getData().getUrl())) {
                photoUrl = result.getData().getUrl();
                ToastUtils.show("图片预上传成功!");
            } else {
                ToastUtils.show("图片预上传失败!");
            }
        } else {
            if (!StringUtils.isEmpty(result.getMassage())) {
                ToastUtils.show(result.getMassage());
            } else {
                ToastUtils.show("图片预上传失败!");
            }
        }
    }

    /**
     * 文件上传失败后回调
     */
    @Override
    public void onPhotoUploadFailed(String title) {
        ToastUtils.show("图片预上传失败!");
        PhotoUtils.onUploadFinished(title);
    }

    /**
     * 可以显示加载中。
     */
    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * 当请求服务器结束时，关闭加载中弹窗。
     */
    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    private void initPageTitleBar() {
        titleText.setText(getResources().getString(R.string.new_userreg_title));
        collectionImage.setVisibility(View.GONE);
        shareImage.setVisibility(View.GONE);
        statusBarView.setBackground(getResources().getDrawable(R.color.lin_org));
        setStatusBarColor(statusBarView);
        setLightStatusBar(true);
    }

    @Override
    public void bindEvent() {
        // Each listener is this activity; the id switch in onNoDoubleClick decides what every tap
        // does.
        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        photoLayout.setOnClickListener(this);
        yearLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        dayLayout.setOnClickListener(this);
        studentTypeLayout.setOnClickListener(this);

        studentTypeText.setOnClickListener(this);
    }

    @Override
    public void onEmptyCallback() {

    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.sub_bt:
                hideKeyboard();
                // The password is required only in "phoneMessage" mode; the nickname below is
                // required in both modes.
                if (type.equals("phoneMessage")) {
                    password = passwordEdit.getText().toString();
                    if (StringUtils.isEmpty(password)) {
                        ToastUtils.show("密码不允许为空！");
                        return;
                    }
                }

                nickName = nicknameEdit.getText().toString();
                if (StringUtils.isEmpty(nickName)) {
                    ToastUtils.show("昵称不允许为空！");
                    return;
                }

                // Joined without padding, e.g. "2010", "5" and "3" give "2010-5-3".
                birthday = yearText.getText().toString() + "-" + monthText.getText().toString() + "-" + dayText.getText().toString();

                // Reads the label of the checked button; "男" maps to "1", "女" to "0", and any
                // other label leaves gender unchanged.
                String sex = getRadioText(sexGroup.getCheckedRadioButtonId());
                if (sex.equals("男")) {
                    gender = "1";
                } else if (sex.equals("女")) {
                    gender = "0";
                }

                // The displayed label is compared with four string resources to get ids "1" to
                // "4"; a label matching none leaves studentTypeId unchanged.
                if (studentTypeText.getText().toString().equals(getResources().getString(R.string.studentTypeId_1))) {
                    studentTypeId = "1";
                } else if (studentTypeText.getText().toString().equals(getResources().getString(R.string.studentTypeId_2))) {
                    studentTypeId = "2";
                } else if (studentTypeText.getText().toString().equals(getResources().getString(R.string.studentTypeId_3))) {
                    studentTypeId = "3";
                } else if (studentTypeText.getText().toString().equals(getResources().getString(R.string.studentTypeId_4))) {
                    studentTypeId = "4";
                }

                String expe = getRadioText(expectationGroup.getCheckedRadioButtonId());
                if (expe.equals(getResources().getString(R.string.scoolwork_txt))) {
                    expectation = "1";
                } else if (expe.toString().equals(getResources().getString(R.string.hobby_txt))) {
                    expectation = "2";
                } else if (expe.toString().equals(getResources().getString(R.string.proskills_txt))) {
                    expectation = "3";
                }

                // Identity keys depend on the mode: phone and passWord for "phoneMessage", userKey
                // and id for "phoneReg"; the profile fields below are sent in both.
                Map<String, Object> map = new HashMap<>();
                if (type.equals("phoneMessage")) {
                    map.put("passWord", password);
                    map.put("phone", phone);
                } else if (type.equals("phoneReg")) {
                    map.put("userKey", userKey);
                    map.put("id", userId);
                }
                if (!StringUtils.isEmpty(photoUrl)) {
                    map.put("photo", photoUrl);
                }
                map.put("birthday", birthday);
                map.put("gender", gender);
                map.put("expectation", expectation);
                map.put("nickName", nickName);
                map.put("studentTypeId", studentTypeId);

                presenter.submitRegInfo(map);

                break;
            case R.id.lin_reginfo_photo:
                hideKeyboard();
                List<MenuItem> items = new ArrayList<>();
                MenuItem menuItem = new MenuItem();
                menuItem.setText("拍照");
                menuItem.setStyle(MenuItem.MenuItemType.COMMON);
                menuItem.setMenuItemOnClickListener(new MenuItemClickListener(bottomMenu, menuItem) {
                    @Override
                    public void onClickMenuItem(View v, MenuItem menuItem) {
                        // A fresh target Uri is made for each pick and handed to TakePhoto
                        // together with the shared 1:1 crop options.
                        imageUri = PhotoUtils.createImageUri();
                        //拍照后裁剪
                        takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
                    }
                });
                MenuItem menuItem2 = new MenuItem();
                menuItem2.setText("从相册选择图片");
                menuItem2.setStyle(MenuItem.MenuItemType.COMMON);
                menuItem2.setMenuItemOnClickListener(new MenuItemClickListener(bottomMenu, menuItem2) {
                    @Override
                    public void onClickMenuItem(View v, MenuItem menuItem) {
                        imageUri = PhotoUtils.createImageUri();
                        //相册选择后裁剪
                        takePhoto.onPickFromGalleryWithCrop(imageUri, cropOptions);
                    }
                });
                items.add(menuItem);
                items.add(menuItem2);
                bottomMenu.setMenuItems(items);
                // Uses the platform fragment manager, so BottomMenuFragment has to be a platform
                // fragment.
                bottomMenu.show(getFragmentManager(), "BottomMenuFragment2");

                break;
            case R.id.lin_year:
                hideKeyboard();
                // The current text is parsed as the picker's start value, and the picker writes
                // its choice back into the same TextView, which submit later reads.
                DatePickerUtils.showYearPicker(Integer.parseInt(yearText.getText().toString()), yearText, this);
                break;
            case R.id.lin_month:
                hideKeyboard();
                DatePickerUtils.showMonthPicker(Integer.parseInt(monthText.getText().toString()), monthText, this);
                break;
            case R.id.lin_day:
                hideKeyboard();
                DatePickerUtils.showDayPicker(Integer.parseInt(dayText.getText().toString()), dayText, this);
                break;
            case R.id.lin_student_type:
            case R.id.text_student_type:
                // Reached from both the row and the text itself; the keyboard is not hidden for
                // this picker.
                DatePickerUtils.showStudentTypePicker(studentTypeText, context);
                break;
            default:
                break;
        }
    }

    /**
     * 在一个radioGroup中查找那一个radio被点中
     */
    private String getRadioText(int id) {
        // Looks the id up across the whole activity, so it works for any group's checked button
        // id.
        selectedRadio = (RadioButton) findViewById(id);
        String radioText = selectedRadio.getText().toString();
        return radioText;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Does nothing when no view has focus, since there is no window token to hide from.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = getCurrentFocus();
        if (focused != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Wraps TakePhotoImpl in TakePhotoInvocationHandler bound to this activity as InvokeListener,
     * so calls made through the returned instance pass through invoke() for permission checks.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to TakePhoto, which turns camera, gallery and crop results
        // into takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {

        String path = result.getImage().getOriginalPath();
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Application.imageLoader.displayImage("file:///" + path, photoView);

        presenter.uploadPhoto(path);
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
        // Maps the grant results to a permission type, then lets PermissionManager resume or drop
        // the pending invokeParam saved by invoke().
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a permission request has gone out, so the call is parked in invokeParam until
        // onRequestPermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    private void initTakePhoto() {
        takePhoto = getTakePhoto();
        // A 1:1 aspect ratio shared by the camera and gallery paths.
        cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(false).create();
        // Limits are 50 * 1024 = 51200 bytes and 500 pixels, applied to images TakePhoto returns.
        compressConfig = new CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(500).create();
        takePhoto.onEnableCompress(compressConfig, true);
    }
}
