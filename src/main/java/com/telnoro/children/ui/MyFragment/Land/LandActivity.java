/*
 * Password login screen. It checks the phone and password fields locally, then hands a map with
 * loginType 0 to LandPresenter, which answers through showLoading, hideLoading and then either
 * onLoginSuccess or onNetworkError. A successful reply is saved through MessageUtils, and then the
 * isOtherPage extra, read at setup, decides whether this screen closes or MainActivity opens.
 * Other taps open the registration, password reset or SMS login screens, toggle password
 * visibility, or hide the keyboard. The lookups in initViews only find views once setContentView
 * has inflated activity_land.
 */
package com.telnoro.children.ui.MyFragment.Land;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.LandEntity;
import com.telnoro.children.ui.MainActivity;
import com.telnoro.children.ui.MyFragment.Land.PhoneLand.PhoneMessageLandActivity;
import com.telnoro.children.ui.MyFragment.Land.Register.RegActivity;
import com.telnoro.children.ui.MyFragment.Land.ResetPassword.ResetPasswordActivity;
import com.telnoro.children.widget.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as LandContract.View2 for the presenter and as the click listener for its own views,
 * telling taps apart by view id in onNoDoubleClick.
 */
public class LandActivity extends BaseActivity<LandContract.Presenter> implements LandContract.View2 {
    private TextView resetPasswordButton, forgetPasswordButton, phoneLandButton, cancelButton, regButton,titleText;
    private LinearLayout loginLayout,freeBackLayout;
    private EditText phoneEdit, passwordEdit;
    private Button loginButton;
    private ImageView showHideImage;
    private boolean passwordVisible;        //密码是否可见
    private Context context;
    private View statusBarView;
    /**
     * Holds the isOtherPage extra as text. Only the exact string "true" makes a successful login
     * finish this screen instead of starting MainActivity.
     */
    private String fromOtherPage;
    /**
     * Built once in initLoadingDialog and left null if building throws, in which case showLoading
     * and hideLoading do nothing.
     */
    public LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadingBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_land);
    }

    @Override
    public void initViews() {
        context = this;
        initTitleBar();
        // The presenter gets this activity as its view and drives the loading and result callbacks
        // of every login request.
        setPresenter(new LandPresenter(this));
        cancelButton = (TextView) findViewById(R.id.cancle_bt);
        regButton = (TextView) findViewById(R.id.reg_bt);
        statusBarView = findViewById(R.id.statusBarView);
        phoneLandButton = (TextView) findViewById(R.id.phone_land_bt);
        titleText = (TextView) findViewById(R.id.text_title);
        resetPasswordButton = (TextView) findViewById(R.id.res_pass_bt);
        forgetPasswordButton = (TextView) findViewById(R.id.forget_pas_bt);
        loginLayout = (LinearLayout) findViewById(R.id.lin_lands);
        phoneEdit = (EditText) findViewById(R.id.ed_phone);
        passwordEdit = (EditText) findViewById(R.id.ed_password);
        showHideImage = (ImageView) findViewById(R.id.img_showhide);
        loginButton = (Button) findViewById(R.id.land_bt);
        freeBackLayout = (LinearLayout) findViewById(R.id.lin_freeback);
        // Besides colouring the status bar, initStatusBar resets passwordVisible to false and
        // fromOtherPage to "false" and then reads the intent extras, so both hold known values
        // before any tap.
        initStatusBar();
        initLoadingDialog();
    }

    //初始化状态栏
    private void initStatusBar() {
        setStatusBarColor(statusBarView);
        setLightStatusBar(true);
        passwordVisible = false;
        fromOtherPage = "false";
        // Extras are read after the default is set, so an absent bundle or key leaves
        // fromOtherPage as "false".
        initExtras();
    }

    //获取传值判断是否从其他页面跳转过来
    private void initExtras() {
        Bundle mBundle = this.getIntent().getExtras();
        if (mBundle != null) {
            // A missing key or null value keeps the default. Any other string is stored as is, and
            // anything but "true" counts as not coming from another page.
            if (mBundle.getString("isOtherPage") != null) {
                fromOtherPage = mBundle.getString("isOtherPage");
            }
        }
    }

    //初始化Loading
    private void initLoadingDialog() {
        try {
            // Both null checks make repeated calls reuse the existing builder and dialog instead
            // of building new ones.
            if (loadingBuilder == null) {
                loadingBuilder = new LoadingDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false);
            }
            if (loadingDialog == null) {
                loadingDialog = loadingBuilder.build();
            }
        } catch (Exception e) {
            // A failure while building is only logged, and loadingDialog then stays null.
            LogUtils.log("BaseActivity,Load错误：" + e.toString());
        }
    }


    @Override
    public void onLoginSuccess(LandEntity landEntity) {
        //登录结果
        // An empty message is taken as success. A non-empty message is shown as the error text.
        if (StringUtils.isEmpty(landEntity.getMassage())) {
            // Saved before either branch below, so the data is stored whether this screen closes
            // or MainActivity opens.
            MessageUtils.saveData(landEntity.getData());
            // With isOtherPage "true", finishing returns to the screen that opened this one.
            // Otherwise MainActivity starts, and this activity is not finished.
            if (fromOtherPage.equals("true")) {
                finish();
            } else {
                startActivity(new Intent(LandActivity.this, MainActivity.class));
            }
        } else {
            //有错误提示信息
            ToastUtils.show(landEntity.getMassage());
        }
    }

    /**
     * Shown for any failure of the login request, whatever its message. The presenter has already
     * hidden the loading dialog by then.
     */
    @Override
    public void onNetworkError() {
        //登录失败
        ToastUtils.show("网络故障！");
    }

    @Override
    public void showLoading() {
        // Guards against a dialog that failed to build in initLoadingDialog.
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
        // Registers this activity for every tappable view, and onNoDoubleClick tells them apart by
        // id.
        cancelButton.setOnClickListener(this);
        phoneLandButton.setOnClickListener(this);
        regButton.setOnClickListener(this);
        resetPasswordButton.setOnClickListener(this);
        forgetPasswordButton.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        showHideImage.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            //取消
            case R.id.cancle_bt:
                finish();
                break;
            //注册
            case R.id.reg_bt:
                startActivity(new Intent(LandActivity.this, RegActivity.class));
                break;
            //重置密码
            case R.id.res_pass_bt:
                startActivity(new Intent(LandActivity.this, ResetPasswordActivity.class));
                break;
            //忘记密码
            case R.id.forget_pas_bt:
                startActivity(new Intent(LandActivity.this, ResetPasswordActivity.class));
                break;
            //手机快捷登录
            case R.id.phone_land_bt:
                startActivity(new Intent(LandActivity.this, PhoneMessageLandActivity.class));
                break;
            //登录
            case R.id.land_bt:
                // Checks run in order: empty phone, then phone shorter than 11 characters, then
                // empty password, and only the first failing check shows a toast. Length is not
                // capped, so "12345678901" (11 characters) passes, "1234567890" (10) fails, and a
                // 12-character entry also passes.
                String phoneNum = phoneEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                if (StringUtils.isEmpty(phoneNum)) {
                    ToastUtils.show("请输入11位手机号码！");
                } else if (phoneNum.length() < 11) {
                    ToastUtils.show("请输入11位手机号码！");
                } else if (StringUtils.isEmpty(password)) {
                    ToastUtils.show("请输入密码！");
                } else {
                    // This screen sends loginType 0 with phone and password, while the SMS screen
                    // sends loginType 4 with a verification code instead.
                    Map<String, Object> map = new HashMap<>();
                    map.put("loginType", 0);
                    map.put("phone", phoneNum);
                    map.put("password", password);
                    // The presenter shows the loading dialog and later calls onLoginSuccess or
                    // onNetworkError.
                    presenter.login(map);
                }
                break;
            case R.id.img_showhide:
                // Each toggle flips passwordVisible, swaps the input type and icon, and then puts
                // the cursor at the end of the current text, so typing continues after the
                // existing characters.
                if (!passwordVisible) {         //点击显示密码
                    passwordVisible = true;
                    // TYPE_CLASS_TEXT with the visible-password variation shows the characters,
                    // and the branch below uses the password variation to mask them again.
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    // The icon follows the new state: pass_show while the password is visible,
                    // pass_hide while it is masked.
                    showHideImage.setBackground(getResources().getDrawable(R.drawable.pass_show));
                    Editable etable = passwordEdit.getText();
                    Selection.setSelection(etable, etable.length());
                } else if (passwordVisible) {
                    passwordVisible = false;
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    showHideImage.setBackground(getResources().getDrawable(R.drawable.pass_hide));
                    Editable etable = passwordEdit.getText();
                    Selection.setSelection(etable, etable.length());
                }
                break;
            //点击空白收起键盘
            case R.id.lin_lands:
                // Tapping the background layout hides the keyboard, and the case then continues
                // into default, which only breaks.
                hideKeyboard();
            default:
                break;
        }
    }

    //隐藏键盘
    private void hideKeyboard() {
        // Hiding needs the focused view's window token, so with no focused view the call is
        // skipped.
        View focusView = getCurrentFocus();
        if (focusView != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Overrides a contract method, and the body is empty because this screen runs no countdown.
     */
    @Override
    public void stopCountdown() {

    }
}
