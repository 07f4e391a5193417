/*
 * Lets the signed-in user edit their avatar, nickname and sex, starting from the values held in
 * application.userInfo. Tapping the avatar opens a photo selector, and the activity then reacts to
 * AlertInfoEvent messages on the EventBus. Type 1 opens a crop screen for the given path, and type
 * 2 uploads the file. A successful upload keeps the returned key in photo, which the save button
 * sends along with the nickname and sex. When the save succeeds, the shared userInfo is updated
 * and the screen closes.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.bean.UserInfo;
import com.telnoro.children.event.AlertInfoEvent;
import com.telnoro.children.popup.SexPopup;
import com.telnoro.children.response.ModifyUserInfoResponse;
import com.telnoro.children.response.UploadFileTokenResponse;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.QiniuUtils;
import com.telnoro.children.utils.ScreenUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class AlertInfoActivity extends BaseActivity {

    private TextView tvBack,tvTitle,tvSex,tvSave,tvPhone;
    private ImageView ivHead;
    private EditText etNickName;

    private SexPopup sexPopup;
    /**
     * Event msgType that asks for the crop screen; the upload type 2 is compared as a bare literal
     * in subscribeEvent.
     */
    private final int CROP_PHOTO = 1;

    /**
     * Storage key of the last successful avatar upload; it stays null until an upload completes,
     * so saving without a new picture sends null for the photo.
     */
    private String photo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so subscribeEvent only receives events
        // while this screen exists.
        EventBus.getDefault().register(this);
        tvTitle.setText("编辑资料");
        UserInfo userInfo = application.userInfo;
        // With no user loaded, the fields keep their layout defaults, but the EventBus
        // registration above has already happened.
        if (userInfo==null){
            return;
        }
        ImageLoad.loadNetCircleCrop(AlertInfoActivity.this,userInfo.getUserPhote(),ivHead);
        tvPhone.setText(userInfo.getPhone());
        etNickName.setText(userInfo.getNickname());
        // Sex 0 is shown as female and any other value as male; submitUserInfo maps the text back,
        // so 0 is saved as 0 and any other value is saved as 1.
        if (userInfo.getSex()==0){
            tvSex.setText("女");
        }else {
            tvSex.setText("男");
        }
    }

    /**
     * Only launches the selector with the isSetUserPhoto flag; the chosen image arrives later
     * through subscribeEvent, not as an activity result.
     */
    private void doCrop() {
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.putExtra("isSetUserPhoto",true);
        startActivity(intent);
    }

    @Subscribe
    public void subscribeEvent(AlertInfoEvent alertInfoEvent) {
        // Any msgType other than 1 or 2 is ignored.
        if (alertInfoEvent.msgType==CROP_PHOTO){
            //裁剪头像
            Intent intent = new Intent(application, CutPhotoActivity.class);
            intent.putExtra("photoPath",alertInfoEvent.photo);
            startActivity(intent);
        }else if (alertInfoEvent.msgType==2){
            //上传图片
            uploadImage(alertInfoEvent.photo);
        }
    }

    /**
     * Two asynchronous steps: first an upload token is fetched from the API, then the file at
     * imagePath is sent through QiniuUtils with that token. The key and the avatar change only
     * when the upload reports OK, so the displayed image and photo stay in step.
     */
    private void uploadImage(String imagePath) {
        ApiService.apiService(application).fileToken(new ApiListener<UploadFileTokenResponse>() {
            @Override
            public void onSuccess(UploadFileTokenResponse response) {
                QiniuUtils qiniuUtils = new QiniuUtils();
                qiniuUtils.upload(imagePath, response.getData(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()){
                            photo = key;
                            // Redraws from the local file instead of downloading the uploaded
                            // copy.
                            ImageLoad.loadLocalCircleCrop(application,imagePath,ivHead);
                            ToastUtils.showRight(application,"图片上传成功");
                        }else {
                            ToastUtils.showError(application,"图片上传失败");
                        }
                    }
                });
            }
            @Override
            public void onFailure(UploadFileTokenResponse response, String message) {
                ToastUtils.showError(application,"图片上传失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()){
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvSex:
                ScreenUtils.hideSoftKey(AlertInfoActivity.this);
                // Built once and reused; its selectSex override writes the chosen label into
                // tvSex, which is the text submitUserInfo reads back.
                if(sexPopup==null){
                    sexPopup = new SexPopup(this) {
                        @Override
                        public void selectSex(String name) {
                            tvSex.setText(name);
                        }
                    };
                }
                sexPopup.show(tvPhone);
                break;
            case R.id.tvSave:
                submitUserInfo();
                break;
            case R.id.ivHead:
                doCrop();
                break;
            default:
                break;
        }
    }

    private void submitUserInfo() {
        String nickName = etNickName.getText().toString();
        if (StringUtils.isEmpty(nickName)){
            ToastUtils.showError(application,"昵称不可以为空");
            return;
        }
        int sex = 0;
        if (!"女".equals(tvSex.getText().toString())){
            sex = 1;
        }
        ApiService.apiService(application).modifyUserInfo(photo, nickName, sex, null, new ApiListener<ModifyUserInfoResponse>() {
            @Override
            public void onSuccess(ModifyUserInfoResponse response) {
                ToastUtils.showRight(application,"保存成功");
                ModifyUserInfoResponse.DataBean data = response.getData();
                // Without data the success toast still shows, but userInfo stays unchanged and the
                // screen stays open.
                if (data==null){
                    return;
                }
                UserInfo userInfo = application.userInfo;
                if (userInfo!=null){
                    // Copies the server's returned values, not the local inputs, into the shared
                    // userInfo.
                    userInfo.setSex(data.getGender());
                    userInfo.setNickname(data.getNickname());
                    userInfo.setUserPhote(data.getPhoto());
                }
                finish();
            }
            @Override
            public void onFailure(ModifyUserInfoResponse response, String message) {
                ToastUtils.showError(application,message);
            }
        });
    }

    @Override
    public void initUI() {
        tvBack = (TextView)findViewById(R.id.tvBack);
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        ivHead = findViewById(R.id.ivHead);
        tvPhone = findViewById(R.id.tvPhone);
        etNickName = findViewById(R.id.etNickName);
        tvSex = findViewById(R.id.tvSex);
        tvSave = findViewById(R.id.tvSave);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        tvSex.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        ivHead.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.alert_info_activity;
    }
}
