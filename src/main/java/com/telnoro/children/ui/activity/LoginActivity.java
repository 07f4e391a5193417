/*
 * Login screen offering SMS-code login by phone, WeChat authorization and QQ login, plus links to
 * phone login, registration and the policy pages. SMS login checks for an 11-character phone and a
 * 6-character code, calls the server, stores the returned profile and token in
 * application.userInfo and posts a MainEvent with msgType 1. QQ login goes through the Tencent
 * SDK, with this activity as its IUiListener and onActivityResult forwarding results; onComplete
 * then calls third-party login with the QQ openid, and response code 608 leads to phone binding.
 * The activity is registered on EventBus from onCreate to onDestroy and closes when a LoginEvent
 * with msgType 1 arrives.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.bean.QQLoginResult;
import com.telnoro.children.bean.UserInfo;
import com.telnoro.children.event.LoginEvent;
import com.telnoro.children.event.MainEvent;
import com.telnoro.children.response.UserLoginResponse;
import com.telnoro.children.response.UserThirdLoginResponse;
import com.telnoro.children.response.VerificationCodeResponse;
import com.telnoro.children.utils.MyCountDownTimer;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.utils.WechatUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity implements IUiListener {

    private TextView tvTitle, tvBack, tvLogin, tvPhoneLogin, tvSend;
    private EditText etPhone, etPassword;
    private ImageView ivWechatLogin, ivQQLogin;

    /**
     * Created lazily on the first QQ login and reused afterwards.
     */
    private Tencent mTencent;
    /**
     * A single timer is created on the first code request and restarted on each later one.
     */
    private MyCountDownTimer myCountDownTimer;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("登录");

        EventBus.getDefault().register(this);

    }

    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tvLogin:
                login();
                break;
            case R.id.tvPhoneLogin:
                startActivity(new Intent(this, PhoneLoginActivity.class));
                break;
            case R.id.ivWechatLogin:
                // The screen closes right after the authorization request is sent, so it does not
                // wait here for WeChat's answer.
                if (WechatUtils.getInstance(this).api.isWXAppInstalled()) {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "telnoro.wx.login";
                    WechatUtils.getInstance(this).api.sendReq(req);
                    finish();
                } else {
                    ToastUtils.showError(this, "您还没有安装微信");

                }
                break;
            case R.id.ivQQLogin:
                qqLogin();
                break;
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvGetCode:
                sendCode();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the Tencent SDK, which then calls onComplete, onError or onCancel on
        // this activity.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    private void sendCode() {
        String phone = etPhone.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showError(this, "请输入手机号");
            return;
        }

        // Only the length is checked; the characters are not.
        if (phone.length() != 11) {
            ToastUtils.showError(this, "手机号不合法");
            return;
        }
        // The countdown below starts as soon as this request is sent, not on success; a failure
        // cancels it and re-enables the send button.
        ApiService.apiService(application).sendVerificationCode(phone, 0, new ApiListener<VerificationCodeResponse>() {
            @Override
            public void onFailure(VerificationCodeResponse response, String message) {
                if (myCountDownTimer != null) {
                    myCountDownTimer.cancel();
                    tvSend.setClickable(true);
                    tvSend.setText("获取验证码");

                }

                ToastUtils.showError(application, "获取失败验证码失败");
            }

            @Override
            public void onSuccess(VerificationCodeResponse baseResponse) {

            }
        });

        // onTick disables the button and shows the seconds left, e.g. 42000 ms left shows "42秒";
        // onFinish restores the label and clickability.
        if (myCountDownTimer == null) {
            myCountDownTimer = new MyCountDownTimer(60 * 1000);
            myCountDownTimer.setCountDownTimerListener(new MyCountDownTimer.CountDownTimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvSend.setClickable(false);
                    tvSend.setText((millisUntilFinished / 1000) + "秒");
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

    public void register(View view) {
        startActivity(new Intent(application, UserRegisterActivity.class));
    }

    private void login() {
        String phone = etPhone.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showError(this, "请输入手机号");
            return;
        }

        if (phone.length() != 11) {
            ToastUtils.showError(this, "手机号不合法");
            return;
        }


        // The password field carries the SMS code, which must be 6 characters.
        String password = etPassword.getText().toString();
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showError(this, "请输入验证码");
            return;
        }

        if (password.length() != 6) {
            ToastUtils.showError(this, "请输入正确的验证码");
            return;
        }


        ApiService.apiService(application).userLoginByShortMsg(phone, password, new ApiListener<UserLoginResponse>() {
            @Override
            public void onFailure(UserLoginResponse response, String message) {
                ToastUtils.showError(application, message);
            }

            @Override
            public void onSuccess(UserLoginResponse userLoginResponse) {
                // If data or its user info is missing, nothing is stored and no event is posted,
                // but the screen still closes.
                UserLoginResponse.DataBean data = userLoginResponse.getData();
                UserInfo userInfo = new UserInfo();
                if (data != null) {
                    UserLoginResponse.DataBean.UserInfoBean dataUserInfo = data.getUserInfo();
                    if (dataUserInfo != null) {
                        userInfo.setPhone(dataUserInfo.getPhone());
                        userInfo.setUserPhote(dataUserInfo.getPhoto());
                        userInfo.setNickname(dataUserInfo.getNickname());
                        userInfo.setAuthorization(data.getAuthorization());
                        userInfo.setSex(dataUserInfo.getGender());
                        application.userInfo = userInfo;

                        MainEvent mainEvent = new MainEvent();
                        mainEvent.msgType = 1;
                        EventBus.getDefault().post(mainEvent);
                    }

                }

                finish();
            }

        });

    }


    private void qqLogin() {
        if (mTencent == null) {
            // The SDK instance is bound to the application context, not this activity.
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", application.getApplicationContext());
        }
        if (mTencent.isQQInstalled(application)) {
            // Asks for scope "all" and reports back through this activity's IUiListener methods.
            mTencent.login(this, "all", this);
        } else {
            ToastUtils.showError(application, "请安装QQ");
        }


    }

    @Subscribe
    public void subscribeEvent(LoginEvent loginEvent) {
        // Other msgType values are ignored.
        if (loginEvent.msgType == 1) {
            finish();
        }
    }

    @Override
    public void initUI() {
        tvTitle = findViewById(R.id.tvTitle);
        tvBack = findViewById(R.id.tvBack);
        etPhone = findViewById(R.id.etPhone);
        etPassword = findViewById(R.id.etPassword);
        tvLogin = findViewById(R.id.tvLogin);
        tvPhoneLogin = findViewById(R.id.tvPhoneLogin);
        ivWechatLogin = findViewById(R.id.ivWechatLogin);
        ivQQLogin = findViewById(R.id.ivQQLogin);
        tvSend = findViewById(R.id.tvGetCode);

    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvPhoneLogin.setOnClickListener(this);
        ivWechatLogin.setOnClickListener(this);
        ivQQLogin.setOnClickListener(this);
        tvSend.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.login_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling the timer stop event deliveries and onTick updates to views
        // after destruction.
        EventBus.getDefault().unregister(this);
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
    }


    @Override
    public void onComplete(Object o) {
        // The SDK result's string form is parsed as JSON; a null parse leaves the screen open with
        // no request made.
        QQLoginResult qqLoginResult = JSON.parseObject(o.toString(), QQLoginResult.class);

        if (qqLoginResult != null) {
            String openid = qqLoginResult.getOpenid();
            ApiService.apiService(application).thirdLogin(2, 3, openid, new ApiListener<UserThirdLoginResponse>() {
                @Override
                public void onFailure(UserThirdLoginResponse response, String message) {

                    // Code 608 opens phone binding with the key from the response; any other
                    // failure, or a null response, shows the message instead, and the screen
                    // closes either way.
                    if (response != null) {
                        if (response.code == 608) {
                            Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                            intent.putExtra("key", response.getKey());
                            intent.putExtra("bindType", 3);
                            startActivity(intent);
                        }

                    }

                    if (response == null || response.code != 608) {
                        ToastUtils.showError(application, message);
                    }

                    finish();

                }

                @Override
                public void onSuccess(UserThirdLoginResponse o) {
                    // The success toast shows even if data is null; user info is stored and the
                    // MainEvent posted only when both data and its user info are present.
                    ToastUtils.showRight(application, "登录成功");
                    UserThirdLoginResponse.DataBean data = o.getData();

                    if (data != null) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setAuthorization(data.getAuthorization());

                        UserThirdLoginResponse.DataBean.UserInfoBean userInfoBean = data.getUserInfo();
                        if (userInfoBean != null) {
                            // Unlike the SMS path, this path also records the login time.
                            userInfo.setLoginTime(userInfoBean.getLoginTime());
                            userInfo.setNickname(userInfoBean.getNickname());
                            userInfo.setUserPhote(userInfoBean.getPhoto());
                            userInfo.setPhone(userInfoBean.getPhone());
                            userInfo.setSex(userInfoBean.getGender());

                            application.userInfo = userInfo;

                            MainEvent mainEvent = new MainEvent();
                            mainEvent.msgType = 1;
                            EventBus.getDefault().post(mainEvent);
                        }


                    }
                    finish();
                }


            });
        }
    }

    public void openProtocal(View view) {
        startBrowser("https://agreement.example/RegisterPolicy.html", "用户服务协议");
    }

    public void openPrivacy(View view) {
        startBrowser("https://agreement.example/PrivacyPolicy.html", "隐私政策");

    }

    /**
     * The page address and title travel to BrowserActivity as the "url" and "title" extras.
     */
    private void startBrowser(String url, String title) {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }


    @Override
    public void onError(UiError uiError) {
        // The SDK's own error text is shown as is.
        ToastUtils.showError(application, uiError.errorMessage);
    }

    @Override
    public void onCancel() {
        ToastUtils.showError(application, "用户取消");
    }
}
