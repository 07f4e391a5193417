/*
 * Handles the second step of a binding flow that is opened with a "key" string and a "bindType"
 * int in its Intent: the user enters an 11-digit phone number, requests an SMS code and submits a
 * 6-digit code. sendCode() validates the number, asks the server for a code and starts a 60-second
 * countdown on the send button at the same moment. binPhone() sends the phone, code, bindType and
 * key to the server. On success it builds a UserInfo from the reply, stores it in
 * application.userInfo, posts a MainEvent with msgType 1 and closes the screen.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.bean.UserInfo;
import com.telnoro.children.event.MainEvent;
import com.telnoro.children.response.ThirdBindPhoneResponse;
import com.telnoro.children.response.VerificationCodeResponse;
import com.telnoro.children.utils.MyCountDownTimer;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity extends BaseActivity {
    private TextView tvBack;
    private TextView tvSubmit;
    private EditText etPhone;
    private EditText etPassword;
    private TextView tvSend;
    private MyCountDownTimer myCountDownTimer;
    /**
     * Opaque value taken from the launching Intent and passed unchanged to bindPhone; it stays
     * null if the extra is absent.
     */
    private String key;
    /**
     * Passed to bindPhone; it defaults to 0 when the Intent has no "bindType" extra.
     */
    private int bindType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        key = intent.getStringExtra("key");
        bindType = intent.getIntExtra("bindType", 0);
    }

    @Override
    protected void onDestroy() {
        // The timer exists only after the first send attempt. Cancelling it here stops its
        // listener from writing to tvSend after the screen is gone.
        if (null != myCountDownTimer) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void noDoubleClick(View v) {
        int id = v.getId();
        if (id == R.id.tvBack) {
            finish();
        } else if (id == R.id.tvSendVericationCode) {
            sendCode();
        } else if (id == R.id.tvSubmit) {
            binPhone();
        }
    }

    /**
     * Rejects an empty number or any length other than 11 before making a network call. For
     * example, "1380013800" has 10 characters and only shows the invalid-number toast.
     */
    private void sendCode() {
        String etPhoneStr = etPhone.getText().toString();
        if (StringUtils.isEmpty(etPhoneStr)) {
            ToastUtils.showError(this, "请输入手机号");
            return;
        }
        if (etPhoneStr.length() != 11) {
            ToastUtils.showError(this, "手机号不合法");
            return;
        }
        // The second argument 0 is the code type sent to the server. A successful reply needs no
        // action because the countdown is already running.
        ApiService.apiService(application).sendVerificationCode(etPhoneStr, 0, new ApiListener<VerificationCodeResponse>() {
            @Override
            public void onSuccess(VerificationCodeResponse verificationCodeResponse) {

            }

            @Override
            public void onFailure(VerificationCodeResponse verificationCodeResponse, String msg) {
                // A failed request stops the countdown early and makes the button usable again.
                // Without this the user would wait out the full 60 seconds before retrying.
                if (null != myCountDownTimer) {
                    myCountDownTimer.cancel();
                    tvSend.setClickable(true);
                    tvSend.setText("获取验证码");
                }
                ToastUtils.showError(BindPhoneActivity.this, "获取失败验证码失败");
            }
        });
        // The timer and its listener are created once and reused on later sends; only start() runs
        // on every call.
        if (null == myCountDownTimer) {
            myCountDownTimer = new MyCountDownTimer(60 * 1000);
            myCountDownTimer.setCountDownTimerListener(new MyCountDownTimer.CountDownTimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick keeps the button unclickable and shows whole seconds left. For
                    // example, 59500 ms becomes 59500 / 1000 = 59, shown as "59秒".
                    tvSend.setClickable(false);
                    tvSend.setText(millisUntilFinished / 1000 + "秒");
                }

                @Override
                public void onFinish() {
                    tvSend.setText("获取验证码");
                    tvSend.setClickable(true);
                }
            });
        }

        // The countdown starts right after the request is queued, without waiting for the server
        // reply. The button is therefore blocked while the request is still in flight.
        myCountDownTimer.start();
    }

    /**
     * Repeats the phone checks from sendCode, then requires a code of exactly 6 characters. Only
     * input that passes every check reaches the server.
     */
    private void binPhone() {
        String etPhoneStr = etPhone.getText().toString();
        if (StringUtils.isEmpty(etPhoneStr)) {
            ToastUtils.showError(this, "请输入手机号");
            return;
        }
        if (etPhoneStr.length() != 11) {
            ToastUtils.showError(this, "手机号不合法");
            return;
        }

        String vericationCode = etPassword.getText().toString();
        if (StringUtils.isEmpty(vericationCode)) {
            ToastUtils.showError(this, "请输入验证码");
            return;
        }

        if (vericationCode.length() != 6) {
            ToastUtils.showError(this, "请输入正确的验证码");
            return;
        }

        ApiService.apiService(application).bindPhone(etPhoneStr, vericationCode, bindType, key, new ApiListener<ThirdBindPhoneResponse>() {
            @Override
            public void onSuccess(ThirdBindPhoneResponse response) {
                ThirdBindPhoneResponse.DataBean data = response.getData();
                // If either data or its user info is null, nothing happens: no toast is shown and
                // the screen stays open.
                if (data != null) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setAuthorization(data.getAuthorization());
                    ThirdBindPhoneResponse.DataBean.UserInfoBean userInfoBean = data.getUserInfo();
                    if (userInfoBean != null) {
                        userInfo.setLoginTime(userInfoBean.getLoginTime());
                        userInfo.setNickname(userInfoBean.getNickname());
                        userInfo.setUserPhote(userInfoBean.getPhoto());
                        userInfo.setPhone(userInfoBean.getPhone());
                        userInfo.setSex(userInfoBean.getGender());

                        // Replaces the logged-in user held by the application. The authorization
                        // comes from data, and the profile fields come from the nested user info.
                        application.userInfo = userInfo;

                        MainEvent mainEvent = new MainEvent();
                        // msgType 1 is the value this screen posts to MainEvent subscribers after
                        // a successful bind; finish() then closes the screen.
                        mainEvent.msgType = 1;
                        EventBus.getDefault().post(mainEvent);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(ThirdBindPhoneResponse response, String msg) {
                ToastUtils.showError(BindPhoneActivity.this, msg);
            }
        });
    }

    @Override
    public void initUI() {
        tvBack = (TextView) findViewById(R.id.tvBack);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etPassword = (EditText) findViewById(R.id.etPassword);
        tvSend = (TextView) findViewById(R.id.tvSendVericationCode);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);

    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.bind_phone_activity;
    }
}
