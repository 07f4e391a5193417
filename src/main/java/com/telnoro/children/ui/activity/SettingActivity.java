/*
 * Settings screen: tapping back closes it, the password, about and account rows open their
 * screens, and the exit text asks for confirmation before logging out. It registers with EventBus
 * when created and unregisters when destroyed, so any SettingEvent posted while it is alive closes
 * it.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.dialog.ConfirmDialog;
import com.telnoro.children.event.MainEvent;
import com.telnoro.children.event.SettingEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @break 设置页面
 */
public class SettingActivity extends BaseActivity {

    private TextView tvBack;
    private TextView tvTitle;
    private TextView tvExit;
    private RelativeLayout rlSetPwd,rlAbout,rlAccount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title view must already be bound by initUI here, so this line has to stay after
        // super.onCreate.
        tvTitle.setText("设置");
        EventBus.getDefault().register(this);
    }


    /**
     * Any SettingEvent closes this screen; the event's contents are not read.
     */
    @Subscribe
    public void subscribeEvent(SettingEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep holding, and
        // delivering events to, a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void noDoubleClick(View v) {

        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvExit:
                loginOut();
                break;
            case R.id.rlSetPwd:
                startActivity(new Intent(this,AlertPasswordActivity.class));
                break;
                //关于应用
            case R.id.rlAbout:
                startActivity(new Intent(this,AboutActivity.class));
                break;
            case R.id.rlAccount:
                // Unlike the password and about rows, opening account info goes through
                // skipActivityCheckLogin.
                skipActivityCheckLogin(new Intent(this,AccountInfoActivity.class));
                break;
        }
    }

    /**
     * Nothing changes until the dialog is confirmed; cancel leaves the login state and this screen
     * untouched.
     */
    private void loginOut() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleAndMessage("退出登录", "您确定要退出登录吗？");
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void confirm() {
                // Login info is cleared before the event is posted, so subscribers reacting to it
                // already see the logged-out state.
                application.clearLoginInfo();
                //发送退出登录广播
                MainEvent event = new MainEvent();
                event.msgType = 3;
                EventBus.getDefault().post(event);
                finish();
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show();
    }

    @Override
    public void initUI() {
        tvBack = findViewById(R.id.tvBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvExit = findViewById(R.id.tvExit);
        rlSetPwd = findViewById(R.id.rlSetPwd);
        rlAbout = findViewById(R.id.rlAbout);
        rlAccount = findViewById(R.id.rlAccount);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        tvExit.setOnClickListener(this);
        rlSetPwd.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlAccount.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.setting_activity;
    }
}
