/*
 * Lets a user reset the account password using a phone number, an SMS code and a new password
 * entered twice. sendCode checks the phone, requests a code and starts a one-minute countdown on
 * the send button. resetPassword checks the agreement box and every field in turn, then calls the
 * reset API. On success it clears the stored login, posts events for other screens and closes. The
 * countdown timer is created on first use, reused for later sends and cancelled in onDestroy.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.event.MainEvent;
import com.telnoro.children.event.SettingEvent;
import com.telnoro.children.response.ResetPasswordResponse;
import com.telnoro.children.response.VerificationCodeResponse;
import com.telnoro.children.utils.MyCountDownTimer;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class AlertPasswordActivity extends BaseActivity {

    private TextView tvBack,tvTitle,tvSubmit,tvSend,tvProtocal,tvPrivacy;
    private EditText etPhone,etPassword01,etPassword02,etCode;
    private CheckBox cbAgree;
    /**
     * Null until the first send, which is why the failure callback and onDestroy check it before
     * use.
     */
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the title is set here; the views come from initUI and their listeners from
        // setOnClickListener.
        tvTitle.setText("修改密码");
    }

    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()){
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvSubmit:
                resetPassword();
                break;
            case R.id.tvSendVericationCode:
                sendCode();
                break;
            case R.id.tvProtocal:
                startBrowser("https://agreement.example/RegisterPolicy.html", "用户服务协议");
                break;
            case R.id.tvPrivacy:
                startBrowser("https://agreement.example/PrivacyPolicy.html", "隐私政策");
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure, each with its own toast. The
     * order is: agreement box, phone present and exactly 11 characters, code exactly 6 characters,
     * first password 6 to 20 characters inclusive, then both passwords equal. For example, a
     * 5-character password is rejected and a 6-character one passes.
     */
    private void resetPassword() {
        if(!cbAgree.isChecked()){
            ToastUtils.showError(AlertPasswordActivity.this,"请同意用户服务协议和隐私政策");
            return;
        }
        String phone = etPhone.getText().toString();
        if (StringUtils.isEmpty(phone)){
            ToastUtils.showError(AlertPasswordActivity.this,"请输入手机号");
            return;
        }
        // Length is the only phone check; the characters themselves are not checked.
        if(phone.length() != 11){
            ToastUtils.showError(AlertPasswordActivity.this,"手机号不合法");
            return;
        }
        String code = etCode.getText().toString();
        if(code==null||code.length()!=6){
            ToastUtils.showError(AlertPasswordActivity.this,"请输入正确的验证码");
            return;
        }
        String password = etPassword01.getText().toString();
        if(password==null||password.length()<6){
            ToastUtils.showError(AlertPasswordActivity.this,"密码必须大于等于8位");
            return;
        }
        if(password.length()>20){
            ToastUtils.showError(AlertPasswordActivity.this,"密码必须小于等于20位");
            return;
        }
        String password1 = etPassword02.getText().toString();
        if(!password.equals(password1)){
            ToastUtils.showError(AlertPasswordActivity.this,"两次输入的密码不一致");
            return;
        }
        ApiService.apiService(application).reset(phone, code, password, new ApiListener<ResetPasswordResponse>() {
            @Override
            public void onSuccess(ResetPasswordResponse response) {
                //重置成功
                ToastUtils.showRight(application, "修改成功");
                //退出登录
                application.clearLoginInfo();
                // The login is cleared before a MainEvent with msgType 3 and a SettingEvent are
                // posted, so screens that handle them see the user as logged out; this activity
                // then finishes.
                MainEvent mainEvent = new MainEvent();
                mainEvent.msgType = 3;
                EventBus.getDefault().post(mainEvent);
                EventBus.getDefault().post(new SettingEvent());
                AlertPasswordActivity.this.finish();
            }

            @Override
            public void onFailure(ResetPasswordResponse response, String message) {
                ToastUtils.showError(application, message);
            }
        });
    }

    /**
     * Uses the same phone checks as resetPassword. The countdown starts as soon as the request is
     * sent, without waiting for the reply; onSuccess does nothing, so after a successful send the
     * button stays locked for the whole minute.
     */
    private void sendCode() {
        String phone = etPhone.getText().toString();
        if (StringUtils.isEmpty(phone)){
            ToastUtils.showError(AlertPasswordActivity.this,"请输入手机号");
            return;
        }
        if (phone.length() != 11) {
            ToastUtils.showError(AlertPasswordActivity.this,"手机号不合法");
            return;
        }
        //发送验证码
        ApiService.apiService(application).sendVerificationCode(phone, 1, new ApiListener<VerificationCodeResponse>() {
            @Override
            public void onSuccess(VerificationCodeResponse response) {
            }

            @Override
            public void onFailure(VerificationCodeResponse response, String message) {
                // On failure the running countdown is cancelled and the button restored at once,
                // so the user can retry without waiting.
                if(myCountDownTimer!=null){
                    myCountDownTimer.cancel();
                    tvSend.setClickable(true);
                    tvSend.setText("获取验证码");
                }
                ToastUtils.showError(AlertPasswordActivity.this,"获取失败验证码失败");
            }
        });
        if(myCountDownTimer==null){
            // 60 * 1000 ms gives a one-minute countdown.
            myCountDownTimer = new MyCountDownTimer(60 * 1000);
            myCountDownTimer.setCountDownTimerListener(new MyCountDownTimer.CountDownTimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvSend.setClickable(false);
                    // Integer division turns the remaining milliseconds into whole seconds, e.g.
                    // 59400 ms shows as 59.
                    tvSend.setText((millisUntilFinished/1000)+"秒");
                }
                @Override
                public void onFinish() {
                    tvSend.setText("获取验证码");
                    tvSend.setClickable(true);
                }
            });
        }
        // Runs on every send, always using the single timer created above.
        myCountDownTimer.start();
    }

    /**
     * Opens the in-app browser, passing the page address and title as extras.
     */
    private void startBrowser(String url, String title) {
        Intent intent = new Intent(AlertPasswordActivity.this, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy, so no later tick writes to the views of a destroyed
        // screen.
        if(myCountDownTimer!=null){
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void initUI() {
        tvBack = (TextView)findViewById(R.id.tvBack);
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        etPhone = findViewById(R.id.etPhone);
        etPassword01 = findViewById(R.id.etPassword01);
        etPassword02 = findViewById(R.id.etPassword02);
        etCode = findViewById(R.id.etCode);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvSend = findViewById(R.id.tvSendVericationCode);
        cbAgree = findViewById(R.id.cb);
        tvProtocal = findViewById(R.id.tvProtocal);
        tvPrivacy = findViewById(R.id.tvPrivacy);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        tvProtocal.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.alert_password_activity;
    }
}
