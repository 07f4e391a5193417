/*
 * Shows one child's profile (name, gender, birthday, relationship, photo), requested by id through
 * the presenter. It lets the user replace the photo or submit the record's id through the delete
 * button. findViews attaches a ChilsInfoPresenter, reads the "id" and "isFlag" extras and asks for
 * the child, and the reply fills the views through showChildInfo. A new photo is captured or
 * picked through the TakePhoto library, shown locally and uploaded. On success, the whole profile,
 * with the new photo URL and the other fields read back from the screen, is sent through
 * presenter.loadMessage, and showUploadResult closes the screen when its reply carries code "200".
 */
package com.telnoro.children.ui.MyFragment.Children.ChilsdrensInfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.telnoro.children.ProUtils.TitleBarUtils;
import com.telnoro.children.R;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.ChilsInfoEntity;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.UpdatePhotoEntity;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.telnoro.children.widget.popwindow.PopupWindow2.BottomMenuFragment;
import com.telnoro.children.widget.popwindow.PopupWindow2.MenuItem;
import com.telnoro.children.widget.popwindow.PopupWindow2.MenuItem.MenuItemType;
import com.telnoro.children.widget.popwindow.PopupWindow2.MenuItemClickListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChilsInfoActivity extends BaseActivity<ChilsInfoContract.Presenter>
        implements TakePhoto.TakeResultListener,InvokeListener, ChilsInfoContract.View2 {

    /**
     * Created lazily by getTakePhoto; photo calls and lifecycle forwarding all go through this one
     * instance.
     */
    private TakePhoto takePhoto;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    private Uri imageUri;
    /**
     * Saved by invoke when a permission check has to wait, then handed back to PermissionManager
     * in onRequestPermissionsResult so the pending photo action can continue.
     */
    private InvokeParam invokeParam;
    private Button deleteButton;

    RxPermissions rxPermissions;
    BottomMenuFragment bottomMenu; // 拍照选择弹出菜单
    private LoadingDialog.Builder loadingBuilder;
    public LoadingDialog loadingDialog;

    private Context context;
    private View statusBarView;
    private RelativeLayout titleLayout;
    private LinearLayout backLayout;
    private TextView titleText;
    private ImageView collectionIcon;
    private ImageView shareIcon;
    private ImageView backIcon;

    private RelativeLayout nameLayout;
    private TextView nameText;
    private RelativeLayout genderLayout;
    private TextView genderText;
    private RelativeLayout birthdayLayout;
    private TextView birthdayText;
    private RelativeLayout relationLayout;
    private TextView relationText;
    private RelativeLayout photoLayout;
    private ImageView photoImage;

    private String childId; // 孩子档案ID
    /**
     * Read from the "isFlag" extra; the delete branch refuses the action when it equals "1".
     */
    private String isFlag; // 为"1"时不可删除

    /**
     * Set from the upload response just before the profile map is built in showPhotoUploaded.
     */
    private String photoUrl = "";
    /**
     * True until showChildInfo receives code "200", and set back to true when a load fails; the
     * delete button checks it so its request is made only once the profile is on screen.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto receives the saved state before the base class runs, matching
        // onSaveInstanceState, so the library can restore its own state when the activity is
        // recreated.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chils_info);
    }

    @Override
    public void findViews() {
        loading = true;
        // The presenter must be attached before loadChildInfo is called below.
        initMvp();
        attachPresenter(new ChilsInfoPresenter(this));
        context = this;
        statusBarView = findViewById(R.id.statusBarView);
        collectionIcon = this.findViewById(R.id.title_collection);
        shareIcon = this.findViewById(R.id.title_share);
        backLayout = (LinearLayout)findViewById(R.id.lin_back);
        titleText = (TextView) findViewById(R.id.text_title);
        backIcon = (ImageView)findViewById(R.id.img_back);
        titleLayout = (RelativeLayout) findViewById(R.id.rel_title);

        nameLayout = (RelativeLayout) findViewById(R.id.rel_myname);
        nameText = (TextView) findViewById(R.id.myname);
        genderLayout = (RelativeLayout) findViewById(R.id.rel_mysex);
        genderText = (TextView) findViewById(R.id.mysex);
        birthdayLayout = (RelativeLayout) findViewById(R.id.rel_mybirther);
        birthdayText = (TextView) findViewById(R.id.mybirther);
        relationLayout = (RelativeLayout) findViewById(R.id.rel_andchils);
        relationText = (TextView) findViewById(R.id.andchils);
        photoLayout = (RelativeLayout) findViewById(R.id.rel_myimg);
        photoImage = (ImageView) findViewById(R.id.myimg);
        deleteButton = (Button) findViewById(R.id.delete_bt);

        initPageTitleBar();
        // Extras are read before the load request, so childId is the passed id, or null when no
        // extras came in.
        readIntentExtras();
        presenter.loadChildInfo(childId);
        // Photo options are set last; the menu actions in onNoDoubleClick rely on takePhoto and
        // cropOptions being ready.
        initTakePhotoOptions();
    }

    /**
     * 读取Intent数据
     */
    private void readIntentExtras() {
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null){
            childId = bundle.getString("id");
            isFlag = bundle.getString("isFlag");
        }
    }

    /**
     * 初始化标题栏
     */
    private void initPageTitleBar() {
        rxPermissions=new RxPermissions(this);

        String titleName = getResources().getString(R.string.mychile_info_title);
        TitleBarUtils.init(context,titleName,titleLayout,titleText,collectionIcon,shareIcon,backIcon);
        statusBarView.setBackground(getResources().getDrawable(R.color.lin_org));
        setStatusBarColor(statusBarView);
        setLightStatusBar(true);

        initLoadingDialog();
        // One menu fragment is kept and reused; its items are rebuilt on each photo tap.
        bottomMenu = new BottomMenuFragment();
    }

    private void initLoadingDialog() {
        try{
            // The builder and dialog are each created only once; the back key may dismiss the
            // dialog but touches outside it do not. Any exception is logged and leaves
            // loadingDialog null, which showLoading and hideLoading check for.
            if(loadingBuilder== null){
                loadingBuilder = new LoadingDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false);
            }
            if(loadingDialog == null)
                loadingDialog = loadingBuilder.create();
        }catch (Exception e){
            LogUtils.error("BaseActivity,Load错误："+e.toString());
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindEvent() {
        backLayout.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards camera, gallery and crop results to TakePhoto, which then calls takeSuccess,
        // takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()){
            case R.id.lin_back:
                this.finish();
                break;
            case R.id.rel_myimg:
                final List<MenuItem> menuItems = new ArrayList<>();
                MenuItem menuItem1 = new MenuItem();
                menuItem1.setTitle("拍照");
                menuItem1.setType(MenuItemType.COMMON);
                menuItem1.setMenuItemOnClickListener(new MenuItemClickListener(bottomMenu, menuItem1) {
                    @Override
                    public void onClickMenuItem(View v, MenuItem data) {
                        // A new output URI is requested for each pick and passed with the square
                        // crop options.
                        imageUri = PhotoUtils.createImageUri();
                        takePhoto.onPickFromCaptureWithCrop(imageUri,cropOptions);
                    }
                });

                MenuItem menuItem2 = new MenuItem();
                menuItem2.setTitle("从相册选择图片");
                menuItem2.setType(MenuItemType.COMMON);
                menuItem2.setMenuItemOnClickListener(new MenuItemClickListener(bottomMenu, menuItem2) {
                    @Override
                    public void onClickMenuItem(View v, MenuItem data) {
                        imageUri = PhotoUtils.createImageUri();
                        takePhoto.onPickFromGalleryWithCrop(imageUri,cropOptions);

                    }
                });

                menuItems.add(menuItem1);
                menuItems.add(menuItem2);

                bottomMenu.setMenuItems(menuItems);
                bottomMenu.show(getFragmentManager(), "BottomMenuFragment2");
                break;
            case R.id.delete_bt:
                // The action is allowed only after the profile has loaded; otherwise a toast
                // reports that the child data could not be fetched.
                if(!loading){
                    if(isFlag.equals("1")){
                        ToastUtils.show("该项不可删除！");
                    }else{
                        // The map carries only the child id, sent through presenter.updateMessage.
                        Map<String,Object> map = new HashMap<>();
                        map.put("id",childId);
                        presenter.updateMessage(map);
                    }
                }else{
                    ToastUtils.show("孩子资料获取失败！");
                }
                break;
        }
    }

    /**
     * 将孩子与用户之间的关系转为编码
     */
    private String toRelationshipCode(String andchilName) {
        // Turns the display names that AddAndChilsActivity returns back into codes "0" to "6" in
        // the same order; for example, the mychile_andchil_3 text gives "2", and a name matching
        // none gives "".
        String relationshipCode = "";
        if(andchilName.equals(getResources().getString(R.string.mychile_andchil_1))){
            relationshipCode = "0";
        }else if(andchilName.equals(getResources().getString(R.string.mychile_andchil_2))){
            relationshipCode = "1";
        }else if(andchilName.equals(getResources().getString(R.string.mychile_andchil_3))){
            relationshipCode = "2";
        }else if(andchilName.equals(getResources().getString(R.string.mychile_andchil_4))){
            relationshipCode = "3";
        }else if(andchilName.equals(getResources().getString(R.string.mychile_andchil_5))){
            relationshipCode = "4";
        }else if(andchilName.equals(getResources().getString(R.string.mychile_andchil_6))){
            relationshipCode = "5";
        }else if(andchilName.equals(getResources().getString(R.string.mychile_andchil_7))){
            relationshipCode = "6";
        }

        return relationshipCode;
    }

    @Override
    public void showChildInfo(ChilsInfoEntity entity) {
        String code = entity.getCode();
        String errorMessage = entity.getMassage();
        // Only the string "200" counts as success; any other code keeps the delete button blocked
        // and shows the server message, or a fallback text when it is empty.
        if(code.equals("200")){
            loading = false;
            ChilsInfoEntity info = entity;
            nameText.setText(info.getData().getChildrenArchives().getName());
            genderText.setText(info.getData().getChildrenArchives().getGender());
            relationText.setText(info.getData().getChildrenArchives().getRelationship());
            photoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Application.imageLoader.displayImage(info.getData().getChildrenArchives().getPhoto(),photoImage);
            birthdayText.setText(info.getData().getChildrenArchives().getBirthday());
        }else{
            loading = true;
            if(!StringUtils.isEmpty(errorMessage)){
                ToastUtils.show(errorMessage);
                MessageUtils.show(errorMessage);
            }else{
                ToastUtils.show("图片上传失败！");
            }
        }
    }

    @Override
    public void showLoadChildInfoFailed() {
        loading = true;
        ToastUtils.show("获取孩子资料失败！");
    }

    /**
     * Handles the reply to the full profile submission: on "200" the screen closes, otherwise the
     * server message is shown both as a toast and through MessageUtils, or a fallback toast is
     * shown when the message is empty.
     */
    @Override
    public void showUploadResult(GetMessage getMessage) {
        String code = getMessage.getCode();
        String errorMessage = getMessage.getMassage();
        if(code.equals("200")){
            ToastUtils.show("图片上传成功！");
            finish();
        }else{
            if(!StringUtils.isEmpty(errorMessage)){
                ToastUtils.show(errorMessage);
                MessageUtils.show(errorMessage);
            }else{
                ToastUtils.show("图片上传失败！");
            }
        }
    }

    @Override
    public void showArchiveUploadFailed() {
        ToastUtils.show("档案上传失败！");
    }

    @Override
    public void showPhotoUploaded(UpdatePhotoEntity entity, String path) {
        // The local photo file is deleted as soon as any response arrives, success or not;
        // showPhotoUploadFailed also deletes it on failure.
        PhotoUtils.deleteFile(path);
        if(entity.getCode().equals("200")){
            // An empty URL counts as a failed pre-upload, and nothing is submitted.
            if(!StringUtils.isEmpty(entity.getData().getUrl())){
                photoUrl = entity.getData().getUrl();
                Map<String,Object> map = new HashMap<>();
                map.put("id",childId);
                if(!StringUtils.isEmpty(photoUrl)){
                    map.put("photo",photoUrl);
                }
                // The other fields are read back from the on-screen text, so they carry whatever
                // showChildInfo last displayed.
                map.put("name",nameText.getText().toString());
                // Gender text equal to "男" is sent as "1"; any other text, including empty, is
                // sent as "0".
                map.put("gender",genderText.getText().toString().equals("男") ? "1" : "0");
                map.put("birthday",birthdayText.getText().toString());
                // A relationship label that matches none of the seven resources is sent as "".
                map.put("relationship",toRelationshipCode(relationText.getText().toString()));
                presenter.loadMessage(map);
            }else{
                ToastUtils.show("图片预上传失败!");
            }
        }else{
            if(!StringUtils.isEmpty(entity.getMassage())){
                ToastUtils.show(entity.getMassage());
            }else{
                ToastUtils.show("图片预上传失败!");
            }
        }
    }

    @Override
    public void showPhotoUploadFailed(String path) {
        ToastUtils.show("图片预上传失败!");
        PhotoUtils.deleteFile(path);
    }

    @Override
    public void showLoading() {
        if(loadingDialog!= null){
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if(loadingDialog!= null){
            loadingDialog.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The implementation is wrapped so that TakePhoto calls first pass through invoke
            // below for a permission check.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * 获取图片成功
     */
    @Override
    public void takeSuccess(TResult result) {
        String photoPath = result.getImage().getOriginalPath();
        photoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The local file is shown right away with a file URI prefix while the upload runs.
        Application.imageLoader.displayImage("file:///"+photoPath, photoImage);
        // Starts the upload chain, whose outcome arrives in showPhotoUploaded or
        // showPhotoUploadFailed.
        presenter.uploadPhoto(photoPath);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        ToastUtils.show("图片获取失败:"+msg);
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Converts the raw permission result into a TPermissionType and lets PermissionManager
        // resume or drop the call stored in invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a WAIT result stores the call; other types are returned without saving it.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * 初始化拍照参数
     */
    private void initTakePhotoOptions() {
        takePhoto = getTakePhoto();
        // Square crop with aspect 1:1, and the library's own crop screen turned off.
        cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(false).create();
        // 50 * 1024 = 51200 is passed as the size limit and 800 as the largest pixel dimension for
        // compression.
        compressConfig = new CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(800).create();
        takePhoto.onEnableCompress(compressConfig, true);
    }

}
