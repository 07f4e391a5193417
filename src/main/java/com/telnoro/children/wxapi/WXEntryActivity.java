/*
 * Receives results that the WeChat SDK sends back to the app and turns a successful authorization
 * into either an account bind or a login. onCreate and onNewIntent pass the intent to the SDK, and
 * the SDK then calls onResp. If a user is already signed in, the auth code is sent to bindThird;
 * otherwise thirdLogin is called, and on success it stores a new UserInfo on the Application and
 * posts MainEvent and LoginEvent so other screens refresh. Each path that reaches its end closes
 * the activity.
 */
package com.telnoro.children.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.bean.UserInfo;
import com.telnoro.children.event.LoginEvent;
import com.telnoro.children.event.MainEvent;
import com.telnoro.children.response.UserThirdLoginResponse;
import com.telnoro.children.ui.activity.BindPhoneActivity;
import com.telnoro.children.utils.Log;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.utils.WechatUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Passed as the platform type to both the bind and the login request.
     */
    private final int TYPE_WECHAT = 0;
    private Application application;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (Application)this.getApplication();
        Intent intent = getIntent();
        // The SDK parses the intent and calls back onReq or onResp on this activity.
        WechatUtils.getInstance(this).api.handleIntent(intent, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() pointing at the newest delivery when the activity is reused.
        setIntent(intent);
        WechatUtils.getInstance(this).api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.error("微信返回结果:" + baseResp.errCode);
        // Any non-zero code, such as a cancelled or denied request, only closes the activity.
        if (baseResp.errCode == 0) {
            if (baseResp instanceof SendAuth.Resp) {
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                // A signed-in user means the auth code links WeChat to the current account; with
                // no user, it logs in.
                if (application.userInfo != null) {
                    ApiService.apiService(application).bindThird(TYPE_WECHAT,
                            resp.code, new ApiListener<BaseResponse>() {

                                @Override
                                public void onSuccess(BaseResponse baseResponse) {
                                    ToastUtils.showRight(application, "绑定成功");
                                    // Finishing after the request returns keeps this invisible
                                    // screen open only while the request is in flight.
                                    WXEntryActivity.this.finish();
                                }

                                @Override
                                public void onFailure(BaseResponse baseResponse, String message) {
                                    ToastUtils.showError(application, message);
                                    WXEntryActivity.this.finish();
                                }
                            });
                } else {
                    ApiService.apiService(application).thirdLogin(2, TYPE_WECHAT, resp.code, new ApiListener<UserThirdLoginResponse>() {
                        @Override
                        public void onSuccess(UserThirdLoginResponse userThirdLoginResponse) {
                            UserThirdLoginResponse.DataBean bean = userThirdLoginResponse.getData();
                            if (bean != null) {
                                // Login counts as complete only when both the data and the user
                                // sections are present; otherwise the activity closes with no
                                // session stored.
                                UserInfo userInfo = new UserInfo();
                                userInfo.setAuthorization(bean.getAuthorization());
                                UserThirdLoginResponse.DataBean.UserInfoBean userInfoBean = bean.getUserInfo();
                                if (userInfoBean != null) {
                                    userInfo.setLoginTime(userInfoBean.getLoginTime());
                                    userInfo.setNickname(userInfoBean.getNickname());
                                    userInfo.setUserPhote(userInfoBean.getPhoto());
                                    userInfo.setPhone(userInfoBean.getPhone());
                                    userInfo.setSex(userInfoBean.getGender());
                                    // The session is set before the events are posted, so
                                    // subscribers that read application.userInfo see the new user.
                                    application.userInfo = userInfo;
                                    //回调首页
                                    MainEvent mainEvent = new MainEvent();
                                    mainEvent.msgType = 1;
                                    EventBus.getDefault().post(mainEvent);
                                    //回调个人信息界面
                                    LoginEvent le = new LoginEvent();
                                    le.msgType = 1;
                                    EventBus.getDefault().post(le);
                                }
                            }
                            // Runs whether or not a session was stored.
                            WXEntryActivity.this.finish();
                        }

                        @Override
                        public void onFailure(UserThirdLoginResponse userThirdLoginResponse, String message) {
                            // Server code 608 sends the user to phone binding with the key from
                            // the response. Any other failure shows its message and closes the activity.
                            if (userThirdLoginResponse != null && userThirdLoginResponse.code == 608) {
                                Intent intent = new Intent(WXEntryActivity.this, BindPhoneActivity.class);
                                intent.putExtra("key", userThirdLoginResponse.getKey());
                                intent.putExtra("bindType", 0);
                                startActivity(intent);
                            } else {
                                ToastUtils.showError(application, message);
                            }
                            WXEntryActivity.this.finish();
                        }
                    });
                }
            } else { // 分享
                // A successful response that is not an auth response is treated as a share result;
                // it is logged and the activity closes.
                Log.error("分享");
                this.finish();
            }
        } else {
            this.finish();
        }
    }
}
