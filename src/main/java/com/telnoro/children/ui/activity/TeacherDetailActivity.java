/*
 * Teacher detail screen for the id passed in the intent. On creation it attaches the course list
 * adapter and requests the teacher's details. It then fills the header photo, name, rating,
 * favorite count, text sections, address, distance and course list, hiding any section whose text
 * is empty. The favorite state and count, phone, address and institution coordinates are kept in
 * fields for the click handlers. The heart toggles the favorite on the server, the phone icon asks
 * for call permission and confirmation before dialing, and the location row opens a route in Amap.
 */
package com.telnoro.children.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;

import com.telnoro.children.R;
import com.telnoro.children.adapter.TeacherDetailCourseAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.dialog.ConfirmDialog;
import com.telnoro.children.response.CollectTeacherResponse;
import com.telnoro.children.response.TeacherDetailResponse;
import com.telnoro.children.utils.DistanceUtils;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.Permission;
import com.telnoro.children.utils.PhoneUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;

/**
 * @break 老师详情页面
 */
public class TeacherDetailActivity extends BaseActivity {

    private ImageView ivBack;
    private View view;
    private ScrollView sv;
    private ImageView ivBg;
    private RatingBar rb;
    private TextView tvStar;
    private ImageView ivHead;
    private TextView tvName;
    private TextView tvTypeAndAge;
    private TextView tvDirection;
    private TextView tvIdea;
    private TextView tvIntro;
    private TextView tvAddress;
    private TextView tvDistance;
    private TextView tvOrgName;
    private RecyclerView rvCourse;
    private TextView tvLove;
    private ImageView ivLove;
    private ImageView ivTel;
    private RelativeLayout rlTitle;

    private int teacherId;
    /**
     * Mirrors the server's favorite state: set from the loaded detail and flipped only after a
     * collect request succeeds.
     */
    private boolean isCollect = false;
    /**
     * Count shown next to the heart, adjusted locally by one on each successful toggle instead of
     * being reloaded.
     */
    private int collectCount;
    private String phone;
    private TeacherDetailCourseAdapter courseAdapter;
    private LinearLayout llLocation;
    private double orgLat;
    private double orgLng;
    private String address;
    /**
     * Action codes sent to collectTeacher. The request asks for the opposite of the current state,
     * so COLLECT (0) is sent when the teacher is not yet a favorite and COLLECT_CANCEL (1) when it
     * is.
     */
    private final int COLLECT = 0;
    private final int COLLECT_CANCEL = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives id 0, which is still requested.
        teacherId = getIntent().getIntExtra("id", 0);

        // The adapter and layout manager are attached before the request, so the success callback
        // only has to hand over the list.
        courseAdapter = new TeacherDetailCourseAdapter(this);
        rvCourse.setAdapter(courseAdapter);
        LinearLayoutManager managerCourse = new LinearLayoutManager(this);
        rvCourse.setLayoutManager(managerCourse);

        ApiService.apiService(application).teacherDetail(teacherId, new ApiListener<TeacherDetailResponse>() {
            @Override
            public void onSuccess(TeacherDetailResponse data) {
                TeacherDetailResponse.DataBean detail = data.getData();
                if (detail != null) {
                    isCollect = detail.isIdCollect();
                    phone = detail.getTelephone();
                    ImageLoad.loadNet(application, detail.getPhoto(), ivBg);
                    ImageLoad.loadNetCircleCrop(application, detail.getPhoto(), ivHead);
                    // Set only once details arrive; the preview opens the same photo URL loaded
                    // into the header and avatar.
                    ivHead.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImagePreview.getInstance()
                                    .setContext(TeacherDetailActivity.this)
                                    .setImage(detail.getPhoto())
                                    .start();
                        }
                    });

                    tvName.setText(detail.getNickName());
                    String types = detail.getTypes();
                    // A null type falls back to "--", so the combined type and experience label
                    // does not print null.
                    if (types == null) {
                        types = "--";
                    }

                    collectCount = detail.getCollectionNum();
                    tvLove.setText(collectCount+"");
                    // Only the collected icon is set here; when the teacher is not a favorite, the
                    // heart keeps the image from the layout.
                    if (isCollect) {
                        ivLove.setImageResource(R.mipmap.collect);
                    }

                    // The average score is the total divided by the number of ratings, e.g. 45
                    // over 10 gives 4.5; if the computation throws, rate stays 0.
                    double rate = 0;
                    try {
                        rate = detail.getTotalScore() * 1.0 / detail.getScoreNumber();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    rb.setRating((float) rate);
                    // This label shows how many ratings there are, not the average.
                    tvStar.setText(detail.getScoreNumber() + "条");

                    //类型和教龄
                    tvTypeAndAge.setText(types + " | " + detail.getExperienceAge() + "年教龄");
                    //主攻方向
                    String principal = detail.getPrincipal();
                    // Empty text hides the whole section container by id, not just the text view;
                    // the same pattern follows for idea and experience.
                    if (StringUtils.isNotEmpyt(principal)) {
                        tvDirection.setText(principal);
                    }else {
                        findViewById(R.id.llDirection).setVisibility(View.GONE);
                    }
                    //教学理念
                    String idea = detail.getTeachingIdea();
                    if (StringUtils.isNotEmpyt(idea)) {
                        tvIdea.setText(idea);
                    }else {
                        findViewById(R.id.llIdea).setVisibility(View.GONE);
                    }
                    //教学经历
                    String expe = detail.getExperience();
                    if (StringUtils.isNotEmpyt(expe)) {
                        tvIntro.setText(expe);
                    }else {
                        findViewById(R.id.llIntro).setVisibility(View.GONE);
                    }
                    //上课地址
                    address = detail.getDetailedAddress();
                    tvAddress.setText(address);
                    tvOrgName.setText(detail.getOrgName());
                    //机构经纬度
                    orgLat = detail.getLat();
                    orgLng = detail.getLng();
                    // Distance runs from the position stored on the application object to the
                    // institution coordinates kept above, which the location row also uses for
                    // routing.
                    String distanceStr = DistanceUtils.distanceStr(application, application.lat, application.lng, orgLat, orgLng);
                    tvDistance.setText("距您" + distanceStr);

                    //课程列表
                    courseAdapter.setList(detail.getCourseTeacherDTOList());
                    // notifyDataSetChanged makes the RecyclerView rebind its rows with the new
                    // list.
                    courseAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(TeacherDetailResponse data, String message) {
                ToastUtils.showError(TeacherDetailActivity.this, message);
            }
        });
    }

    @Override
    public void noDoubleClick(View v) {

        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivLove:
                collectTeacher();
                break;
            case R.id.ivTel:
                //拨打电话
                Permission.request(this, new Permission.PermissionListener() {
                    @Override
                    public void accept() {
                        ConfirmDialog dialog = new ConfirmDialog(TeacherDetailActivity.this);
                        dialog.setTitleAndMessage("拨打客服号码", phone);
                        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void confirm() {
                                PhoneUtils.callPhone(phone, TeacherDetailActivity.this);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                        dialog.show();
                    }

                    @Override
                    public void reject() {
                        ToastUtils.showError(TeacherDetailActivity.this, "未开启电话权限");
                    }
                }, Manifest.permission.CALL_PHONE);
                break;
            case R.id.llLocation:
                openGaodeMap();
                break;
        }
    }

    /**
     * 收藏老师
     */
    private void collectTeacher() {
        // Without a login the user is sent to the login screen and no request is made.
        if (!application.isLogin()){
            Intent login = new Intent(this, LoginActivity.class);
            startActivity(login);
            return;
        }
        // Example: a teacher that is already a favorite (isCollect true) sends COLLECT_CANCEL,
        // i.e. 1.
        int isCollect_ = isCollect ? COLLECT_CANCEL : COLLECT;
        ApiService.apiService(application).collectTeacher(teacherId, isCollect_, new ApiListener<CollectTeacherResponse>() {
            @Override
            public void onSuccess(CollectTeacherResponse data) {
                // Branches on the field, not on the code that was sent, and flips it; the count is
                // stepped by one rather than read from the reply.
                if (isCollect) {
                    isCollect = false;
                    ivLove.setImageResource(R.mipmap.love_noback_white);
                    collectCount--;
                    // Clamps so a stale count cannot show below zero after cancelling.
                    if (collectCount <0){
                        collectCount = 0;
                    }
                    tvLove.setText(collectCount+"");
                    ToastUtils.showRight(TeacherDetailActivity.this, "取消收藏成功");
                } else {
                    isCollect = true;
                    ivLove.setImageResource(R.mipmap.collect);
                    collectCount++;
                    tvLove.setText(collectCount+"");
                    ToastUtils.showRight(TeacherDetailActivity.this, "收藏成功");
                }
            }

            @Override
            public void onFailure(CollectTeacherResponse data, String message) {
                ToastUtils.showError(TeacherDetailActivity.this, message);
            }
        });
    }

    /**
     * 使用高德地图
     */
    private void openGaodeMap() {
        // The route needs a non-empty address for the destination name; coordinates alone are not
        // enough to continue.
        if (StringUtils.isEmpty(address)) {
            ToastUtils.showError(TeacherDetailActivity.this, "不知道机构的详细地址");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The destination is given by the institution's latitude and longitude, with the
            // address URL-encoded as the name so spaces and non-ASCII characters survive in the
            // URI.
            StringBuffer stringBuffer = new StringBuffer("amapuri://route/plan/?sid=BGVIS1&").append("&dlat=")
                    .append(orgLat).append("&dlon=")
                    .append(orgLng).append("&dname=")
                    .append(Uri.encode(address))
                    .append("&dev=").append(0)
                    .append("&t=").append(0);
            Uri uri = Uri.parse(stringBuffer.toString());
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showError(TeacherDetailActivity.this, "请安装高德地图");
        }
    }

    @Override
    public void initUI() {
        ivBg = findViewById(R.id.ivBg);
        ivHead = findViewById(R.id.ivHead);
        tvName = findViewById(R.id.tvName);
        tvTypeAndAge = findViewById(R.id.tvTypeAndAge);
        tvDirection = findViewById(R.id.tvDirection);
        tvIdea = findViewById(R.id.tvIdea);
        tvIntro = findViewById(R.id.tvIntro);
        tvAddress = findViewById(R.id.tvAddress);
        tvDistance = findViewById(R.id.tvDistance);
        tvOrgName = findViewById(R.id.tvOrgName);
        rvCourse = findViewById(R.id.rvCourse);
        ivTel = findViewById(R.id.ivTel);
        rlTitle = findViewById(R.id.rlTitle);
        ivBack = findViewById(R.id.ivBack);
        sv = findViewById(R.id.sv);
        view = findViewById(R.id.view);
        tvLove = findViewById(R.id.tvLove);
        ivLove = findViewById(R.id.ivLove);
        rb = findViewById(R.id.ratingBar);
        tvStar = findViewById(R.id.tvStar);
        llLocation = findViewById(R.id.llLocation);
    }

    /**
     * Only these four views are dispatched to noDoubleClick; the avatar gets its own listener once
     * details load.
     */
    @Override
    public void setOnClickListener() {

        ivBack.setOnClickListener(this);
        ivLove.setOnClickListener(this);
        ivTel.setOnClickListener(this);
        llLocation.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.teacher_detail_activity;
    }
}
