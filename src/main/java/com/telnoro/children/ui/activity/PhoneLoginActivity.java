/*
 * Signs a user in with a phone number and password, or hands off to WeChat or QQ authorization.
 * Clicks arrive in noDoubleClick, which either validates the fields and calls userLogin, sends a
 * WeChat auth request, starts the QQ SDK login, or toggles password visibility. The QQ reply comes
 * back through onActivityResult into the Tencent SDK, which then calls this activity's onComplete,
 * onError or onCancel; onComplete exchanges the openid through thirdLogin. When a response carries
 * user data, both login callbacks copy it into a new UserInfo, store it on application.userInfo,
 * and post a MainEvent and a LoginEvent with msgType 1 before closing the page.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.utils.WechatUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 手机号登录页面
 */
public class PhoneLoginActivity extends BaseActivity implements IUiListener {

    private TextView tvBack;
    private EditText etPhone;
    private EditText etPassword;
    private TextView tvShowPw;
    private TextView tvLogin;
    private TextView tvTitle;
    private ImageView ivWechatLogin;
    private ImageView ivQQLogin;
    /**
     * Starts false, matching a masked password; each tvShowPw click flips it, and noDoubleClick
     * swaps the transformation method and icon to match.
     */
    private boolean isShow;
    /**
     * Created on the first QQ click and reused by every later one.
     */
    private Tencent mTencent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because tvTitle is only assigned in initUI, so the field must
        // already be filled by the time this line runs.
        tvTitle.setText("登录");
    }

    @Override
    public void noDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
            // The back arrow and tvPhoneLogin both just close the page.
            case R.id.tvPhoneLogin:
                finish();
                break;
            case R.id.tvLogin:          //登录
                doLogin();
                break;
            case R.id.ivWechatLogin:        //微信登录
                // If WeChat is missing, the user sees a toast and the page stays open; no request
                // is built.
                if (!WechatUtils.getInstance(this).api.isWXAppInstalled()) {
                    ToastUtils.showError(this, "您还没有安装微信");
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The state value travels with the auth request, so a reply can be checked against
                // it.
                req.state = "telnoro.wx.login";
                WechatUtils.getInstance(this).api.sendReq(req);
                // The page closes right after the request is sent, so nothing in this activity
                // receives the WeChat reply.
                finish();
                break;
            case R.id.ivQQLogin:            //QQ登录
                qqLogin();
                break;
            case R.id.tvShowPw:
                isShow = !isShow;
                if (isShow) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    Drawable drawable = getDrawable(R.mipmap.show_pw);
                    tvShowPw.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    Drawable drawable = getDrawable(R.mipmap.login_nosee_icon);
                    tvShowPw.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
                // Swapping the transformation method can move the caret, so it is put back at the
                // end of any typed text; empty text is skipped.
                String text = etPassword.getText().toString();
                if (StringUtils.isNotEmpyt(text)) {
                    etPassword.setSelection(text.length());
                }
                break;

        }
    }

    private void qqLogin() {
        // Lazy creation keeps a single Tencent instance for the life of the page.
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", application.getApplicationContext());
        }
        // Without QQ installed, only a toast is shown; no login is started.
        if (mTencent.isQQInstalled(application)) {
            // This activity is passed as the IUiListener, so the SDK result lands in onComplete,
            // onError or onCancel below.
            mTencent.login(this, "all", this);
        } else {
            ToastUtils.showError(application, "请安装QQ");
        }
    }

    @Subscribe
    public void subscribeEvent(LoginEvent event) {
        // Only msgType 1 is acted on, and it closes the page; any other value is ignored.
        switch (event.msgType) {
            case 1:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handing the result to the Tencent SDK is what makes it call this listener; without this
        // step a QQ login would never reach onComplete.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    //登录
    private void doLogin() {
        // The phone number is checked first, then the password; the first empty one shows a toast
        // and stops, so no request is sent.
        String phone = etPhone.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showError(this, "手机号不能为空");
            return;
        }
        String password = etPassword.getText().toString();
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showError(this, "密码不能为空");
            return;
        }

        ApiService.apiService(application).userLogin(phone, password, new ApiListener<UserLoginResponse>() {

            @Override
            public void onSuccess(UserLoginResponse loginResponse) {
                // The user is stored and the events are posted only when both data and its user
                // info are non-null; otherwise the page still closes, application.userInfo stays
                // unchanged and nothing is posted.
                UserLoginResponse.DataBean data = loginResponse.getData();
                UserInfo userInfo = new UserInfo();
                if (data != null) {
                    UserLoginResponse.DataBean.UserInfoBean userInfoBean = data.getUserInfo();
                    if (userInfoBean != null) {
                        userInfo.setLoginTime(userInfoBean.getLoginTime());
                        userInfo.setPhone(userInfoBean.getPhone());
                        userInfo.setUserPhote(userInfoBean.getPhoto());
                        userInfo.setNickname(userInfoBean.getNickname());
                        // The authorization token comes from the outer data object, not from the
                        // user info bean.
                        userInfo.setAuthorization(data.getAuthorization());
                        userInfo.setSex(userInfoBean.getGender());
                        // The shared user is set before the events are posted, so their receivers
                        // can already read the new login.
                        application.userInfo = userInfo;
                        MainEvent event = new MainEvent();
                        event.msgType = 1;
                        EventBus.getDefault().post(event);
                        LoginEvent loginEvent = new LoginEvent();
                        loginEvent.msgType = 1;
                        EventBus.getDefault().post(loginEvent);
                    }
                }
                // The page closes on every successful response, even one without user data.
                finish();
            }

            @Override
            public void onFailure(UserLoginResponse response, String msg) {
                // On failure the server message is shown and the page stays open for another try.
                ToastUtils.showError(application, msg);
            }
        });
    }

    public void openProtocal(View view) {
        String url = "https://agreement.example/RegisterPolicy.html";
        startBrowser(url, "用户服务协议");
    }

    public void openPrivacy(View view) {
        String url = "https://agreement.example/PrivacyPolicy.html";
        startBrowser(url, "隐私政策");
    }

    /**
     * BrowserActivity receives the page address and its title as the "url" and "title" extras.
     */
    private void startBrowser(String url, String title) {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);

    }

    @Override
    public int layoutId() {
        return R.layout.phone_login_activity;
    }

    @Override
    public void initUI() {
        tvBack = findViewById(R.id.tvBack);
        etPhone = findViewById(R.id.etPhone);
        etPassword = findViewById(R.id.etPassword);
        tvLogin = findViewById(R.id.tvLogin);
        tvTitle = findViewById(R.id.tvTitle);
        ivWechatLogin = findViewById(R.id.ivWechatLogin);
        ivQQLogin = findViewById(R.id.ivQQLogin);
        tvShowPw = findViewById(R.id.tvShowPw);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        ivWechatLogin.setOnClickListener(this);
        ivQQLogin.setOnClickListener(this);
        tvShowPw.setOnClickListener(this);
        // tvPhoneLogin has no field, so its listener is attached through a direct lookup.
        findViewById(R.id.tvPhoneLogin).setOnClickListener(this);
    }

    public void register(View view) {
        Intent intent = new Intent(application, UserRegisterActivity.class);
        startActivity(intent);
    }



    @Override
    public void onComplete(Object o) {
        // The SDK result's string form is parsed as JSON, and only the openid is used from it.
        QQLoginResult result = JSON.parseObject(o.toString(), QQLoginResult.class);
        if (result != null) {
            String openid = result.getOpenid();
            // The openid is sent to thirdLogin along with the fixed arguments 2 and 3.
            ApiService.apiService(application).thirdLogin(2, 3, openid, new ApiListener<UserThirdLoginResponse>() {

                @Override
                public void onSuccess(UserThirdLoginResponse userThirdLoginResponse) {
                    // The success toast appears before the response data is checked, so it shows
                    // even when no user gets stored.
                    ToastUtils.showRight(application, "登录成功");
                    UserThirdLoginResponse.DataBean data = userThirdLoginResponse.getData();
                    if (data != null) {
                        UserInfo userInfo = new UserInfo();
                        // Authorization is copied before the user info check, but this UserInfo is
                        // only kept when userInfoBean is non-null.
                        userInfo.setAuthorization(data.getAuthorization());
                        UserThirdLoginResponse.DataBean.UserInfoBean userInfoBean = data.getUserInfo();
                        if (userInfoBean != null) {
                            userInfo.setLoginTime(userInfoBean.getLoginTime());
                            userInfo.setNickname(userInfoBean.getNickname());
                            userInfo.setUserPhote(userInfoBean.getPhoto());
                            userInfo.setPhone(userInfoBean.getPhone());
                            userInfo.setSex(userInfoBean.getGender());
                            application.userInfo = userInfo;
                            MainEvent event = new MainEvent();
                            event.msgType = 1;
                            EventBus.getDefault().post(event);
                            LoginEvent loginEvent = new LoginEvent();
                            loginEvent.msgType = 1;
                            EventBus.getDefault().post(loginEvent);
                        }
                    }
                    finish();
                }

                @Override
                public void onFailure(UserThirdLoginResponse userThirdLoginResponse, String msg) {
                    // Code 608 opens BindPhoneActivity with the response key and bindType 3; any
                    // other failure, or a null response, just shows the message.
                    if (userThirdLoginResponse != null && userThirdLoginResponse.code == 608) {
                        Intent bindPhone = new Intent(application, BindPhoneActivity.class);
                        bindPhone.putExtra("key", userThirdLoginResponse.getKey());
                        bindPhone.putExtra("bindType", 3);
                        startActivity(bindPhone);
                    } else {
                        ToastUtils.showError(application, msg);
                    }
                    // Every failure closes the page, whether or not the bind page was opened.
                    finish();
                }
            });
        }
    }

    @Override
    public void onError(UiError uiError) {
        // The SDK error message is shown and the page stays open.
        ToastUtils.showError(application, uiError.errorMessage);
    }

    @Override
    public void onCancel() {
        // A cancelled QQ login only shows a toast; the page stays open.
        ToastUtils.showError(application, "用户取消");
    }
}
