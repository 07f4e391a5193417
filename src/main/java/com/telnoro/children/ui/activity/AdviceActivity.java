/*
 * Collects feedback text plus photos, previewed in three slots, and submits them through the
 * feedback API. A text watcher keeps a character counter against 140. Photos are chosen in
 * PhotoSelectorActivity after a storage permission request and arrive as a CommentEvent. Each
 * chosen image gets its own token request and upload, and the returned keys accumulate in photos.
 * The event handler, the upload callbacks and submit share pickGeneration and pendingUploads, so a
 * newer pick discards late results from an older one and submission waits until uploads finish.
 */
package com.telnoro.children.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.event.CommentEvent;
import com.telnoro.children.response.FeedBackResponse;
import com.telnoro.children.response.UploadFileTokenResponse;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.Permission;
import com.telnoro.children.utils.QiniuUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

//意见反馈
public class AdviceActivity extends BaseActivity {

    private TextView tvBack;
    private ImageView iv01;
    private ImageView iv02;
    private ImageView iv03;
    private EditText etContent;
    private TextView tvUploadPhoto;
    private TextView tvSubmit;
    private TextView tvTextCount;
    /**
     * Storage keys of successfully uploaded images, in completion order rather than pick order,
     * sent with the feedback.
     */
    private List<String> photos;
    private int imageCount = 0;
    /**
     * Incremented on each new pick; an upload callback that captured an older value returns
     * without effect.
     */
    private int pickGeneration = 0;
    /**
     * Uploads started but not finished for the current pick; submit refuses while this is above
     * zero.
     */
    private int pendingUploads = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        photos = new ArrayList<>();

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String content = etContent.getText().toString();

                int count = 0;

                if(!StringUtils.isEmpty(content)){
                    count = content.length();
                }

                // Shows the length against 140, e.g. 12 characters give 12/140; the number is only
                // displayed, not enforced here.
                tvTextCount.setText(count+"/140");

            }
        });

    }

    @Override
    public void initUI() {

        tvBack = (TextView) findViewById(R.id.tvBack);
        iv01 = (ImageView) findViewById(R.id.iv01);
        iv02 = (ImageView) findViewById(R.id.iv02);
        iv03 = (ImageView) findViewById(R.id.iv03);
        etContent = (EditText) findViewById(R.id.etContent);
        tvUploadPhoto = (TextView) findViewById(R.id.tvUploadPhoto);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvTextCount = (TextView) findViewById(R.id.tvTextCount);

    }

    @Override
    public void setOnClickListener() {

        tvBack.setOnClickListener(this);
        tvUploadPhoto.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

    }

    @Override
    public void noDoubleClick(View v) {

        switch (v.getId()){

            case R.id.tvBack:
                finish();
                break;

            case R.id.tvSubmit:

                submit();

                break;

            case R.id.tvUploadPhoto:

                if(imageCount > 3){
                    ToastUtils.showError(application,"最多只可以上传三张图片");
                    return;
                }

                // The selector opens only if read access to external storage is granted; a refusal
                // shows a toast.
                Permission.request(this, new Permission.PermissionListener() {
                    @Override
                    public void accept() {

                        Intent intent = new Intent(AdviceActivity.this,PhotoSelectorActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void reject() {

                        ToastUtils.showError(application, "请打开文件访问权限");
                    }
                },Manifest.permission.READ_EXTERNAL_STORAGE);

                break;

        }

    }

    @Subscribe
    public void subcribeEvent(CommentEvent event){

        if(event.msgType == 1){

            // INVISIBLE rather than GONE keeps each slot's space in the layout, so
            // setImageViewHeight can read a width.
            iv01.setVisibility(View.INVISIBLE);
            iv02.setVisibility(View.INVISIBLE);
            iv03.setVisibility(View.INVISIBLE);
            // A new pick replaces the last one.
            photos.clear();
            // Bumping the generation before resetting the counter makes callbacks from the
            // previous pick ignore themselves. For example, two old uploads still running cannot
            // bring a fresh count of 3 down to 1.
            pickGeneration++;
            pendingUploads = 0;

            List<String> imageLists = event.imageList;

            if(imageLists != null){

                // The index is 1-based so it names the preview slot: the first path goes to iv01.
                // Paths past the third still upload and add keys but get no preview.
                for (int i = 1; i <= imageLists.size() ; i++) {

                    uploadImage(imageLists.get(i-1),i);
                }

            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //把图片高度设为与宽度相同
    private void setImageViewHeight(ImageView iv){

        ViewGroup.LayoutParams params = iv.getLayoutParams();
        // Squares the view using its current width; before the view is laid out that width is 0.
        params.height = iv.getWidth();
        iv.setLayoutParams(params);

    }

    private void submit(){

        String content = etContent.getText().toString();

        if(StringUtils.isEmpty(content)){
            ToastUtils.showError(application,"请输入反馈内容");
            return;
        }

        // Prevents sending a photo list that lacks keys still being uploaded.
        if(pendingUploads > 0){
            ToastUtils.showError(application,"图片上传中，请稍候");
            return;
        }

        // With no successful uploads, the feedback is sent with an empty list.
        ApiService.apiService(application).feedback(photos, content, new ApiListener<FeedBackResponse>() {
            @Override
            public void onSuccess(FeedBackResponse response) {

                ToastUtils.showRight(application,"意见反馈成功");
                finish();
            }

            @Override
            public void onFailure(FeedBackResponse response, String message) {

                ToastUtils.showError(application,"意见反馈失败");
            }
        });

    }

    private void uploadImage(final String imagePath,final int imageNum){

        // Captures the pick this upload belongs to, which both callbacks below compare against.
        final int generation = pickGeneration;
        pendingUploads++;

        ApiService.apiService(application).fileToken(new ApiListener<UploadFileTokenResponse>() {
            @Override
            public void onSuccess(UploadFileTokenResponse response) {

                QiniuUtils qiniuUtils = new QiniuUtils();
                qiniuUtils.upload(imagePath, response.getData(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {

                        if(generation != pickGeneration){
                            return;
                        }
                        // Counted down on success and on failure, so a failed image does not block
                        // submit.
                        pendingUploads--;

                        if(info.isOK()){

                            photos.add(key);

                            // imageNum only selects the slot; the key was added above regardless
                            // of it.
                            if(imageNum == 1){
                                iv01.setVisibility(View.VISIBLE);
                                ImageLoad.loadLocal(application,imagePath,iv01);
                                setImageViewHeight(iv01);
                            }else if(imageNum == 2){
                                iv02.setVisibility(View.VISIBLE);
                                ImageLoad.loadLocal(application,imagePath,iv02);
                                setImageViewHeight(iv02);
                            }else if(imageNum == 3){
                                iv03.setVisibility(View.VISIBLE);
                                ImageLoad.loadLocal(application,imagePath,iv03);
                                setImageViewHeight(iv03);
                            }

                        }else{
                            ToastUtils.showError(application,"图片上传失败");
                        }

                    }
                });



            }

            @Override
            public void onFailure(UploadFileTokenResponse response, String message) {
                // A stale token failure is dropped the same way as a stale upload result.
                if(generation != pickGeneration){
                    return;
                }
                pendingUploads--;
                ToastUtils.showError(application,"图片上传失败");

            }
        });

    }

    @Override
    public int layoutId() {
        return R.layout.advice_activity;
    }
}
