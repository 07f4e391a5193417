/*
 * Runs the notice sign-up form. onCreate reads the notice and the star from the intent, fills the
 * form from a star-detail request, and registers on EventBus. Taps open popups or selector
 * screens, and the selector results come back as EventBus events; each chosen file is uploaded and
 * its returned key is kept in a field. Gender and region are written into the m... fields by the
 * popups. submit checks the name, phone and model card, sends every field to noticeSignup, and
 * opens SignupSuccessActivity on success.
 */
package com.telnoro.children.ui.activity.xka;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.android.storage.UpProgressHandler;
import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.StarDetailResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.bean.ChildrenBean;
import com.telnoro.children.bean.VideoBean;
import com.telnoro.children.consts.Consts;
import com.telnoro.children.dialog.WaitDialog;
import com.telnoro.children.event.ImageSelectorCallEvent;
import com.telnoro.children.event.VideoSelectorCallEvent;
import com.telnoro.children.popup.CityPopup;
import com.telnoro.children.popup.SexPopup;
import com.telnoro.children.ui.activity.ImageSelectorActivity;
import com.telnoro.children.ui.activity.VideoSelectorActivity;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.NumberUtils;
import com.telnoro.children.utils.ScreenUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.utils.UploadUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 公告报名: signs the chosen star ("star" extra) up for the notice ("id" extra). The star's known
 * profile is prefilled; the model card and the two videos are uploaded before submitting.
 */
public class SignupActivity extends BaseActivity {

    private TextView tvBack, tvTitle, tvSex, tvCity, tvSubmit;
    private EditText etName, etHeight, etWeight, etPhone;
    private ImageView ivModelCard, ivVideo1, ivVideo2;
    private WaitDialog waitDialog;
    private CityPopup cityPopup;

    /**
     * Read from the "id" extra, 0 when absent; it is sent with the sign-up and passed on to the
     * success page.
     */
    private int noticeId;
    /**
     * Stays 0 when there is no "star" extra, and starDetail is then requested with 0.
     */
    private int starId;
    /**
     * Stays 0 until the sex popup is used; submit sends it either way.
     */
    private int mGender;
    /**
     * Set only in cityPopup's callback; before a pick, submit sends 0 for the ids and null for the
     * names.
     */
    private int mProvinceId, mCityId;
    private String mProvinceName, mCityName;
    // Upload keys returned by UploadUtils, sent as they are.
    private String mModelCard, mSelfIntroduce, mProductVideo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tvTitle is assigned only in initUI, so initUI must already have run inside
        // super.onCreate, or this call throws.
        tvTitle.setText("报名");
        waitDialog = new WaitDialog(this);
        // Registering here lets the two subscribeEvent methods receive the selectors' results;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        noticeId = getIntent().getIntExtra("id", 0);
        // The extra may be absent; when it is present, the name is filled at once so the field has
        // a value before starDetail answers.
        ChildrenBean star = (ChildrenBean) getIntent().getSerializableExtra("star");
        if (star != null) {
            starId = star.getId();
            etName.setText(star.getName());
        }
        // Built once, so each tap on tvCity reopens the same popup. The area values are ignored,
        // and tvCity shows the province and city names joined with no separator.
        cityPopup = new CityPopup(application) {
            @Override
            public void cityInfo(int provinceId, int cityId, int areaId, String provinceName, String cityName, String areaName) {
                mProvinceId = provinceId;
                mProvinceName = provinceName;
                mCityId = cityId;
                mCityName = cityName;
                tvCity.setText(provinceName + cityName);
            }
        };
        // 回填明星资料（性别和所在地区由报名人选择）
        ApiService.apiService(application).starDetail(starId, new ApiListener<StarDetailResp>() {
            @Override
            public void onSuccess(StarDetailResp resp) {
                StarDetailResp.DataBean data = resp.getData();
                if (data == null) {
                    return;
                }
                // A blank name from the server keeps the name taken from the extra.
                if (StringUtils.isNotEmpyt(data.getName())) {
                    etName.setText(data.getName());
                }
                // Adding an empty string turns the value into text as it is. The weight is cast to
                // int first, so 52.7 shows as 52.
                etHeight.setText(data.getHeight() + "");
                etWeight.setText((int) data.getWeight() + "");
            }

            // On failure nothing is written, and the form keeps only what the extra supplied.
            @Override
            public void onFailure(StarDetailResp resp, String message) {

            }
        });
    }

    /**
     * The checks run in order and stop at the first failure with a toast, so each tap shows at
     * most one message.
     */
    private void submit() {
        String name = etName.getText().toString();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showError(application, "请输入姓名");
            return;
        }
        String phone = etPhone.getText().toString();
        // Only the length is checked: exactly 11 characters passes, a 10-character entry is
        // rejected, and non-digits are not caught.
        if (phone.length() != 11) {
            ToastUtils.showError(application, "手机号不合法");
            return;
        }
        // The model card is the only upload that is required; either video key may still be null
        // when sent.
        if (StringUtils.isEmpty(mModelCard)) {
            ToastUtils.showError(application, "请上传模卡");
            return;
        }
        // ApiService.noticeSignup forwards positionally to IApiService.noticeSign: annunciateId,
        // starId, name, gender, height, weight, cityId, cityName, provinceId, provinceName,
        // modelCard, selfIntroduce, productVideo, phone.
        ApiService.apiService(application).noticeSignup(noticeId, starId, name, mGender,
                NumberUtils.strToInt(etHeight.getText().toString()), NumberUtils.strToInt(etWeight.getText().toString()),
                mCityId, mCityName, mProvinceId, mProvinceName,
                mModelCard, mSelfIntroduce, mProductVideo, phone, new ApiListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Finishing after the success page starts takes the form off the back
                        // stack, so pressing back does not return to a submitted form.
                        Intent intent = new Intent(application, SignupSuccessActivity.class);
                        intent.putExtra("starId", starId);
                        intent.putExtra("noticeId", noticeId);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(BaseResponse response, String message) {
                        // The form stays open with its fields and upload keys intact, so another
                        // tap on tvSubmit resends them.
                        ToastUtils.showError(application, message);
                    }
                });
    }

    /**
     * Opens the picker for a single video; callType is the slot constant that the
     * VideoSelectorCallEvent subscriber compares with msgType.
     */
    private void selectVideo(int callType) {
        Intent intent = new Intent(this, VideoSelectorActivity.class);
        intent.putExtra(VideoSelectorActivity.CALL_TYPE, callType);
        intent.putExtra(VideoSelectorActivity.MAX_VIDEO, 1);
        startActivity(intent);
    }

    @Subscribe
    public void subscribeEvent(ImageSelectorCallEvent event) {
        // Every ImageSelectorCallEvent posted on the bus reaches this activity, so events of other
        // types and empty lists are dropped. Only the first image is used, which matches MAX_IMAGE
        // 1.
        if (event.msgType != ImageSelectorCallEvent.MODE_CARD || event.imageList == null || event.imageList.isEmpty()) {
            return;
        }
        new UploadUtils() {
            @Override
            public void uploadSuccess(String key, String filePath) {
                // submit sends the upload key, not the local path; the preview loads from the
                // local file.
                mModelCard = key;
                ImageLoad.loadLocal(application, filePath, ivModelCard);
            }

            // On failure mModelCard keeps any earlier key, so if no upload has ever succeeded,
            // submit is still blocked.
            @Override
            public void uploadFail() {

            }
        }.upload(application, event.imageList.get(0));
    }

    @Subscribe
    public void subscribeEvent(VideoSelectorCallEvent event) {
        // Stored as final so the anonymous callbacks, which run after this method returns, can
        // read it.
        final int type = event.msgType;
        if ((type != VideoSelectorCallEvent.NOTICE_SIGN_VIDEO_1 && type != VideoSelectorCallEvent.NOTICE_SIGN_VIDEO_2)
                || event.videoList == null || event.videoList.isEmpty()) {
            return;
        }
        final VideoBean video = event.videoList.get(0);
        // Shown before the upload starts and cancelled in both the success and failure callbacks.
        waitDialog.show();
        new UploadUtils() {
            @Override
            public void uploadSuccess(String key, String filePath) {
                waitDialog.cancel();
                // Only the two video slots get past the filter above, so the else branch is always
                // video 2; the preview uses the video's thumbnail.
                if (type == VideoSelectorCallEvent.NOTICE_SIGN_VIDEO_1) {
                    mSelfIntroduce = key;
                    ImageLoad.loadLocal(application, video.getThumbnail(), ivVideo1);
                } else {
                    mProductVideo = key;
                    ImageLoad.loadLocal(application, video.getThumbnail(), ivVideo2);
                }
            }

            @Override
            public void uploadFail() {
                waitDialog.cancel();
                ToastUtils.showError(application, "视频上传失败");
            }
        }.upload(application, video.getVideoPath(), new UpProgressHandler() {
            @Override
            public void progress(String s, double v) {
                // The progress value from the upload library goes straight to the dialog.
                waitDialog.updateProgress(v);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the destroyed activity no longer receives
        // selector events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvSex:
                // The soft keyboard is hidden before a popup opens; both popups are anchored to
                // tvTitle.
                ScreenUtils.hideSoftKey(this);
                // A new SexPopup is created on each tap; the chosen label is shown as it is and
                // stored as its int code from Consts.sexToInt.
                new SexPopup(this) {
                    @Override
                    public void selectSex(String sex) {
                        mGender = Consts.sexToInt(sex);
                        tvSex.setText(sex);
                    }
                }.show(tvTitle);
                break;
            case R.id.tvCity:
                ScreenUtils.hideSoftKey(this);
                cityPopup.show(tvTitle);
                break;
            case R.id.ivModelCard:
                Intent imageIntent = new Intent(this, ImageSelectorActivity.class);
                imageIntent.putExtra(ImageSelectorActivity.MAX_IMAGE, 1);
                // MODE_CARD is the value the ImageSelectorCallEvent subscriber filters on.
                imageIntent.putExtra(ImageSelectorActivity.CALL_TYPE, ImageSelectorCallEvent.MODE_CARD);
                startActivity(imageIntent);
                break;
            case R.id.ivVideo1:// 自我介绍
                selectVideo(VideoSelectorCallEvent.NOTICE_SIGN_VIDEO_1);
                break;
            case R.id.ivVideo2:// 作品视频
                selectVideo(VideoSelectorCallEvent.NOTICE_SIGN_VIDEO_2);
                break;
            case R.id.tvSubmit:
                submit();
                break;
        }
    }

    @Override
    public void initUI() {
        // Each id looked up here must exist in signup_activity, the layout returned by layoutId.
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        etName = (EditText) findViewById(R.id.etName);
        tvSex = (TextView) findViewById(R.id.tvSex);
        etHeight = (EditText) findViewById(R.id.etHeight);
        etWeight = (EditText) findViewById(R.id.etWeight);
        tvCity = (TextView) findViewById(R.id.tvCity);
        etPhone = (EditText) findViewById(R.id.etPhone);
        ivModelCard = (ImageView) findViewById(R.id.ivModelCard);
        ivVideo1 = (ImageView) findViewById(R.id.ivVideo1);
        ivVideo2 = (ImageView) findViewById(R.id.ivVideo2);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
    }

    @Override
    public void setOnClickListener() {
        // Each view registered here has a matching case in noDoubleClick's switch.
        tvBack.setOnClickListener(this);
        tvSex.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        ivModelCard.setOnClickListener(this);
        ivVideo1.setOnClickListener(this);
        ivVideo2.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.signup_activity;
    }
}
