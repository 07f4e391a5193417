/*
 * Shows the signed-in user's profile page. The avatar and nickname come from the cached
 * application.userInfo. The title, description, follow counts and teacher badge come from the
 * personalHomepage request. The authentication entry becomes clickable only when the server allows
 * applying, and back always finishes.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.PersonalHomepageResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.bean.UserInfo;
import com.telnoro.children.utils.ImageLoad;

public class ExcellentPersonalHomepageActivity extends BaseActivity {
    private TextView tvBack;
    private ImageView ivImg;
    private TextView tvUserName;
    private TextView tvTeacherTitle;
    private TextView tvTeacherDes;
    private TextView tvAttentionNum;
    private TextView tvBeAttentionNum;
    private LinearLayout llRoot;
    private ImageView ivV;
    private TextView tvAuth;
    private View vbg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bar styling errors are caught and printed, so the page still opens without the styled
        // bars.
        try {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .navigationBarColor(R.color.transparent)
                    .navigationBarDarkIcon(true)
                    .statusBarColor(R.color.transparent)
                    .init();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The top spacer takes the top inset height and the root takes the bottom inset as
        // padding, keeping content clear of the system bars.
        vbg.getLayoutParams().height = application.topPadding;
        llRoot.setPadding(0, 0, 0, application.bottomPadding);

        // A null userInfo leaves the avatar and name at their layout defaults.
        UserInfo userInfo = application.userInfo;
        if (null != userInfo) {
            ImageLoad.loadNet(this, userInfo.getUserPhote(), ivImg);
            tvUserName.setText(userInfo.getNickname());
        }

        ApiService.apiService(application).personalHomepage(new ApiListener<PersonalHomepageResp>() {
            @Override
            public void onSuccess(PersonalHomepageResp resp) {
                PersonalHomepageResp.DataBean data = resp.getData();
                if (data != null) {
                    tvTeacherDes.setText(data.getDesc());
                    tvTeacherTitle.setText(data.getTitle());
                    // Concatenating with "" turns the int counts into text. Passing an int
                    // straight to setText would be read as a string resource id.
                    tvAttentionNum.setText("" + data.getAttentionNum());
                    tvBeAttentionNum.setText("" + data.getBeAttentionNum());
                    // The badge is only ever made visible here; otherwise it keeps its layout
                    // visibility.
                    if (data.getIsTeacher() == YES) ivV.setVisibility(View.VISIBLE);

                    // tvAuth is not bound in setOnClickListener, so taps on it do nothing unless
                    // this flag matches.
                    if (data.getAllowToApply() == YES) {
                        tvAuth.setOnClickListener(ExcellentPersonalHomepageActivity.this);
                    }
                }
            }

            // Failures are ignored, and the server-backed fields keep their layout text.
            @Override
            public void onFailure(PersonalHomepageResp resp, String msg) {

            }
        });

    }

    @Override
    public void initStatus() {
        initStatus = false;
    }

    /**
     * The value compared against the isTeacher and allowToApply flags from the response.
     */
    private final int YES = 1;

    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvAuth:
                startActivity(new Intent(application, ExcellentAuthenticationActivity.class));
                break;
        }
    }

    @Override
    public void initUI() {
        vbg = findViewById(R.id.vBg);
        llRoot = (LinearLayout) findViewById(R.id.llRoot);
        ivImg = (ImageView) findViewById(R.id.ivImg);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvTeacherTitle = (TextView) findViewById(R.id.tvTeacherTitle);
        tvTeacherDes = (TextView) findViewById(R.id.tvTeacherDes);
        tvAttentionNum = (TextView) findViewById(R.id.tvAttentionNum);
        tvBeAttentionNum = (TextView) findViewById(R.id.tvBeAttentionNum);
        ivV = (ImageView) findViewById(R.id.ivV);
        tvAuth = (TextView) findViewById(R.id.tvAuth);
        tvBack = (TextView) findViewById(R.id.tvBack);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.excellent_personal_homepage_activity;
    }
}
