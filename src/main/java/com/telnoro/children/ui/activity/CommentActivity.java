/*
 * Lets the user write a comment with a star rating and up to three photos, then submit it for an
 * order, an organisation or a course. Photo picks arrive as CommentEvents through EventBus, which
 * is registered in onCreate and unregistered in onDestroy. Each pick clears the previous state and
 * starts one token-plus-upload chain per image. Finished uploads add their keys to photos and show
 * the local file in a numbered slot, and pickGeneration lets callbacks from an older pick be
 * dropped. submitComment sends whatever keys photos holds at that moment, choosing the endpoint
 * from the intent extras read in onCreate.
 */
package com.telnoro.children.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.event.CommentEvent;
import com.telnoro.children.response.OrderCommentResponse;
import com.telnoro.children.response.SaveCommentResponse;
import com.telnoro.children.response.UploadFileTokenResponse;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.Permission;
import com.telnoro.children.utils.QiniuUtils;
import com.telnoro.children.utils.ScreenUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity {

    private TextView tvBack;
    private TextView tvUploadPhoto;
    private ImageView iv01;
    private ImageView iv02;
    private ImageView iv03;
    private RatingBar rb;
    private EditText etContent;
    private TextView tvSubmit;

    private int orgId;

    private String orderSn;
    private String orgCode;

    private Context context;

    private int imageCount = 1;

    private int courseId;

    private List<String> photos;

    // Bumped on every new pick so uploads from an earlier pick can be ignored.
    private int pickGeneration;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without the extras, orgId becomes 0 and courseId becomes -1; submitComment tests for -1
        // to choose between an organisation comment and a course comment.
        orgId = intent.getIntExtra("orgId",0);
        courseId = intent.getIntExtra("courseId", -1);
        orderSn = intent.getStringExtra("orderSn");
        orgCode = intent.getStringExtra("orgCode");

        // Registered here and unregistered in onDestroy, so subcribeEvent can be called for as
        // long as the screen exists.
        EventBus.getDefault().register(this);
        photos = new ArrayList<>();
        context = this;
    }

    @Subscribe
    public void subcribeEvent(CommentEvent commentEvent){
        // Only msgType 1 is handled; any other CommentEvent leaves the slots and photos untouched.
        if (commentEvent.msgType == 1){
            iv01.setVisibility(View.INVISIBLE);
            iv02.setVisibility(View.INVISIBLE);
            iv03.setVisibility(View.INVISIBLE);
            // A new pick replaces the last one.
            photos.clear();
            // Uploads still running from the previous pick captured the old value, so their
            // completions will no longer match.
            pickGeneration++;

            final List<String> mImageList = commentEvent.imageList;
            if (mImageList != null){
                // Slots are 1-based, so the first image goes to slot 1. Images after the third
                // still upload, but no slot shows them.
                for (int i = 1; i <= mImageList.size(); i++) {
                    uploadImage(mImageList.get(i - 1),i);
                }
            }
        }
    }

    private void uploadImage(final String imagePath, final int imageNum) {
        // Captured now so that the completion handler can tell whether a newer pick started while
        // this upload was running.
        final int generation = pickGeneration;
        ApiService.apiService(application).fileToken(new ApiListener<UploadFileTokenResponse>() {
            @Override
            public void onSuccess(UploadFileTokenResponse resp) {
                QiniuUtils utils = new QiniuUtils();
                // Each image fetches its own upload token before uploading, so one image's token
                // failure does not stop the others.
                utils.upload(imagePath, resp.getData(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // A stale completion is dropped completely: no key is added, no slot is
                        // shown and no error toast appears.
                        if (generation != pickGeneration){
                            return;
                        }
                        if (info.isOK()){
                            // photos follows completion order, not slot order. A new selection
                            // clears it, so it holds the keys of the last pick only.
                            photos.add(key);
                            // Example: if four uploads succeed, the fourth key pushes out the
                            // earliest, leaving three.
                            if (photos.size() > 3){
                                photos.remove(0);
                            }
                            // The slot comes from imageNum, not from completion order, so the
                            // image shown in iv02 need not match photos.get(1).
                            if (imageNum == 1){
                                iv01.setVisibility(View.VISIBLE);
                                ImageLoad.loadLocal(context,imagePath,iv01);
                                ScreenUtils.setImageViewHeightEqualsWidth(iv01);
                            }else if (imageNum == 2){
                                iv02.setVisibility(View.VISIBLE);
                                ImageLoad.loadLocal(context,imagePath,iv02);
                                ScreenUtils.setImageViewHeightEqualsWidth(iv02);
                            }else if (imageNum == 3){
                                iv03.setVisibility(View.VISIBLE);
                                ImageLoad.loadLocal(context,imagePath,iv03);
                                ScreenUtils.setImageViewHeightEqualsWidth(iv03);
                            }
                        }else {
                            // A failed upload only shows a toast; its slot stays hidden and no key
                            // is kept.
                            ToastUtils.showError(context,"图片上传失败");
                        }
                    }
                });
            }

            @Override
            public void onFailure(UploadFileTokenResponse resp, String errMsg) {
                // A token failure shows a toast without checking the generation, so it can appear
                // even for a pick that has since been replaced.
                ToastUtils.showError(context,"图片上传失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from delivering events to this finished activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void noDoubleClick(View v) {
        int id = v.getId();
        if (id == R.id.tvBack){
            finish();
        }else if (id == R.id.tvUploadPhoto){
            if (imageCount > 3){
                ToastUtils.showError(context,"最多只可以上传三张图片");
                return;
            }
            // Storage read permission is needed before the photo picker opens; if it is refused,
            // only a toast is shown.
            Permission.request(this, new Permission.PermissionListener() {
                @Override
                public void accept() {
                    Intent intent = new Intent(CommentActivity.this, PhotoSelectorActivity.class);
                    startActivity(intent);
                }

                @Override
                public void reject() {
                    ToastUtils.showError(context,"请打开文件访问权限");
                }
            },Manifest.permission.READ_EXTERNAL_STORAGE);
        }else if (id == R.id.tvSubmit){
            submitComment();
        }
    }

    private void submitComment() {
        String content = etContent.getText().toString();
        // Empty content stops the submission before any request goes out; the rating is sent as
        // the bar reports it, which can be 0.
        if (StringUtils.isEmpty(content)){
            ToastUtils.showError(this,"请输入评论内容");
            return;
        }
        float level = rb.getRating();

        // An order number takes priority: when orderSn is set, the order endpoint is used even if
        // a courseId was given.
        if (!StringUtils.isEmpty(orderSn)){
            // photos is passed as it stands at tap time, so images whose uploads have not finished
            // yet are left out.
            ApiService.apiService(application).orderComment(photos, content,level,courseId,orgId,orgCode,orderSn,new ApiListener<OrderCommentResponse>() {
                @Override
                public void onSuccess(OrderCommentResponse resp) {
                    // Unlike the other two branches, this one closes the screen without posting a
                    // CommentEvent.
                    ToastUtils.showRight(context,"评论成功");
                    finish();
                }

                @Override
                public void onFailure(OrderCommentResponse resp, String errMsg) {
                    ToastUtils.showError(context,errMsg);
                }
            });
        }else if (courseId == -1){
            ApiService.apiService(application).commentOrg(photos, content,level,orgId,orgCode,new ApiListener<SaveCommentResponse>() {
                @Override
                public void onSuccess(SaveCommentResponse resp) {
                    ToastUtils.showRight(context,"评论成功");
                    // A CommentEvent goes out to EventBus subscribers before the screen closes.
                    EventBus.getDefault().post(new CommentEvent());
                    finish();
                }

                @Override
                public void onFailure(SaveCommentResponse resp, String errMsg) {
                    ToastUtils.showError(context,errMsg);
                }
            });
        }else {
            // Otherwise a real course id is present, and the comment targets that course together
            // with orgId and orgCode.
            ApiService.apiService(application).commentCourse(photos, content,level,courseId,orgId,orgCode,new ApiListener<SaveCommentResponse>() {
                @Override
                public void onSuccess(SaveCommentResponse resp) {
                    ToastUtils.showRight(context,"评论成功");
                    EventBus.getDefault().post(new CommentEvent());
                    finish();
                }

                @Override
                public void onFailure(SaveCommentResponse resp, String errMsg) {
                    ToastUtils.showError(context,errMsg);
                }
            });
        }
    }

    @Override
    public void initUI() {
        tvUploadPhoto = findViewById(R.id.tvUploadPhoto);
        tvBack = findViewById(R.id.tvBack);
        iv01 = findViewById(R.id.iv01);
        iv02 = findViewById(R.id.iv02);
        iv03 = findViewById(R.id.iv03);
        tvSubmit = findViewById(R.id.tvSubmit);
        rb = findViewById(R.id.rb);
        etContent = findViewById(R.id.etContent);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit label turns grey while the text is empty and switches to the submit
                // colour once there is content; this only changes the colour, and submitComment
                // checks for empty content again itself.
                String content = etContent.getText().toString();
                if (StringUtils.isEmpty(content)){
                    tvSubmit.setTextColor(ContextCompat.getColor(application,R.color.color999999));
                }else {
                    tvSubmit.setTextColor(ContextCompat.getColor(application,R.color.submit));
                }
            }
        });
    }

    @Override
    public void setOnClickListener() {
        tvUploadPhoto.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.comment_activity;
    }
}
