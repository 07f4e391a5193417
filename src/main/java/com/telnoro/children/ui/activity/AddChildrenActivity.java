/*
 * Shows a child profile form that either creates a new child or, when the intent extra
 * "childrenId" is nonzero, loads and edits an existing one. In edit mode onCreate fetches the
 * record and fills the fields. Clicks open popups for sex, birthday and family role, or an image
 * selector whose result arrives as an ImageSelectorCallEvent. uploadImage gets an upload token,
 * sends the file through QiniuUtils and keeps the returned key in photo. tvSave then validates the
 * fields and calls updateChildren or saveChildren; creation also requires a photo, and update
 * sends childrenId.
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
import com.telnoro.children.api.resp.ChildrenDetailResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.event.ImageSelectorCallEvent;
import com.telnoro.children.popup.FamilyRolePopup;
import com.telnoro.children.popup.SexPopup;
import com.telnoro.children.popup.YmdPopup;
import com.telnoro.children.response.UploadFileTokenResponse;
import com.telnoro.children.utils.CollectionUtils;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.QiniuUtils;
import com.telnoro.children.utils.ScreenUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

//添加小孩
public class AddChildrenActivity extends BaseActivity {

    private TextView tvBack;
    private TextView tvTitle;
    private ImageView ivSex;
    private ImageView ivBirthday;
    private TextView tvSex;
    private TextView tvBirthday;
    private ImageView ivPic;
    private ImageView ivRole;
    private TextView tvRole;
    private TextView tvSave;
    private EditText etNickName;
    /**
     * Relationship code shared by the role popup, the loaded detail and both save calls; null
     * means not chosen yet, which both save paths reject.
     */
    private Integer roleId;
    /**
     * Storage key of the image uploaded on this screen, set only in uploadImage's success branch;
     * it stays null until an upload succeeds, even when editing an existing child.
     */
    private String photo;
    /**
     * Zero, also the default when the extra is missing, means a new child; any other value is the
     * record being edited and selects updateChildren over saveChildren.
     */
    private int childrenId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so subscribeEvent receives the image selector result; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        // tvTitle is assigned only in initUI, so that must have run before this line.
        tvTitle.setText("孩子档案");

        childrenId = getIntent().getIntExtra("childrenId",0);

        if(childrenId != 0){

            ApiService.apiService(application).childrenDetail(childrenId, new ApiListener<ChildrenDetailResp>() {
                @Override
                public void onSuccess(ChildrenDetailResp response) {
                    ChildrenDetailResp.DataBean bean = response.getData();
                    // A response without data leaves the form empty instead of failing.
                    if(bean == null){
                        return;
                    }
                    etNickName.setText(bean.getName());
                    // Gender 1 shows 男 and every other value shows 女, the inverse of the
                    // conversion in the save methods.
                    if(bean.getGender() == 1){
                        tvSex.setText("男");
                    }else{
                        tvSex.setText("女");
                    }
                    // Strips a midnight time part, e.g. "2015-06-01 00:00:00" becomes
                    // "2015-06-01", so the field holds a date only, like the text the birthday
                    // popup writes.
                    tvBirthday.setText(bean.getBirthday().replace("00:00:00","").trim());

                    ImageLoad.loadNet(application,bean.getPhoto(),ivPic);

                    // Keeps the raw code so saving without reopening the role popup sends the same
                    // value back.
                    roleId = bean.getRelationship();
                    tvRole.setText(intToRoleName(roleId));
                }

                // A failed load is ignored, leaving the form blank for the user to fill.
                @Override
                public void onFailure(ChildrenDetailResp response, String message) {

                }
            });

        }

    }

    @Override
    public void initUI() {

        tvBack = (TextView) findViewById(R.id.tvBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivSex = (ImageView) findViewById(R.id.ivSex);
        ivBirthday = (ImageView) findViewById(R.id.ivBirthday);
        ivRole = (ImageView) findViewById(R.id.ivRole);
        tvSex = (TextView) findViewById(R.id.tvSex);
        tvBirthday = (TextView) findViewById(R.id.tvBirthday);
        tvRole = (TextView) findViewById(R.id.tvRole);
        tvSave = (TextView) findViewById(R.id.tvSave);
        etNickName = (EditText) findViewById(R.id.etNickName);
        ivPic = (ImageView) findViewById(R.id.ivPic);
    }

    @Override
    public void setOnClickListener() {

        tvBack.setOnClickListener(this);
        ivSex.setOnClickListener(this);
        tvSex.setOnClickListener(this);
        tvBirthday.setOnClickListener(this);
        ivBirthday.setOnClickListener(this);
        ivRole.setOnClickListener(this);
        tvRole.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        ivPic.setOnClickListener(this);
    }

    @Override
    public void noDoubleClick(View v) {

        // Sex, birthday and role each have an icon and a text view; the empty cases fall through
        // so both views open the same popup.
        switch (v.getId()){

            case R.id.tvBack:
                finish();
                break;

            case R.id.ivSex:

            case R.id.tvSex:

                // Closes the keyboard opened by the nickname field before showing a popup.
                ScreenUtils.hideSoftKey(this);

                new SexPopup(this) {

                    @Override
                    public void selectSex(String sex) {

                        tvSex.setText(sex);
                    }
                }.show(tvTitle);

                break;

            case R.id.ivBirthday:

            case R.id.tvBirthday:

                ScreenUtils.hideSoftKey(this);

                new YmdPopup(this) {

                    @Override
                    public void selectYmd(String year, String month, String ymd) {

                        // The popup's three parts are joined with dashes into one string, which is
                        // sent unchanged as birthday when saving.
                        tvBirthday.setText(year+"-"+month+"-"+ymd);
                    }
                }.show(tvTitle);

                break;

            case R.id.ivPic:

                Intent intent_selector = new Intent(AddChildrenActivity.this, ImageSelectorActivity.class);
                // Limits the selector to one image; the choice comes back through EventBus, not as
                // an activity result.
                intent_selector.putExtra("max_image", 1);
                startActivity(intent_selector);

                break;

            case R.id.ivRole:

            case R.id.tvRole:

                ScreenUtils.hideSoftKey(this);

                new FamilyRolePopup(this) {

                    @Override
                    public void save(FamilyRolePopup.Role role) {

                        tvRole.setText(role.getName());
                        // The id, not the shown name, is what gets saved.
                        roleId = role.getId();
                    }
                }.show(tvTitle);

                break;

            case R.id.tvSave:

                // The mode follows childrenId as read in onCreate.
                if(childrenId != 0){
                    updateChildren();
                }else{
                    saveChildren();
                }

                break;

        }

    }

    /**
     * 订阅事件
     */
    @Subscribe
    public void subscribeEvent(ImageSelectorCallEvent event){

        // Only type 1 carries the chosen image list; other types are ignored.
        switch (event.msgType){

            case 1:

                List<String> photoPaths = event.imageList;

                // Only the first path is used, matching the one-image limit; an empty list does
                // nothing.
                if(CollectionUtils.isNotEmpty(photoPaths)){
                    uploadImage(photoPaths.get(0));
                }

                break;
        }
    }
    /**
     * Requests an upload token from the API, then uploads the file with it. The preview changes
     * only after the upload succeeds, so a failure keeps the old picture and the old photo value.
     */
    private void uploadImage(final String imagePath){

        ApiService.apiService(application).fileToken(new ApiListener<UploadFileTokenResponse>() {
            @Override
            public void onSuccess(UploadFileTokenResponse response) {

                QiniuUtils qiniuUtils = new QiniuUtils();
                qiniuUtils.upload(imagePath, response.getData(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {

                        if(info.isOK()){
                            // The key, not the local path, is what the save calls send as photo.
                            photo = key;

                            ImageLoad.loadLocalCircleCrop(application,imagePath,ivPic);
                            ToastUtils.showRight(application,"图片上传成功");
                        }else{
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

    /**
     * Maps relationship codes to display names: 0 to 3 are named guardians, and any other code,
     * e.g. 7, shows 其他监护人.
     */
    private String intToRoleName (int roleId){

        switch (roleId){

            case 0:
                return "妈妈";
            case 1:
                return "爸爸";
            case 2:
                return "爷爷/外公";
            case 3:
                return "奶奶/外婆";
            default:
                return "其他监护人";
        }

    }

    //更新小孩信息
    private void updateChildren(){

        // The checks run in screen order and stop at the first missing value, so each tap shows at
        // most one error toast.
        String name = etNickName.getText().toString();

        if(StringUtils.isEmpty(name)){
            ToastUtils.showError(this,"请设置昵称");
            return;
        }

        String sex = tvSex.getText().toString();
        if(StringUtils.isEmpty(sex)){
            ToastUtils.showError(this,"请设置性别");
            return;
        }

        String birthday = tvBirthday.getText().toString();
        if(StringUtils.isEmpty(birthday)){
            ToastUtils.showError(this,"请设置生日");
            return;
        }

        if(roleId == null){
            ToastUtils.showError(this,"请设置角色");
            return;
        }

        int gender = 0;//0代表女性

        // Only the exact text 男 gives 1; any other text, such as 女, keeps 0.
        if(sex.equals("男")){
            gender = 1;
        }

        // photo may still be null here when no new picture was uploaded, since unlike saveChildren
        // this path has no photo check.
        ApiService.apiService(application).updateChildren(childrenId, name, photo, gender, birthday, roleId, new ApiListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {

                //标记需要重新加载小孩档案
                application.setLoadChildrenSuccess(false);

                ToastUtils.showRight(application,"保存成功");
                finish();
            }

            @Override
            public void onFailure(BaseResponse response, String message) {
                ToastUtils.showError(application,message);
            }
        });

    }

    private void saveChildren(){

        // Creating a child requires an uploaded photo, checked before any other field.
        if(StringUtils.isEmpty(photo)){
            ToastUtils.showError(application,"请点击头像区域添加头像");
            return;
        }

        String name = etNickName.getText().toString();

        if(StringUtils.isEmpty(name)){
            ToastUtils.showError(this,"请设置昵称");
            return;
        }

        String sex = tvSex.getText().toString();
        if(StringUtils.isEmpty(sex)){
            ToastUtils.showError(this,"请设置性别");
            return;
        }

        String birthday = tvBirthday.getText().toString();
        if(StringUtils.isEmpty(birthday)){
            ToastUtils.showError(this,"请设置生日");
            return;
        }

        if(roleId == null){
            ToastUtils.showError(this,"请设置角色");
            return;
        }

        int gender = 0;//0代表女性

        if(sex.equals("男")){
            gender = 1;
        }

        ApiService.apiService(application).saveChildren(name, photo, gender, birthday, roleId, new ApiListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {

                //标记需要重新加载小孩档案
                application.setLoadChildrenSuccess(false);

                ToastUtils.showRight(application,"保存成功");
                finish();
            }

            @Override
            public void onFailure(BaseResponse response, String message) {
                ToastUtils.showError(application,message);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int layoutId() {
        return R.layout.add_children_activity;
    }
}
