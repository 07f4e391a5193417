/*
 * Registers an account from a phone number, an SMS code and a password typed twice. Submitting
 * checks the fields in a fixed order, stops at the first failure with an error toast, and
 * otherwise calls the signup API, closing the screen on success. Sending a code checks the phone
 * number the same way and sends the request. It then starts a 60-second countdown on the send
 * button straight away, without waiting for the reply, and a failure reply cancels that countdown
 * and restores the button.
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
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.response.VerificationCodeResponse;
import com.telnoro.children.utils.MyCountDownTimer;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;

public class UserRegisterActivity extends BaseActivity {

    private TextView tvBack;
    private TextView tvTitle;
    private EditText etPhone;
    private EditText etPassword01;
    private EditText etPassword02;
    private EditText etCode;
    private TextView tvSubmit;
    private TextView tvSend;
    private TextView tvProtocal;
    private TextView tvPrivacy;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // tvTitle is used right after super.onCreate, so this relies on the base onCreate having
        // already bound the views through initUI.
        super.onCreate(savedInstanceState);
        tvTitle.setText("注册");
    }

    @Override
    public void noDoubleClick(View v) {
        // Clicks are routed by view id; any id not listed here does nothing.
        switch (v.getId()){
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvPrivacy:
                // Opens the page inside BrowserActivity through startBrowser, with a screen title
                // passed alongside the address.
                startBrowser("https://agreement.app.example/PrivacyPolicy.html","隐私政策");
                break;
            case R.id.tvProtocal:
                startBrowser("https://agreement.app.example/RegisterPolicy.html","用户服务协议");
                break;
            // This id belongs to the view held in tvSend, as bound in initUI.
            case R.id.tvSendVericationCode:
                sendCode();
                break;
            case R.id.tvSubmit:
                signup();
                break;
        }
    }

    /**
     * Checks run in order and only the first failure is shown: a non-empty phone, exactly 11
     * characters of phone, exactly 6 characters of code, a password of 6 to 20 characters, and a
     * matching confirmation. Only length is checked, so an 11-letter phone such as "abcdefghijk"
     * passes here.
     */
    private void signup(){
        String phone = etPhone.getText().toString();
        if (StringUtils.isEmpty(phone)){
            ToastUtils.showError(this,"请输入手机号");
            return;
        }

        if (phone.length() != 11){
            ToastUtils.showError(this,"手机号不合法");
            return;
        }

        String code = etCode.getText().toString();
        if (code == null || code.length()!=6){
            ToastUtils.showError(this,"请输入正确的验证码");
            return;
        }

        String password = etPassword01.getText().toString();
        // With the check below this accepts lengths 6 through 20; a 5-character password stops
        // here, and a 21-character one stops at the next check.
        if (password == null || password.length() < 6){
            ToastUtils.showError(this,"密码必须大于等于8位");
            return;
        }

        if (password.length() > 20){
            ToastUtils.showError(this,"密码必须小于等于20位");
            return;
        }

        String password02 = etPassword02.getText().toString();
        // The comparison is exact, so a trailing space in only one of the two fields fails it.
        if (!password.equals(password02)){
            ToastUtils.showError(this,"两次输入的密码不一致");
            return;
        }

        // Only the first password field is sent; on success a toast is shown and the screen
        // closes, and on failure the server message is shown.
        ApiService.apiService(application).signup(phone, code, password, new ApiListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse resp) {
                ToastUtils.showRight(application,"注册成功");
                finish();
            }

            @Override
            public void onFailure(BaseResponse resp, String message) {
                ToastUtils.showError(application,message);
            }
        });



    }

    /**
     * Created lazily by the first sendCode call and reused after that; it is cancelled on a failed
     * code request and in onDestroy.
     */
    private MyCountDownTimer myCountDownTimer;

    private void sendCode(){
        String phone = etPhone.getText().toString();
        if (StringUtils.isEmpty(phone)){
            ToastUtils.showError(this,"请输入手机号");
            return;
        }

        if (phone.length() != 11){
            ToastUtils.showError(this,"手机号不合法");
            return;
        }
        // The request is asynchronous, so the countdown set up below starts before any reply
        // arrives.
        ApiService.apiService(application).sendVerificationCode(phone, 2, new ApiListener<VerificationCodeResponse>() {
            @Override
            public void onSuccess(VerificationCodeResponse resp) {

            }

            @Override
            public void onFailure(VerificationCodeResponse resp, String message) {
                // Stopping the countdown and restoring the button's label and clickability lets
                // the user ask for another code at once.
                if(myCountDownTimer != null){
                    myCountDownTimer.cancel();
                    tvSend.setClickable(true);
                    tvSend.setText("获取验证码");
                }
                ToastUtils.showError(UserRegisterActivity.this, "获取失败验证码失败");
            }
        });

        // Only the first send builds the timer and its listener; later sends restart the same
        // instance.
        if(myCountDownTimer == null){
            myCountDownTimer = new MyCountDownTimer(60000L);
            myCountDownTimer.setCountDownTimerListener(new MyCountDownTimer.CountDownTimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvSend.setClickable(false);
                    // Integer division gives whole seconds, e.g. 45800 ms left shows as 45.
                    tvSend.setText(millisUntilFinished/1000+"秒");
                }

                @Override
                public void onFinish() {
                    tvSend.setText("获取验证码");
                    tvSend.setClickable(true);
                }
            });
        }
        myCountDownTimer.start();
    }


    /**
     * The address and title travel to BrowserActivity as the "url" and "title" extras.
     */
    private void startBrowser(String url,String title){
        Intent intent = new Intent(this,BrowserActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating tvSend after the activity is gone.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int layoutId() {
        return R.layout.user_register_activity;
    }

    @Override
    public void initUI() {
        tvBack = findViewById(R.id.tvBack);
        tvTitle = findViewById(R.id.tvTitle);
        etPhone = findViewById(R.id.etPhone);
        etPassword01 = findViewById(R.id.etPassword01);
        etPassword02 = findViewById(R.id.etPassword02);
        etCode = findViewById(R.id.etCode);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvSend = findViewById(R.id.tvSendVericationCode);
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
}
