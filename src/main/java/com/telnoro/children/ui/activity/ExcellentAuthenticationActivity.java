/*
 * Shows and submits the current user's application for famous-teacher certification. onCreate
 * requests the existing application, fills the form and, for a passed or refused status, locks the
 * fields and styles the progress indicator. A selected photo arrives as an
 * ExcellentTeacherAuthEvent and is uploaded in two steps: fetch an upload token, then send the
 * file to Qiniu storage. The returned key is kept in pic, which submit sends with the three text
 * fields. The edit button toggles: its first tap unlocks the form and its second tap submits.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.ExcellentTeacherApplyInfoResp;
import com.telnoro.children.api.resp.ExcellentTeacherApplyResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.event.ExcellentTeacherAuthEvent;
import com.telnoro.children.response.UploadFileTokenResponse;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.QiniuUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class ExcellentAuthenticationActivity extends BaseActivity {

    private TextView tvBack;
    private TextView tvTitle;
    private EditText etName;
    private EditText etTitle;
    private EditText etDes;
    private TextView tvSubmit;
    private ImageView ivPic;
    private TextView tvUploadPhoto;

    private TextView tvIng;
    private TextView tvResult;

    private View vIngOutCircle;
    private View vIngOutCircleLine;
    private View vIngLine;

    private TextView tvIngMsg;
    private TextView tvResultMsg;

    private View vMsgCircle;

    private View vResultLine;

    private LinearLayout llProgress;

    private TextView tvEdit;

    /**
     * Status codes compared with data.getStatus(); only PASS and REFUSE change the layout, so any
     * other status leaves the filled fields editable and the layout's own submit button in place.
     */
    private final int WAIT_AUTH = 1;
    private final int REFUSE = 2;
    private final int PASS = 3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request starts so a photo event can arrive while the screen is
        // open; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // tvTitle is bound in initUI, so that binding must already have run when this line
        // executes.
        tvTitle.setText("名师认证");
        getApplyInfo();
    }

    /**
     * Fills the form from the server's saved application; on failure nothing changes and the empty
     * form stays as the layout defines it.
     */
    private void getApplyInfo() {
        ApiService.apiService(application).excellentTeacherApplyInfo(new ApiListener<ExcellentTeacherApplyInfoResp>() {
            @Override
            public void onSuccess(ExcellentTeacherApplyInfoResp resp) {
                ExcellentTeacherApplyInfoResp.DataBean data = resp.getData();
                // With no saved application the progress block stays in its layout state and the
                // user fills a fresh form through tvSubmit.
                if (data != null) {
                    llProgress.setVisibility(View.VISIBLE);
                    etName.setText(data.getName());
                    etTitle.setText(data.getTitle());
                    etDes.setText(data.getDesc());
                    ImageLoad.loadNet(application, data.getPic(), ivPic);
                    // A passed application becomes read-only: tvSubmit is hidden, tvEdit takes its
                    // place, and the stepper's line, circle and result colours mark the final step
                    // reached.
                    if (data.getStatus() == PASS) { //审核通过
                        etName.setEnabled(false);
                        etTitle.setEnabled(false);
                        etDes.setEnabled(false);
                        ivPic.setVisibility(View.VISIBLE);
                        tvUploadPhoto.setVisibility(View.GONE);
                        tvEdit.setVisibility(View.VISIBLE);
                        // tvEdit gets its click listener only here and in the REFUSE branch;
                        // setOnClickListener does not register it.
                        tvEdit.setOnClickListener(ExcellentAuthenticationActivity.this);
                        tvSubmit.setVisibility(View.GONE);
                        vIngLine.setBackgroundResource(R.color.f3b81f);
                        tvIng.setTextColor(ContextCompat.getColor(application, R.color.color333333));
                        vIngOutCircle.setVisibility(View.INVISIBLE);
                        vIngOutCircleLine.setVisibility(View.VISIBLE);
                        vMsgCircle.setBackgroundResource(R.drawable.refund_circle_inner);
                        vResultLine.setBackgroundResource(R.color.f3b81f);
                        tvResult.setTextColor(ContextCompat.getColor(application, R.color.FF6600));
                    } else if (data.getStatus() == REFUSE) { //审核未通过
                        etName.setEnabled(false);
                        etTitle.setEnabled(false);
                        etDes.setEnabled(false);
                        ivPic.setVisibility(View.VISIBLE);
                        tvUploadPhoto.setVisibility(View.GONE);
                        tvEdit.setVisibility(View.VISIBLE);
                        tvEdit.setOnClickListener(ExcellentAuthenticationActivity.this);
                        tvSubmit.setVisibility(View.GONE);
                        // The refused case reuses the in-progress step's label and message to show
                        // the failure, and leaves the stepper colours unchanged.
                        tvIng.setText("审核失败");
                        tvIngMsg.setText("您的报名并未通过审核，请重新编辑。");
                    }
                }
            }

            @Override
            public void onFailure(ExcellentTeacherApplyInfoResp resp, String message) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void subscribeEvent(ExcellentTeacherAuthEvent event) {
        // Only msgType 1 is handled, where event.pic carries a local image path to upload; every
        // other type is ignored.
        switch (event.msgType) {
            case 1:
                uploadImage(event.pic);
                break;

            default:
                break;
        }
    }

    @Override
    public void noDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;

            case R.id.tvSubmit:
                submit();
                break;

            case R.id.tvUploadPhoto:
                Intent intent = new Intent(application, PhotoSelectorActivity.class);
                // The flag tells the photo selector that the chosen image is for this
                // certification screen.
                intent.putExtra("isExcellentAuth", true);
                startActivity(intent);
                break;

            case R.id.tvEdit:
                // The enabled state of etName records which half of the toggle is active. While
                // the fields are locked, the tap unlocks all three, hides the old image, shows the
                // upload button and relabels tvEdit; the next tap, with the fields enabled, runs
                // submit.
                if (etName.isEnabled()) {
                    submit();
                } else {
                    tvEdit.setText("提交");
                    etName.setEnabled(true);
                    etTitle.setEnabled(true);
                    etDes.setEnabled(true);
                    ivPic.setVisibility(View.GONE);
                    tvUploadPhoto.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * The token request must succeed before the upload starts. Failure at either stage shows the
     * same error toast and leaves pic unchanged.
     */
    private void uploadImage(String imagePath) {
        ApiService.apiService(application).fileToken(new ApiListener<UploadFileTokenResponse>() {
            @Override
            public void onSuccess(UploadFileTokenResponse response) {
                new QiniuUtils().upload(imagePath, response.getData(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            // The storage key, not the local path, is what submit sends as the
                            // picture.
                            pic = key;
                            ivPic.setVisibility(View.VISIBLE);
                            tvUploadPhoto.setVisibility(View.GONE);
                            // The preview loads from the local file that was just uploaded, so it
                            // needs no second download.
                            ImageLoad.loadNet(application, imagePath, ivPic);
                        } else {
                            ToastUtils.showError(application, "图片上传失败");
                        }
                    }
                });
            }

            @Override
            public void onFailure(UploadFileTokenResponse response, String message) {
                ToastUtils.showError(application, "图片上传失败");
            }
        });
    }

    /**
     * Assigned only by a successful upload on this screen; it starts null, and StringUtils.isEmpty
     * is relied on to reject that in submit.
     */
    private String pic;

    /**
     * Validation checks the fields in order: name, title, description, then picture. The first
     * empty one shows its own toast and stops the submit before any request is sent.
     */
    private void submit() {
        String name = etName.getText().toString();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showError(application, "请输入姓名");
            return;
        }

        String title = etTitle.getText().toString();
        if (StringUtils.isEmpty(title)) {
            ToastUtils.showError(application, "请输入头衔");
            return;
        }

        String desc = etDes.getText().toString();
        if (StringUtils.isEmpty(desc)) {
            ToastUtils.showError(application, "请输入个人简介");
            return;
        }

        if (StringUtils.isEmpty(pic)) {
            ToastUtils.showError(application, "请添加行业认证");
            return;
        }

        ApiService.apiService(application).excellentTeacherApply(name, title, desc, pic, new ApiListener<ExcellentTeacherApplyResp>() {
            @Override
            public void onSuccess(ExcellentTeacherApplyResp resp) {
                ToastUtils.showRight(application, "提交成功");
                // On success the screen closes; a failure shows the server's message and keeps the
                // form as entered.
                finish();
            }

            @Override
            public void onFailure(ExcellentTeacherApplyResp resp, String message) {
                ToastUtils.showError(application, message);
            }
        });
    }

    @Override
    public void initUI() {
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        etName = (EditText) findViewById(R.id.etName);
        etTitle = (EditText) findViewById(R.id.etTitle);
        etDes = (EditText) findViewById(R.id.etDes);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvUploadPhoto = (TextView) findViewById(R.id.tvUploadPhoto);
        ivPic = (ImageView) findViewById(R.id.ivPic);
        tvIng = (TextView) findViewById(R.id.tvIng);
        tvResult = (TextView) findViewById(R.id.tvResult);
        vIngOutCircle = findViewById(R.id.vIngOutCircle);
        vIngOutCircleLine = findViewById(R.id.vIngOutCircleLine);
        vIngLine = findViewById(R.id.vIngLine);
        tvIngMsg = (TextView) findViewById(R.id.tvIngMsg);
        tvResultMsg = (TextView) findViewById(R.id.tvResultMsg);
        vMsgCircle = findViewById(R.id.vMsgCircle);
        vResultLine = findViewById(R.id.vResultLine);
        llProgress = (LinearLayout) findViewById(R.id.llProgress);
        tvEdit = (TextView) findViewById(R.id.tvEdit);
    }

    @Override
    public void setOnClickListener() {
        // tvEdit is left out here because it only becomes clickable once getApplyInfo finds a
        // passed or refused application.
        tvBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvUploadPhoto.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.excellent_authentication_activity;
    }
}
