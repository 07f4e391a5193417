/*
 * Shows the logged-in phone number and lets the user bind or unbind WeChat and QQ. Each onResume
 * fetches the bind flags from the server and repaints both status labels. A tap unbinds when the
 * flag is BIND; otherwise it starts WeChat authorization or QQ login. QQ login results come back
 * through onActivityResult, which hands them to Tencent; Tencent then calls this class's
 * IUiListener methods. onComplete posts the openid to bindThird and marks QQ as bound. The two
 * status fields are what decide whether a tap binds or unbinds.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.bean.QQLoginResult;
import com.telnoro.children.bean.UserInfo;
import com.telnoro.children.response.ThirdBindResultResponse;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.utils.WechatUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class AccountInfoActivity extends BaseActivity implements IUiListener {

    private TextView tvBack;
    private TextView tvTitle;
    private TextView tvAccount;
    private TextView tvWechatStatus;
    private TextView tvQQStatus;

    /**
     * Bind flags as returned by thirdBindResult. Both status fields start at UNBIND until the first
     * fetch sets them.
     */
    private final int BIND = 0;
    private final int UNBIND = 1;

    private int wechatStatus = UNBIND;
    /**
     * Type code sent to unbindThird for WeChat.
     */
    private final int TYPE_WECHAT = 0;
    private int qqStatus = UNBIND;
    /**
     * Type code 3 is sent to both unbindThird and bindThird for QQ.
     */
    private final int TYPE_QQ = 3;

    /**
     * Created lazily on the first QQ bind tap and reused after that.
     */
    private Tencent mTencent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("账号");

        //获取手机号
        UserInfo userInfo = application.userInfo;
        // With no user info the account label keeps its layout text.
        if (userInfo!=null) {
            tvAccount.setText(userInfo.getPhone());
        }

    }

    /*
    获取绑定状态
    */
    private void getBindStatue() {
        // Overwrites both status fields on every success, so the labels reflect the server rather
        // than earlier local changes.
        ApiService.apiService(application).thirdBindResult(new ApiListener<ThirdBindResultResponse>() {

            @Override
            public void onSuccess(ThirdBindResultResponse data) {
                ThirdBindResultResponse.DataBean dataBean = data.getData();
                // If the data object is null, both fields and labels keep their previous values.
                if (dataBean != null) {
                    //获取微信绑定状态
                    wechatStatus = dataBean.getWx();
                    // Only 0 counts as bound; any other value shows "未绑定" and makes the next tap
                    // start binding.
                    if (wechatStatus == BIND) {
                        tvWechatStatus.setText("解除绑定");
                        tvWechatStatus.setTextColor(ContextCompat.getColor(application, R.color.red));
                    } else {
                        tvWechatStatus.setText("未绑定");
                        tvWechatStatus.setTextColor(ContextCompat.getColor(application, R.color.home_org_type_select));
                    }

                    //获取QQ绑定状态
                    qqStatus = dataBean.getQq();
                    if (qqStatus == BIND) {
                        tvQQStatus.setText("解除绑定");
                        tvQQStatus.setTextColor(ContextCompat.getColor(application, R.color.red));
                    } else {
                        tvQQStatus.setText("未绑定");
                        tvQQStatus.setTextColor(ContextCompat.getColor(application, R.color.home_org_type_select));
                    }
                }

            }

            // On failure nothing changes, so the labels keep their last state, which at first is
            // UNBIND.
            @Override
            public void onFailure(ThirdBindResultResponse response, String msg) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here repaints the labels each time the screen returns, for example after
        // leaving for WeChat or QQ authorization.
        getBindStatue();
    }

    /*
    解绑
    */
    private void unbind(final int type) {
        // type is final because the anonymous listener reads it to decide which label to reset.
        ApiService.apiService(application).unbindThird(type, new ApiListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {

                ToastUtils.showRight(application,"解绑成功");
                // Only the account that was unbound is reset locally; the other keeps its state
                // until the next fetch.
                if (type == TYPE_WECHAT) {
                    wechatStatus = UNBIND;
                    tvWechatStatus.setText("未绑定");
                    tvWechatStatus.setTextColor(ContextCompat.getColor(application, R.color.home_org_type_select));
                }
                if (type == TYPE_QQ) {
                    qqStatus = UNBIND;
                    tvQQStatus.setText("未绑定");
                    tvQQStatus.setTextColor(ContextCompat.getColor(application, R.color.home_org_type_select));
                }

            }

            @Override
            public void onFailure(BaseResponse response, String msg) {
                ToastUtils.showError(application,msg);
            }
        });
    }


    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvWechatStatus:
                // The cached status picks the action, so a stale value from a failed fetch can
                // lead to a bind attempt on an account that is already bound.
                if (wechatStatus == BIND) {//解绑
                    unbind(TYPE_WECHAT);
                } else {//绑定
                    //判断是否安装微信
                    if (!WechatUtils.getInstance(this).api.isWXAppInstalled()) {
                        ToastUtils.showError(this,"您还没有安装微信");
                        return;
                    }
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "telnoro.wx.login";
                    // This class receives no WeChat result, so the label changes only when
                    // onResume refetches.
                    WechatUtils.getInstance(this).api.sendReq(req);
                }
                break;
            case R.id.tvQQStatus:
                if (qqStatus == BIND) {//解绑
                    unbind(TYPE_QQ);
                } else {
                    //QQ绑定
                    bindQQ();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Required for QQ login: without this forwarding, onComplete, onError and onCancel are
        // never called.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    /*
    QQ绑定
    */
    private void bindQQ() {
        if (mTencent == null) {
            // Created once per activity instance and kept in mTencent.
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", application.getApplicationContext());
        }

        if (mTencent.isQQInstalled(application)) {
            mTencent.login(this, "all", this);
        } else {
            ToastUtils.showError(application,"请安装QQ");
        }
    }

    @Override
    public void onComplete(Object o) {
        // Parses the login result's string form as JSON; if that yields null, no bind request is
        // sent.
        QQLoginResult qqLoginResult = JSON.parseObject(o.toString(), QQLoginResult.class);
        if (qqLoginResult != null) {
            String openid = qqLoginResult.getOpenid();

            // Sends type 3 with the openid; on success, qqStatus becomes BIND so the next tap
            // unbinds.
            ApiService.apiService(application).bindThird(TYPE_QQ, openid, new ApiListener<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse data) {
                    ToastUtils.showRight(application,"绑定成功");
                    qqStatus = BIND;
                    tvQQStatus.setText("解除绑定");
                    tvQQStatus.setTextColor(ContextCompat.getColor(application, R.color.red));
                }

                @Override
                public void onFailure(BaseResponse response, String msg) {
                    ToastUtils.showError(application,msg);
                }
            });
        }
    }
    @Override
    public void onError(UiError uiError) {
        // Login errors show the SDK's message and leave qqStatus unchanged.
        ToastUtils.showError(application,uiError.errorMessage);
    }

    /*
     * 当您调用QQ登录之后点击取消会回调这个接口
     */
    @Override
    public void onCancel() {
        ToastUtils.showError(application,"用户取消");
    }

    @Override
    public void initUI() {
        // Must run before onCreate's body and before setOnClickListener, both of which use these
        // views.
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvAccount = (TextView) findViewById(R.id.tvAccount);
        tvWechatStatus = (TextView) findViewById(R.id.tvWechatStatus);
        tvQQStatus = (TextView) findViewById(R.id.tvQQStatus);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        tvWechatStatus.setOnClickListener(this);
        tvQQStatus.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.account_info_activity;
    }
}
