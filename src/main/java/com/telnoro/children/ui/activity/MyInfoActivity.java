/*
 * Profile screen showing the stored user's avatar, nickname, sex and phone, read from
 * application.userInfo. Tapping the avatar, nickname or sex opens AlertInfoActivity, and because
 * the fields are read in onResume, changes to application.userInfo show when the screen returns to
 * the front.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.bean.UserInfo;
import com.telnoro.children.utils.ImageLoad;

public class MyInfoActivity extends BaseActivity {

    private TextView tvBack;

    private TextView tvTitle;

    private ImageView ivHead;

    private TextView tvNickname;

    private TextView tvSex;

    private TextView tvTel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("我的资料");
    }

    @Override
    protected void onResume() {
        // Reading in onResume rather than onCreate redraws the fields each time the screen comes
        // back to the foreground; if userInfo is null the views keep their current content.
        super.onResume();
        UserInfo userInfo = application.userInfo;
        if (userInfo != null) {
            ImageLoad.loadNetCircleCrop(this,userInfo.getUserPhote(), ivHead);
            tvNickname.setText(userInfo.getNickname());
            tvTel.setText(userInfo.getPhone());
            // Sex code 0 maps to the first label; every other value, including unexpected codes,
            // maps to the second.
            if (userInfo.getSex() == 0) {
                tvSex.setText("女");
            } else {
                tvSex.setText("男");
            }
        }
    }

    @Override
    public int layoutId() {
        return R.layout.me_info_activity;
    }


    @Override
    public void initUI() {
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        tvNickname = (TextView) findViewById(R.id.tvNickname);
        tvSex = (TextView) findViewById(R.id.tvSex);
        tvTel = (TextView) findViewById(R.id.tvTel);
    }

    @Override
    public void setOnClickListener() {

        tvBack.setOnClickListener(this);
        // The phone row gets no listener, so only the avatar, nickname and sex lead to the edit
        // screen.
        ivHead.setOnClickListener(this);
        tvNickname.setOnClickListener(this);
        tvSex.setOnClickListener(this);
    }

    @Override
    public void noDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.ivHead:
            case R.id.tvNickname:
            case R.id.tvSex:
                Intent intent = new Intent(this, AlertInfoActivity.class);
                skipActivityCheckLogin(intent);
                break;
        }
    }
}
