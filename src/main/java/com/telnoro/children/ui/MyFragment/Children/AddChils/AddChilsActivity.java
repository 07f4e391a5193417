/*
 * Collects a new record's name, sex, birthday, relationship and optional photo on one form, then
 * hands them to the presenter as a map. Name and relationship come back from separate screens
 * through onActivityResult. Sex comes from a two-item bottom menu, and the birthday comes from a
 * date picker that is given birthText. A photo is taken or picked through TakePhoto with a square
 * crop and compression. takeSuccess uploads the photo at once, and onPhotoUploaded keeps the
 * returned URL in photoUrl, which the confirm click adds to the map.
 */
package com.telnoro.children.ui.MyFragment.Children.AddChils;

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
import com.telnoro.children.ProUtils.RequestCodes;
import com.telnoro.children.ProUtils.TitleBarUtils;
import com.telnoro.children.R;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.UpdatePhotoEntity;
import com.telnoro.children.ui.MyFragment.Children.AddChils.AddChileInfo.AddAndChilsActivity;
import com.telnoro.children.ui.MyFragment.Children.AddChils.AddChileInfo.AddNameActivity;
import com.telnoro.children.ui.MyFragment.Land.LandActivity;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.picker.DatePickerUtils;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.telnoro.children.widget.popwindow.PopupWindow2.BottomMenuFragment;
import com.telnoro.children.widget.popwindow.PopupWindow2.MenuItem;
import com.telnoro.children.widget.popwindow.PopupWindow2.MenuItemClickListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements TakePhoto's result and permission callbacks as well as the presenter's view contract,
 * so one instance receives the photo results, the permission checks and the upload outcomes.
 */
public class AddChilsActivity extends BaseActivity<AddChilsContract.Presenter> implements  TakePhoto.TakeResultListener, InvokeListener,AddChilsContract.View2{

    RxPermissions permissions;                          //动态权限申请
    /**
     * One bottom menu instance serves both the sex picker and the photo picker. Each click
     * replaces its items before showing it, under a different tag for each picker.
     */
    BottomMenuFragment bottomMenu;

    private Context context;
    private View statusBar;                             //状态栏View

    private ImageView collectionIcon;                   //标题右侧第一个按钮
    private ImageView shareIcon;                        //标题右侧第二个按钮
    private LinearLayout backLayout;                            //标题返回按钮
    private TextView titleText;                         //标题文字
    private ImageView backIcon;                         //标题返回按钮
    private RelativeLayout titleLayout;                 //标题栏布局
    private String title;

    public LoadingDialog loadingDialog;                //加载动画

    private RelativeLayout nameLayout;                  //姓名布局
    private TextView nameText;                          //姓名

    private RelativeLayout sexLayout;                   //性别布局
    private TextView sexText;                           //性别

    private RelativeLayout birthLayout;                 //出生布局
    private TextView birthText;                         //出生

    private RelativeLayout andChilsLayout;              //与孩子的关系布局
    private TextView andChilsText;                      //与孩子的关系

    private RelativeLayout photoLayout;                 //头像布局
    private ImageView photoView;                        //头像
    /**
     * Holds the URL from the last successful photo upload. It starts empty, and the confirm step
     * sends a photo only when it is non-empty. A later failed upload leaves the earlier URL in
     * place.
     */
    private String photoUrl = "";
    private LoadingDialog.Builder loadingDialogBuilder; //加载动画

    private Button confirmButton;                       //确认按钮

    /**
     * Created lazily by getTakePhoto and cached, so onCreate, onActivityResult,
     * onSaveInstanceState and the menu clicks all work on the same instance.
     */
    private TakePhoto takePhoto;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    private Uri photoUri;
    /**
     * Set by invoke when a permission check has to wait, then handed back in
     * onRequestPermissionsResult so the pending TakePhoto call can continue.
     */
    private InvokeParam invokeParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creates the TakePhoto instance and gives it the saved state. configureTakePhoto later
        // reuses this instance through getTakePhoto instead of building a new one.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addchils);
    }


    @Override
    public void initViews() {
        initBase();
        setPresenter(new AddChilsPresenter(this));
        context = this;

        statusBar = (View) findViewById(R.id.statusBarView);                                                 //统一的状态栏显示区域
        collectionIcon = (ImageView) findViewById(R.id.title_collection);                                     //标题右侧第一个按钮
        shareIcon = (ImageView) findViewById(R.id.title_share);                                               //标题右侧第二个按钮
        backLayout = (LinearLayout) findViewById(R.id.lin_back);                                             //标题返回按钮
        titleText = (TextView) findViewById(R.id.text_title);                                                 //标题文字
        backIcon = (ImageView) findViewById(R.id.img_back);                                                   //标题返回按钮
        titleLayout = (RelativeLayout) findViewById(R.id.rel_title);                                         //标题栏布局

        nameLayout = (RelativeLayout) findViewById(R.id.rel_myname);                         //姓名布局
        nameText = (TextView) findViewById(R.id.myname);                                     //姓名

        sexLayout = (RelativeLayout) findViewById(R.id.rel_mysex);                          //性别布局
        sexText = (TextView) findViewById(R.id.mysex);                                      //性别

        birthLayout = (RelativeLayout) findViewById(R.id.rel_mybirther);                     //出生布局
        birthText = (TextView) findViewById(R.id.mybirther);                                 //出生

        andChilsLayout = (RelativeLayout) findViewById(R.id.rel_andchils);                   //与孩子的关系布局
        andChilsText = (TextView) findViewById(R.id.andchils);                              //与孩子的关系

        photoLayout = (RelativeLayout) findViewById(R.id.rel_myimg);                        //头像布局
        photoView = (ImageView) findViewById(R.id.myimg);                                  //头像

        confirmButton = (Button) findViewById(R.id.confirm_bt);                             //确认按钮
        initStatusBar();
        // cropOptions is filled here, and both photo menu items pass it to TakePhoto when clicked.
        configureTakePhoto();
    }

    private void initStatusBar() {
        permissions  = new RxPermissions(this);            //动态权限
        title = getResources().getString(R.string.mychile_title);
        // Runs after the default title is loaded so an intent extra can replace it, and before
        // setupTitleBar displays it.
        readIntentTitle();
        TitleBarUtils.setupTitleBar(context, title, titleLayout, titleText,collectionIcon, shareIcon, backIcon);
        statusBar.setBackground(getResources().getDrawable(R.color.lin_org));
        setStatusBarColor(statusBar);
        setupWindow(true);
        initLoadingDialog();
        bottomMenu = new BottomMenuFragment();
    }

    private void readIntentTitle() {
        Bundle bundle = getIntent().getExtras(); //获取intent中的bundle包裹信息
        if(bundle != null){
            // Only a non-null "title" extra overrides the default; a missing bundle or key keeps
            // the resource string.
            if(bundle.getString("title") != null){
                title = bundle.getString("title");
            }
        }
    }

    /**
     * 初始化一个Loading提示框
     */
    private void initLoadingDialog() {
        // The builder and the dialog are each created once. If an exception occurs, only a log
        // line is written and loadingDialog may stay null, so showLoading and hideLoading check
        // for null before using it.
        try {
            if (loadingDialogBuilder == null) {
                loadingDialogBuilder = new LoadingDialog.Builder(this)        //初始化一个加载动画
                        .setMessage(getResources().getString(R.string.loading))
                        .setShowMessage(true)
                        .setCancelable(false);
            }

            if (loadingDialog == null) {
                loadingDialog = loadingDialogBuilder.create();
            }
        } catch (Exception e) {
            LogUtils.log("BaseActivity,Load错误：" + e.toString());
        }
    }

    @Override
    public void onUploadResult(GetMessage getMessage) {
        // Only the code string "200" counts as success and closes the form. Otherwise the server
        // message is shown if there is one, and when MessageUtils.needLogin accepts it the login
        // screen opens with isOtherPage set to "true". An empty message gives only the generic
        // failure toast.
        String code = getMessage.getCode();
        String message = getMessage.getMassage();
        if(code.equals("200")){
            ToastUtils.show("档案上传成功！");
            finish();
        }else {
            if(StringUtils.isEmpty(message)){
                ToastUtils.show("档案上传失败！");
            }else {
                ToastUtils.show(message);
                if(MessageUtils.needLogin(message)){
                    Intent intent = new Intent(this,LandActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("isOtherPage", "true");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }

    }

    @Override
    public void showLoadFailed() {
        ToastUtils.show("档案上传失败！");
    }

    @Override
    public void onPhotoUploaded(UpdatePhotoEntity entity,String path) {
        // The local image that takeSuccess uploaded is deleted first, whether or not the upload
        // worked; onPhotoFailed does the same.
        PhotoUtils.deleteFile(path);
        // photoUrl changes only when the code is "200" and the returned URL is non-empty. For
        // example, code "200" with an empty URL shows the failure toast and keeps the previous
        // photoUrl.
        if(entity.getCode().equals("200")){
            if(!StringUtils.isEmpty(entity.getData().getUrl())){
                photoUrl = entity.getData().getUrl();        //获取返回的图片路径
                ToastUtils.show("图片预上传成功!");
            }else {
                ToastUtils.show("图片预上传失败!");
            }
        }else {
            if(!StringUtils.isEmpty(entity.getMassage())){
                ToastUtils.show(entity.getMassage());
            }else {
                ToastUtils.show("图片预上传失败!");
            }
        }
    }

    @Override
    public void onPhotoFailed(String path) {
        ToastUtils.show("图片预上传失败!");
        PhotoUtils.deleteFile(path);
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();     //显示加载框
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();      //取消加载框
        }
    }

    @Override
    public void bindEvent() {
        // These seven views are exactly the ids that onNoDoubleClick switches on.
        backLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        birthLayout.setOnClickListener(this);
        andChilsLayout.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onPageReady() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees every result first, so capture, gallery and crop results reach its
        // callbacks. The name and relationship branches then need a non-null data intent and both
        // the matching request code and result code.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null ){
            if(requestCode == RequestCodes.NAME_REQUEST && resultCode == RequestCodes.NAME_RESULT){
                String Name = data.getStringExtra("name");
                nameText.setText(Name);
            }else if(requestCode == RequestCodes.RELATION_REQUEST && resultCode == RequestCodes.RELATION_RESULT){
                String andChils = data.getStringExtra("andChils");
                andChilsText.setText(andChils);
            }
        }
    }


    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()){
            case R.id.lin_back:      //标题栏返回按钮

                finish();
                break;
            case R.id.rel_myname:     //姓名
                Intent intentName = new Intent(this,AddNameActivity.class);
                // The "请输入" placeholder becomes an empty string, so the name screen opens blank
                // instead of prefilled with the prompt.
                String nameText1 = nameText.getText().toString();
                if(nameText1.equals("请输入")){
                    nameText1 ="";
                }
                Bundle nameBundle = new Bundle();
                nameBundle.putString("name",nameText1);
                intentName.putExtras(nameBundle);
                startActivityForResult(intentName, RequestCodes.NAME_REQUEST);
                break;
            case R.id.rel_mysex:
                // Each item's listener writes its own label into sexText. The confirm step later
                // compares that text with "男" to pick the gender code.
                List<MenuItem> sexList = new ArrayList<>();
                MenuItem boyItem = new MenuItem();
                boyItem.setText("男");
                boyItem.setType(MenuItem.MenuItemType.COMMON);
                boyItem.setMenuItemOnClickListener(new MenuItemClickListener(bottomMenu,boyItem) {
                    @Override
                    public void onClickMenuItem(View v, MenuItem menuItem) {
                        sexText.setText("男");
                    }
                });

                MenuItem girlItem = new MenuItem();
                girlItem.setText("女");
                girlItem.setType(MenuItem.MenuItemType.COMMON);
                girlItem.setMenuItemOnClickListener(new MenuItemClickListener(bottomMenu,girlItem) {
                    @Override
                    public void onClickMenuItem(View v, MenuItem menuItem) {
                        sexText.setText("女");
                    }
                });

                sexList.add(boyItem);
                sexList.add(girlItem);

                bottomMenu.setMenuItems(sexList);
                bottomMenu.show(getFragmentManager(), "BottomMenuFragment1");
                break;
            case R.id.rel_mybirther:        //出生

                String birsText = birthText.getText().toString();
                // The hint text is replaced by an empty string before opening the picker, so the
                // picker receives either an already chosen date or nothing. birthText is passed in
                // as the view to fill.
                if(getResources().getString(R.string.myinfo_4_hint).equals(birsText)){
                    birsText ="";
                }
                DatePickerUtils.showDatePicker(birsText,birthText, this);
                break;
            case R.id.rel_andchils:
                Intent intentAndChils = new Intent(this,AddAndChilsActivity.class);
                // The relationship screen opens without the current value; its answer arrives in
                // onActivityResult under RELATION_REQUEST.
                startActivityForResult(intentAndChils, RequestCodes.RELATION_REQUEST);
                break;
            case R.id.rel_myimg:        //头像
                List<MenuItem> photoList = new ArrayList<>();
                MenuItem photoItem = new MenuItem();
                photoItem.setText("拍照");
                photoItem.setType(MenuItem.MenuItemType.COMMON);
                photoItem.setMenuItemOnClickListener(new MenuItemClickListener(bottomMenu,photoItem) {
                    @Override
                    public void onClickMenuItem(View v, MenuItem menuItem) {
                        // Each capture gets a new output URI, and the crop uses the square
                        // cropOptions prepared in configureTakePhoto.
                        photoUri = PhotoUtils.createImageUri();
                        takePhoto.onPickFromCaptureWithCrop(photoUri, cropOptions);
                    }
                });


                MenuItem galleryItem = new MenuItem();
                galleryItem.setText("从相册选择图片");
                galleryItem.setType(MenuItem.MenuItemType.COMMON);
                galleryItem.setMenuItemOnClickListener(new MenuItemClickListener(bottomMenu,galleryItem) {
                    @Override
                    public void onClickMenuItem(View v, MenuItem menuItem) {
                        photoUri = PhotoUtils.createImageUri();
                        takePhoto.onPickFromGalleryWithCrop(photoUri, cropOptions);
                    }
                });

                photoList.add(photoItem);
                photoList.add(galleryItem);

                bottomMenu.setMenuItems(photoList);
                bottomMenu.show(getFragmentManager(), "BottomMenuFragment2");
                break;
            case R.id.confirm_bt:         //确认按钮
                String name = nameText.getText().toString();
                String sex = sexText.getText().toString();
                String birsdate = birthText.getText().toString();
                String andchils = andChilsText.getText().toString();
                // The checks run in order and stop at the first failure, so only one toast
                // appears. Each field is compared with its own hint string, and the name also
                // fails when it is empty.
                if(StringUtils.isEmpty(name) || name.equals(getResources().getString(R.string.myinfo_2_hint))){
                    ToastUtils.show("请输入孩子姓名！");
                }else if(sex.equals(getResources().getString(R.string.myinfo_3_hint))){
                    ToastUtils.show("请选择孩子性别！");
                }else if(birsdate.equals(getResources().getString(R.string.myinfo_4_hint))){
                    ToastUtils.show("请选择孩子生日！");
                }else if(andchils.equals(getResources().getString(R.string.myinfo_6_hint))){
                    ToastUtils.show("请选择与孩子的关系！");
                }else {//提交数据
                    Map<String,Object> map = new HashMap<>();
                    map.put("name",name);
                    // The "photo" key is left out of the map entirely when no upload has
                    // succeeded; it is not sent empty.
                    if(!StringUtils.isEmpty(photoUrl))map.put("photo",photoUrl);
                    // Any sex text other than "男" becomes "0": "男" gives "1" and "女" gives "0".
                    map.put("gender",sex.equals("男")? "1" : "0");
                    map.put("birthday",birsdate);
                    map.put("relationship",relationshipCode(andchils));
                    presenter.submitChild(map);
                }

                break;
        }
    }

    /**
     * Maps the seven relationship labels, in order, to "0" through "6". For example, text equal to
     * mychile_andchil_3 gives "2". Text matching none of them gives an empty string.
     */
    private String relationshipCode(String andChils) {
        String code = "";
        if(andChils.equals(getResources().getString(R.string.mychile_andchil_1))) {
            code ="0";
        }else if(andChils.equals(getResources().getString(R.string.mychile_andchil_2))){
            code ="1";
        }else if(andChils.equals(getResources().getString(R.string.mychile_andchil_3))){
            code ="2";
        }else if(andChils.equals(getResources().getString(R.string.mychile_andchil_4))){
            code ="3";
        }else if(andChils.equals(getResources().getString(R.string.mychile_andchil_5))){
            code ="4";
        }else if(andChils.equals(getResources().getString(R.string.mychile_andchil_6))){
            code ="5";
        }else if(andChils.equals(getResources().getString(R.string.mychile_andchil_7))){
            code ="6";
        }
        return code;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto store its in-progress state, so a capture or crop can continue after the
        // activity is recreated; onCreate hands the same bundle back.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Wraps TakePhotoImpl in the TakePhotoInvocationHandler proxy bound to this activity, so calls
     * on it go through invoke for a permission check. This activity is also the result listener.
     * The instance is cached, so every call returns the same object.
     */
    public TakePhoto getTakePhoto(){
        if (takePhoto==null){
            takePhoto= (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this,this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        // The original path is shown in the photo view at once and then uploaded; onPhotoUploaded
        // or onPhotoFailed later deletes the file at that same path.
        String path1 =result.getImage().getOriginalPath();
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The local path is given to the image loader as a file URI.
        Application.imageLoader.displayImage("file:///"+path1, photoView);
        presenter.uploadPhoto(path1);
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
        // Turns the grant results into a permission type and lets the library continue or drop the
        // call that invoke saved in invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // When the check returns WAIT, the param is kept so onRequestPermissionsResult can finish
        // that call once the user answers; any other result is simply returned.
        PermissionManager.TPermissionType type=PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if(PermissionManager.TPermissionType.WAIT.equals(type)){
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * Because getTakePhoto caches, this sets up the instance that onCreate already created: it
     * fills cropOptions and compressConfig and turns compression on.
     */
    private void configureTakePhoto(){
        //获取TakePhoto实例
        takePhoto = getTakePhoto();
        //设置剪裁参数
        cropOptions =  getCropOptions();
        //设置压缩参数
        compressConfig=getCompressOptions();
        //开启压缩
        takePhoto.onEnableCompress(compressConfig,true);
    }

    /**
     * 获取压缩参数
     */
    private CompressConfig getCompressOptions() {
        CompressConfig compressConfig=null;
        // Bounds the compressed output with 10240 as the maximum size and 800 as the maximum pixel
        // dimension, in the units CompressConfig uses.
        compressConfig=new CompressConfig.Builder().setMaxSize(10240)
                .setMaxPixel(800).create();
        return compressConfig;
    }

    /**
     * 设置剪裁参数
     */
    private CropOptions getCropOptions() {
        CropOptions.Builder builder=new CropOptions.Builder();
        // A 1:1 aspect ratio gives a square crop. setWithOwnCrop(false) means the library's
        // bundled cropper is not used.
        builder.setAspectX(1).setAspectY(1);
        builder.setWithOwnCrop(false);
        return builder.create();
    }
}
