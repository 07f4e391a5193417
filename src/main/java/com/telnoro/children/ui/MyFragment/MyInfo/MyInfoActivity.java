/*
 * Profile editing screen for nickname, gender, birthday and avatar. On start it shows the saved
 * user data, then asks the server for fresh data and redraws the fields when that data arrives. A
 * new avatar is captured or picked through TakePhoto with a square crop and compression, shown at
 * once and uploaded in the background; the returned path is kept in photoUrl. Save checks the
 * three text fields and sends them with photoUrl. When the reply message contains the success
 * word, the local user record is updated and the screen closes. The overrides at the end pass the
 * lifecycle, activity result and permission callbacks on to TakePhoto.
 */
package com.telnoro.children.ui.MyFragment.MyInfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.db.GreenDB.DAO.UserDao;
import com.telnoro.children.db.GreenDB.Entity.UserEntity;
import com.telnoro.children.reponse.GetMess;
import com.telnoro.children.reponse.GetUserInfo;
import com.telnoro.children.reponse.UpdatePhotoEntity;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.picker.DatePickerUtils;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.telnoro.children.widget.popwindow.PopupWindow2.BottomMenuFragment;
import com.telnoro.children.widget.popwindow.PopupWindow2.MenuItem;
import com.telnoro.children.widget.popwindow.PopupWindow2.MenuItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户信息修改页面
 */

public class MyInfoActivity extends BaseActivity<MyInfoContract.Presenter> implements TakePhoto.TakeResultListener,InvokeListener,MyInfoContract.View2 {

    /**
     * Obtained only through getTakePhoto, so every call on it passes through the
     * permission-checking proxy.
     */
    private TakePhoto takePhoto;
    /**
     * Kept when a permission check returns WAIT, so that onRequestPermissionsResult can hand the
     * pending TakePhoto call back to the permission manager.
     */
    private InvokeParam invokeParam;
    /**
     * A single menu instance reused on every avatar tap; its items are replaced each time.
     */
    BottomMenuFragment bottomMenu;

    public LoadingDialog loadingDialog;

    private Context context;

    private View statusBar;

    /**
     * 确定按钮
     */
    private TextView rightText;

    private ImageView backImage;

    private RelativeLayout titleLayout;

    private ImageView avatarImage;

    private RelativeLayout avatarLayout;

    private EditText nicknameEdit;

    private RelativeLayout nicknameLayout;

    private TextView sexText;

    private RelativeLayout sexLayout;

    private TextView birthdayText;

    private RelativeLayout birthdayLayout;

    private TextView phoneText;

    private LinearLayout infoLayout;

    /**
     * Set only when Save is tapped and read again in onUpdateResult to update the local user.
     * gender keeps its previous value when the sex text is neither 男 nor 女.
     */
    private String birthday, gender, nickname;
    private LoadingDialog.Builder loadingBuilder;
    /**
     * 获取到的图片路径
     */
    private String photoUrl = "";
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    /**
     * A new target URI is created for each capture or gallery pick.
     */
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle bundle) {
        // TakePhoto restores its saved state from the bundle before the activity itself is
        // created.
        getTakePhoto().onCreate(bundle);
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_userinfo);
    }

    @Override
    public void findViews() {
        context = this;
        statusBar = findViewById(R.id.statusBarView);
        rightText = (TextView) findViewById(R.id.text_right);
        backImage = (ImageView) findViewById(R.id.img_left);
        titleLayout = (RelativeLayout) findViewById(R.id.rel_title);
        infoLayout = (LinearLayout) findViewById(R.id.lin_userinf);
        nicknameEdit = (EditText) findViewById(R.id.ed_nickname);
        avatarImage = (ImageView) findViewById(R.id.myimg);
        avatarLayout = (RelativeLayout) findViewById(R.id.rel_myimg);
        sexText = (TextView) findViewById(R.id.mysex);
        sexLayout = (RelativeLayout) findViewById(R.id.rel_mysex);
        birthdayText = (TextView) findViewById(R.id.mybirther);
        birthdayLayout = (RelativeLayout) findViewById(R.id.rel_mybirther);
        phoneText = (TextView) findViewById(R.id.myphone);
        nicknameLayout = (RelativeLayout) findViewById(R.id.rel_mynick_name);

        initToolbar();
        // The presenter and the loading dialog are set up before initPageViews, which calls the
        // presenter at once.
        attachPresenter(new MyInfoPresenter(this));
        createLoadingDialog();
        bottomMenu = new BottomMenuFragment();
        // Must run before any avatar menu tap, since it sets cropOptions and enables compression.
        initTakePhoto();
        initPageViews();
    }

    private void initPageViews() {
        // 焦点失去
        nicknameEdit.clearFocus();

        titleLayout.setBackground(getResources().getDrawable(R.color.white));
        rightText.setText(getResources().getString(R.string.save_txt));

        // 状态栏位置
        statusBar.setBackground(getResources().getDrawable(R.color.white));
        setStatusBarColor(statusBar);
        setStatusBarLightMode(true);

        // Fills the fields from the saved user data first, so the screen is not blank while
        // loadUserInfo waits. onUserInfoLoaded saves the reply and redraws the same fields
        // afterwards.
        presenter.showUserInfo(avatarImage,nicknameEdit,birthdayText,sexText,phoneText);
        // 从服务端获取
        presenter.loadUserInfo();
        // Placing the cursor after the last character lets typing continue the current nickname.
        // For example, a length of 4 puts the cursor at index 4.
        Editable etext = nicknameEdit.getText();
        // 将编辑区的光标置于最后面
        Selection.setSelection(etext,etext.length());
    }

    private void createLoadingDialog() {
        // The builder and the dialog are made once. A failure is logged and leaves loadingDialog
        // null, which showLoading and hideLoading tolerate.
        try {
            if (loadingBuilder == null) {
                loadingBuilder = new LoadingDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.loading))
                        .setShowMessage(true)
                        .setCancelable(false);
            }
            if (loadingDialog == null) {
                loadingDialog = loadingBuilder.create();
            }
        } catch (Exception e) {
            LogUtils.log("BaseActivity,Load错误：" + e.toString());
        }
    }


    @Override
    public void onPhotoUploaded(UpdatePhotoEntity updatePhotoEntity, String photoPath) {
        // The local image file is deleted before the reply is checked, so it is gone whatever the
        // outcome.
        PhotoUtils.deletePhoto(photoPath);
        // Only code "200" with a non-empty url stores photoUrl. Otherwise photoUrl keeps its
        // earlier value, and the server message or a generic text is shown.
        if(updatePhotoEntity.getCode().equals("200")){
            if(!StringUtils.isEmpty(updatePhotoEntity.getData().getUrl())){
                this.photoUrl = updatePhotoEntity.getData().getUrl();
                ToastUtils.show("图片预上传成功!");
            } else {
                ToastUtils.show("图片预上传失败!");
            }
        }else {
            if(!StringUtils.isEmpty(updatePhotoEntity.getMassage())){
                ToastUtils.show(updatePhotoEntity.getMassage());
            } else {
                ToastUtils.show("图片预上传失败!");
            }
        }
    }

    @Override
    public void onPhotoUploadFailed(String photoPath) {
        ToastUtils.show("图片预上传失败!");
        PhotoUtils.deletePhoto(photoPath);
    }

    @Override
    public void onUpdateResult(GetMess mess) {

        // Success is judged by whether the message text contains 成功, not by a code.
        if(mess.getMassage().contains("成功")){
            UserEntity user = MessageUtils.getUser();
            user.setBirthday(birthday);
            user.setGender(gender);
            user.setNickname(nickname);
            // photoUrl stays empty unless an upload succeeded, so the stored photo changes only
            // after a new avatar. The server path is prefixed with the image host.
            if(!StringUtils.isEmpty(photoUrl)) user.setPhoto("http://image.example/" + photoUrl);
            // The local user record is updated before finish, so the saved user matches what was
            // just sent.
            UserDao.getInstance().updateContacts(user);
            finish();
        }
        // Runs after both success and failure; in the success case finish has already been
        // requested.
        MessageUtils.handleMessage(mess.getMassage());
        ToastUtils.showText(mess.getMassage());
    }

    @Override
    public void onNetworkError() {
        ToastUtils.showText("网络故障！");
    }


    @Override
    public void onUserInfoLoaded(GetUserInfo getUserInfo) {
        // A non-empty message is treated as an error and is only shown. The data is saved and
        // redrawn only when the message is empty.
        if(!StringUtils.isEmpty(getUserInfo.getMassage())){
            String massage = getUserInfo.getMassage();
            MessageUtils.handleMessage(massage);
            ToastUtils.showText(massage);
        } else {
            MessageUtils.saveUserInfo(getUserInfo);
            presenter.showUserInfo(avatarImage,nicknameEdit,birthdayText,sexText,phoneText);
        }

    }

    @Override
    public void onServerError() {
        ToastUtils.showText("网络故障！");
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
    public void bindEvent() {
        backImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
    }

    @Override
    public void onComplete() {
        //完成回调
    }

    @Override
    public void takeCancel() {
        //取消回调
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.text_right:
                //保存资料，跳转到主界面，并且返回更新数据
                birthday = StringUtils.trim(birthdayText.getText().toString());
                String sex = StringUtils.trim(sexText.getText().toString());
                // Maps 男 to "1" and 女 to "0"; any other text leaves gender unchanged.
                if(sex.equals("男")){
                    gender = "1";
                } else if(sex.equals("女")){
                    gender = "0";
                }
                // The checks below run in the order nickname, sex, birthday, and the first empty
                // field stops the save with its own toast.
                nickname = StringUtils.trim(nicknameEdit.getText().toString());

                // 判断各个输入框状态
                if(StringUtils.isEmpty(nickname)){
                    ToastUtils.showText("昵称为空！");
                    return;
                }
                if(StringUtils.isEmpty(sex)){
                    ToastUtils.showText("性别为空！");
                    return;
                }
                if(StringUtils.isEmpty(birthday)){
                    ToastUtils.showText("出生日期为空！");
                    return;
                }

                Map<String,Object> map = new HashMap<>();
                map.put("birthday",birthday);
                map.put("gender", gender);
                map.put("nickname", nickname);
                // The photo value is photoUrl, which is the empty string when no new avatar was
                // uploaded.
                map.put("photo", photoUrl);

                presenter.updateInfo(map);
                break;
            case R.id.rel_myimg:
                // 拍照获取图片
                // 焦点失去
                nicknameEdit.clearFocus();
                // Both items are rebuilt on every tap. Each one creates a new photoUri and starts
                // a capture or a gallery pick with the shared square crop options.
                List<MenuItem> menuItems = new ArrayList<>();
                MenuItem menuItem = new MenuItem();
                menuItem.setText("拍照");
                menuItem.setStyle(MenuItem.MenuItemType.COMMON);
                menuItem.setMenuItemOnClickListener(new MenuItemClickListener(bottomMenu,menuItem) {
                    @Override
                    public void onClickMenuItem(View v, MenuItem menuItem) {
                        photoUri = PhotoUtils.createPhotoUri();
                        takePhoto.onPickFromCaptureWithCrop(photoUri, cropOptions);
                    }
                });
                MenuItem menuItem1 = new MenuItem();
                menuItem1.setText("从相册选择图片");
                menuItem1.setStyle(MenuItem.MenuItemType.COMMON);
                menuItem1.setMenuItemOnClickListener(new MenuItemClickListener(bottomMenu,menuItem1) {
                    @Override
                    public void onClickMenuItem(View v, MenuItem menuItem) {
                        photoUri = PhotoUtils.createPhotoUri();
                        takePhoto.onPickFromGalleryWithCrop(photoUri, cropOptions);
                    }
                });

                menuItems.add(menuItem);
                menuItems.add(menuItem1);
                bottomMenu.setMenuItems(menuItems);

                bottomMenu.show(getFragmentManager(), "BottomMenuFragment2");
                hideKeyboard();
                break;
            case R.id.rel_mysex:
                // 焦点失去
                nicknameEdit.clearFocus();
                // 选择性别
                hideKeyboard();
                // sexText is passed to the picker, and Save later reads whatever text it holds.
                DatePickerUtils.showSexPicker("性别",sexText,context);

                break;

            case R.id.rel_mybirther:
                // 焦点失去
                nicknameEdit.clearFocus();
                hideKeyboard();
                //弹出时间选择队话框
                DatePickerUtils.showDatePicker(birthdayText.getText().toString(),birthdayText,context);
                break;

            case R.id.lin_userinf:
                // 焦点失去
                nicknameEdit.clearFocus();
                hideKeyboard();
                break;

            case R.id.rel_mynick_name:
                // Falls through to default, which only breaks.
                nicknameEdit.setFocusable(true);

            default:
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page resume to the analytics agent.
        MobclickAgent.onResume(this);
    }

    private void hideKeyboard() {
        View focusView = getCurrentFocus();
        if (focusView != null) {
            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }



    /**
     * 保存拍照状态
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // TakePhoto stores its state in the bundle before the activity's own state is saved, so
        // onCreate can restore it.
        getTakePhoto().onSaveInstanceState(bundle);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Lazily builds TakePhotoImpl and binds it through TakePhotoInvocationHandler, with this
     * activity as InvokeListener. Calls through the returned proxy therefore reach invoke for a
     * permission check. onCreate calls this before super.onCreate, so the proxy exists from the
     * start.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results go back to TakePhoto, which then reports through takeSuccess,
        // takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void takeSuccess(TResult result) {
        // 获取到压缩图地址，无压缩图时使用原图地址
        String photoPath =  result.getImage().getCompressPath();
        // An empty compressed path falls back to the original file path.
        if (StringUtils.isEmpty(photoPath)) photoPath = result.getImage().getOriginalPath();
        avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The local file is shown at once as a preview while uploadPhoto sends it. The upload
        // callbacks later delete that file.
        Application.imageLoader.displayImage("file:///" + photoPath, avatarImage);
        presenter.uploadPhoto(photoPath);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        ToastUtils.show("图片获取失败:" + msg);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The system result is turned into a TakePhoto permission type and handed, together with
        // the saved invokeParam, to handlePermissionsResult.
        PermissionManager.TPermissionType type =
                PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type;
        // WAIT means a runtime permission request is pending. The parameters are kept so the call
        // can go on once onRequestPermissionsResult arrives.
        type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * 初始化拍照参数
     */
    private void initTakePhoto() {
        takePhoto = getTakePhoto();
        // An aspect ratio of 1 by 1 gives a square avatar.
        cropOptions = new CropOptions.Builder()
                .setAspectX(1)
                .setAspectY(1)
                .setWithOwnCrop(false)
                .create();
        // The size limit is 50 * 1024 = 51200 and the pixel limit is 500. Compression is enabled
        // on takePhoto, so takeSuccess checks the compressed path first.
        compressConfig = new CompressConfig.Builder()
                .setMaxSize(50 * 1024)
                .setMaxPixel(500)
                .create();
        takePhoto.onEnableCompress(compressConfig, true);
    }


}
