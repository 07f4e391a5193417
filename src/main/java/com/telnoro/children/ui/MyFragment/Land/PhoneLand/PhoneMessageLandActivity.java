/*
 * SMS code login screen. The user enters a phone number, requests a code, and then logs in with
 * loginType 4 and that code through PhoneMessageLandPresenter. Requesting a code disables the
 * button and starts a 60-second countdown in the presenter, which sends the code request and calls
 * updateCountdown each second until the button is enabled again at zero. Each login or get-code
 * tap stores the typed number in the phone field, so RegInfoActivity receives it when the login
 * reply asks for registration. Login replies either save the data and open MainActivity, open
 * RegInfoActivity, or show the server message.
 */
package com.telnoro.children.ui.MyFragment.Land.PhoneLand;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.GetMess;
import com.telnoro.children.reponse.LandEntity;
import com.telnoro.children.ui.MainActivity;
import com.telnoro.children.ui.MyFragment.Land.RegInfo.RegInfoActivity;
import com.telnoro.children.widget.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class PhoneMessageLandActivity extends BaseActivity<PhoneMessageLandContract.Presenter> implements PhoneMessageLandContract.View2 {
    private Context context;
    private View statusBarView;
    private LinearLayout backLayout;
    private EditText phoneEdit, codeEdit;
    private RelativeLayout messageLoginLayout;
    private Button loginButton;
    private TextView getCodeButton, titleText;
    private ImageView collectionIcon, shareIcon;
    /**
     * The number read at the most recent login or get-code tap, which is handed to
     * RegInfoActivity. It can differ from the current field text.
     */
    String phone;
    /**
     * Built once in initLoadingDialog and left null if building throws, in which case showLoading
     * and hideLoading do nothing.
     */
    public LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadingBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_message_land);
    }

    @Override
    public void initViews() {
        context = this;
        statusBarView = findViewById(R.id.statusBarView);
        collectionIcon = (ImageView) findViewById(R.id.title_collection);
        shareIcon = (ImageView) findViewById(R.id.title_share);
        backLayout = (LinearLayout) findViewById(R.id.lin_back);
        messageLoginLayout = (RelativeLayout) findViewById(R.id.rel_mes_land);
        phoneEdit = (EditText) findViewById(R.id.ed_phone);
        codeEdit = (EditText) findViewById(R.id.ed_vercode);
        getCodeButton = (TextView) findViewById(R.id.getvercode_bt);
        titleText = (TextView) findViewById(R.id.text_title);
        loginButton = (Button) findViewById(R.id.land_bt);
        // initPageTitle runs last because it uses titleText, both title icons, the phone field and
        // the status bar view, all looked up above.
        initTitleBar();
        setPresenter(new PhoneMessageLandPresenter(this));
        initLoadingDialog();
        initPageTitle();
    }

    //初始化标题
    private void initPageTitle() {
        titleText.setText(getResources().getString(R.string.phone_land));
        collectionIcon.setVisibility(View.GONE);
        shareIcon.setVisibility(View.GONE);
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);        //设置输入类型为电话号码
        statusBarView.setBackground(getResources().getDrawable(R.color.lin_org));
        setStatusBarColor(statusBarView);
        setLightStatusBar(true);
    }

    //初始化Loading
    private void initLoadingDialog() {
        try {
            if (loadingBuilder == null) {
                loadingBuilder = new LoadingDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false);
            }
            if (loadingDialog == null) {
                // Both null checks make repeated calls reuse the existing builder and dialog, and
                // a build failure is only logged.
                loadingDialog = loadingBuilder.build();
            }
        } catch (Exception e) {
            LogUtils.log("BaseActivity,Load错误：" + e.toString());
        }
    }

    @Override
    public void onLoginSuccess(LandEntity landEntity) {
        //登录结果
        if (StringUtils.isEmpty(landEntity.getMassage())) {
            MessageUtils.saveData(landEntity.getData());
            startActivity(new Intent(PhoneMessageLandActivity.this, MainActivity.class));
        } else if (landEntity.getMassage().contains("注册")) {
            //需要完善信息
            Intent intent = new Intent(this, RegInfoActivity.class);
            Bundle b = new Bundle();
            // phone holds the number read at the latest login or get-code tap, and that login tap
            // only sent a request after the number passed both checks.
            b.putString("phone", phone);
            b.putString("type", "phoneMessage");
            intent.putExtras(b);
            startActivity(intent);
        } else {
            //有错误提示信息
            ToastUtils.show(landEntity.getMassage());
        }
    }

    @Override
    public void onNetworkError() {
        //登录失败
        ToastUtils.show("网络故障！");
    }

    @Override
    public void onCodeSent(GetMess operResult) {
        //验证码请求返回（接口会提示是否发送成功）
        ToastUtils.show(operResult.getMassage());
    }

    @Override
    public void onCodeError() {
        //验证码发送失败
        ToastUtils.show("网络故障！");
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void bindEvent() {
        backLayout.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        messageLoginLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    /**
     * Disposing the presenter's countdown subscription stops further ticks from reaching
     * updateCountdown. The button's text, colour and enabled state stay as they were.
     */
    @Override
    public void stopCountdown() {
        presenter.cancelCountdown();
        LogUtils.log("停止倒计时");
    }

    @Override
    public void updateCountdown(int seconds) {
        // Positive values show the seconds left, so 60 shows "(60秒)后重发". At 0 the button gets its
        // royalblue colour and original text back and is enabled again after being disabled when
        // the code was requested.
        if (seconds > 0) {
            getCodeButton.setText("(" + seconds + "秒)后重发");
        } else {
            getCodeButton.setTextColor(context.getResources().getColor(R.color.royalblue));
            getCodeButton.setText(context.getResources().getString(R.string.getvercode_txt));
            getCodeButton.setEnabled(true);
        }
    }

    @Override
    public void onNoDoubleClick(View view) {
        int vId = view.getId();
        switch (vId) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.rel_mes_land:
                hideKeyboard();
                break;
            case R.id.land_bt:
                // Same checks as the password screen: empty phone, then phone shorter than 11
                // characters, then empty code. A 10-digit entry, for example, stops at the length
                // check.
                phone = phoneEdit.getText().toString();
                String code = codeEdit.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.show("请输入11位手机号码！");
                } else if (phone.length() < 11) {
                    ToastUtils.show("请输入11位手机号码！");
                } else if (StringUtils.isEmpty(code)) {
                    ToastUtils.show("请输入验证码！");
                } else {
                    //全部符合，走下面的
                    Map<String, Object> map = new HashMap<String, Object>();
                    // This screen sends loginType 4 with phone and verificationCode and no
                    // password.
                    map.put("loginType", 4);
                    map.put("phone", phone);
                    map.put("verificationCode", code);
                    presenter.login(map);
                }
                break;
            case R.id.getvercode_bt:
                phone = phoneEdit.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.show("请输入11位手机号码！");
                } else if (phone.length() < 11) {
                    ToastUtils.show("请输入11位手机号码！");
                } else {
                    // The button is disabled and greyed before the countdown starts, so further
                    // taps cannot request another code until updateCountdown enables it again at
                    // 0.
                    getCodeButton.setEnabled(false);
                    getCodeButton.setTextColor(context.getResources().getColor(R.color.text_hui4));
                    // The presenter sends the code request and counts down from 60 to 0.
                    presenter.startCountdown(context, 60, phone);
                }
                break;
            default:
                break;
        }
    }

    //隐藏键盘
    private void hideKeyboard() {
        View focusView = getCurrentFocus();
        if (focusView != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
