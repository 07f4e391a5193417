/*
 * Shows one signup's details for a notice: the applicant's name, sex, height, weight, area, phone,
 * model card and two videos. onCreate reads starId, noticeId, id and two display names from the
 * launching intent, then chooses a fetch path by id. When id is 0 it requests both the notice
 * detail and the star's signup detail for that notice; otherwise it requests the signup detail by
 * id. A successful detail response fills the same views and makes the photo open an image preview
 * and each video thumbnail open VideoPlayerVerticalActivity.
 */
package com.telnoro.children.ui.activity.xka;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;

import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.NoticeDetailStatusIngResp;
import com.telnoro.children.api.resp.NoticeSignupDetailResp;
import com.telnoro.children.api.resp.NoticeStarSignupDetailResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.consts.Consts;
import com.telnoro.children.listener.CommonOnClickListener;
import com.telnoro.children.ui.activity.VideoPlayerVerticalActivity;
import com.telnoro.children.utils.ImageLoad;

import java.util.ArrayList;

public class SignupSuccessActivity extends BaseActivity {

    private TextView tvBack;
    private TextView tvTitle;
    private ImageView ivPhoto;
    private ImageView ivVideo1;
    private ImageView ivVideo2;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvHeight;
    private TextView tvWeight;
    private TextView tvCity;
    private TextView tvPhone;
    /**
     * starId and noticeId default to 0 when the intent lacks them, and only the id == 0 path sends
     * them to the server.
     */
    private int starId;
    private int noticeId;
    private String noticeTypeName;
    private String noticeName;
    /**
     * Signup record id from the intent; 0, which is also the default for a missing extra, selects
     * the starId/noticeId path instead.
     */
    private int id;
    private TextView tvNoticeName;
    private TextView tvTypeName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views must already be bound by initUI at this point, otherwise tvTitle would be null
        // here.
        tvTitle.setText("小咖爱报名公告");

        Intent intent = getIntent();
        starId = intent.getIntExtra("starId", 0);
        noticeId = intent.getIntExtra("noticeId", 0);
        id = intent.getIntExtra("id", 0);
        String typeName = intent.getStringExtra("typeName");
        String noticeName = intent.getStringExtra("noticeName");


        // The names passed in are shown at once. On the id == 0 path a notice detail response may
        // replace them; on the other path they stay as given.
        tvTypeName.setText(typeName);
        tvNoticeName.setText(noticeName);



        // A nonzero id fully identifies the signup, so the notice lookup is skipped and only
        // noticeSignupDetail is requested.
        if (id == 0) {
            // The two requests on this path run independently and touch different views, so their
            // callbacks may arrive in either order.
            ApiService.apiService(application).noticeDetailIng(noticeId, new ApiListener<NoticeDetailStatusIngResp>() {
                @Override
                public void onSuccess(NoticeDetailStatusIngResp resp) {
                    NoticeDetailStatusIngResp.DataBean dataBean = resp.getData();
                    // With no data the intent-supplied names stay on screen.
                    if (dataBean != null) {
                        tvNoticeName.setText(dataBean.getName());
                        tvTypeName.setText(dataBean.getTypeName());
                    }
                }

                // Failures are ignored, leaving the names from the intent in place.
                @Override
                public void onFailure(NoticeDetailStatusIngResp resp, String errorCode) {

                }
            });
            ApiService.apiService(application).noticeStarSignupDetail(starId, noticeId, new ApiListener<NoticeStarSignupDetailResp>() {
                @Override
                public void onSuccess(NoticeStarSignupDetailResp resp) {
                    NoticeStarSignupDetailResp.DataBean bean = resp.getData();
                    // Null data leaves every detail view as laid out and installs no tap handlers.
                    if (bean == null) {
                        return;
                    }

                    // Each line is a label plus the value, for example a height of 120 shows
                    // 身高：120cm; the area joins province and city with no separator.
                    tvName.setText("姓名：" + bean.getName());
                    // The numeric gender is turned into display text by Consts.intToSex.
                    tvSex.setText("性别：" + Consts.intToSex(bean.getGender()));
                    tvHeight.setText("身高：" + bean.getHeight() + "cm");
                    tvWeight.setText("体重：" + bean.getWeight() + "kg");
                    tvCity.setText("所在地区：" + bean.getProvinceName() + bean.getCityName());
                    tvPhone.setText(bean.getPhone());

                    //模卡 图片用这个
                    ImageLoad.loadNet(application, bean.getModelCard(), ivPhoto);
                    // Tapping previews the model card as a single image, casting the listener's
                    // payload back to a String URL.
                    ivPhoto.setOnClickListener(new CommonOnClickListener(bean.getModelCard()) {
                        @Override
                        protected void commonOnClick(View view, Object object) {
                            ImagePreview.getInstance()
                                    // 上下文，必须是activity
                                    .setContext(SignupSuccessActivity.this)

                                    // 只有一张图片，直接传入这张图片的url
                                    .setImage((String) object)

                                    // 开启预览
                                    .start();
                        }
                    });

                    //自我介绍
                    ImageLoad.loadNet(application, bean.getSelfIntroduce() + "?vframe/jpg/offset/1", ivVideo1);
                    // The thumbnail is loaded from the video URL with a suffix appended, while a
                    // tap passes the bare URL to the player as a one-element list under urlList.
                    ivVideo1.setOnClickListener(new CommonOnClickListener(bean.getSelfIntroduce()) {
                        @Override
                        protected void commonOnClick(View view, Object object) {
                            Intent intent1 = new Intent(application, VideoPlayerVerticalActivity.class);
                            ArrayList<String> videoUrlList = new ArrayList<>();
                            videoUrlList.add((String) object);
                            intent1.putStringArrayListExtra("urlList", videoUrlList);
                            startActivity(intent1);
                        }
                    });

                    //产品视频
                    ImageLoad.loadNet(application, bean.getProductVideo() + "?vframe/jpg/offset/1", ivVideo2);
                    // Same handling as the self-introduction video, for the product video URL.
                    ivVideo2.setOnClickListener(new CommonOnClickListener(bean.getProductVideo()) {
                        @Override
                        protected void commonOnClick(View view, Object object) {
                            Intent intent1 = new Intent(application, VideoPlayerVerticalActivity.class);
                            ArrayList<String> videoUrlList = new ArrayList<>();
                            videoUrlList.add((String) object);
                            intent1.putStringArrayListExtra("urlList", videoUrlList);

                            startActivity(intent1);
                        }
                    });
                }

                // A failed request leaves the detail views unfilled and without tap handlers.
                @Override
                public void onFailure(NoticeStarSignupDetailResp resp, String errorCode) {

                }
            });
        } else {
            // Fills the same views as the starId/noticeId path, from the signup record keyed by
            // id.
            ApiService.apiService(application).noticeSignupDetail(id, new ApiListener<NoticeSignupDetailResp>() {
                @Override
                public void onSuccess(NoticeSignupDetailResp resp) {
                    NoticeSignupDetailResp.DataBean bean = resp.getData();
                    // Null data leaves the views as laid out with no tap handlers.
                    if (bean == null) {
                        return;
                    }

                    tvName.setText("姓名：" + bean.getName());
                    tvSex.setText("性别：" + Consts.intToSex(bean.getGender()));
                    tvHeight.setText("身高：" + bean.getHeight() + "cm");
                    tvWeight.setText("体重：" + bean.getWeight() + "kg");
                    tvCity.setText("所在地区：" + bean.getProvinceName() + bean.getCityName());
                    tvPhone.setText(bean.getPhone());

                    //模卡 图片用这个
                    ImageLoad.loadNet(application, bean.getModelCard(), ivPhoto);
                    ivPhoto.setOnClickListener(new CommonOnClickListener(bean.getModelCard()) {
                        @Override
                        protected void commonOnClick(View view, Object object) {
                            ImagePreview.getInstance()
                                    // 上下文，必须是activity
                                    .setContext(SignupSuccessActivity.this)

                                    // 只有一张图片，直接传入这张图片的url
                                    .setImage((String) object)

                                    // 开启预览
                                    .start();
                        }
                    });

                    //自我介绍
                    ImageLoad.loadNet(application, bean.getSelfIntroduce() + "?vframe/jpg/offset/1", ivVideo1);
                    ivVideo1.setOnClickListener(new CommonOnClickListener(bean.getSelfIntroduce()) {
                        @Override
                        protected void commonOnClick(View view, Object object) {
                            Intent intent1;

                            intent1 = new Intent(application, VideoPlayerVerticalActivity.class);
                            ArrayList<String> videoUrlList = new ArrayList<>();
                            videoUrlList.add((String) object);
                            intent1.putStringArrayListExtra("urlList", videoUrlList);

                            startActivity(intent1);

                        }
                    });

                    //产品视频
                    ImageLoad.loadNet(application, bean.getProductVideo() + "?vframe/jpg/offset/1", ivVideo2);
                    ivVideo2.setOnClickListener(new CommonOnClickListener(bean.getProductVideo()) {
                        @Override
                        protected void commonOnClick(View view, Object object) {
                            Intent intent1 = new Intent(application, VideoPlayerVerticalActivity.class);
                            String s = (String) object;
                            // Unlike the other video taps, this one also sends the URL under
                            // videoUrl, alongside the one-element urlList.
                            intent1.putExtra("videoUrl",s);
                            ArrayList<String> videoUrlList = new ArrayList<>();
                            videoUrlList.add(s);
                            intent1.putStringArrayListExtra("urlList", videoUrlList);
                            startActivity(intent1);
                        }
                    });
                }

                // Failures are ignored and the detail views stay unfilled.
                @Override
                public void onFailure(NoticeSignupDetailResp resp, String errorCode) {

                }
            });
        }
    }

    @Override
    public void noDoubleClick(View v) {
        // Only tvBack is registered with this activity as its click listener, so any other view id
        // does nothing here.
        if (v.getId() == R.id.tvBack) {
            finish();
        }

    }

    /**
     * Binds every view field; onCreate reads these fields right after super.onCreate, so this
     * lookup has to be done by then.
     */
    @Override
    public void initUI() {
        ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
        ivVideo1 = (ImageView) findViewById(R.id.ivVideo1);
        ivVideo2 = (ImageView) findViewById(R.id.ivVideo2);
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvName = (TextView) findViewById(R.id.tvName);
        tvSex = (TextView) findViewById(R.id.tvSex);
        tvHeight = (TextView) findViewById(R.id.tvHeight);
        tvWeight = (TextView) findViewById(R.id.tvWeight);
        tvCity = (TextView) findViewById(R.id.tvCity);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvNoticeName = (TextView) findViewById(R.id.tvNoticeName);
        tvTypeName = (TextView) findViewById(R.id.tvTypeName);
    }

    @Override
    public void setOnClickListener() {
        // Only the back button goes through noDoubleClick; photo and video taps get their own
        // listeners once data arrives.
        tvBack.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.signup_success_activity;
    }
}
