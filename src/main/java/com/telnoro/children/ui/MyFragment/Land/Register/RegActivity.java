/*
 * Drives the phone sign-up screen. initView binds the widgets from activity_reg, attaches a
 * RegPresenter, and prepares the title bar and a loading dialog that cannot be cancelled.
 * bindEvent sends clicks on the back area, the outer layout, the get-code label and the submit
 * button to onNoDoubleClick. That handler checks the input locally and hands valid requests to the
 * presenter. The presenter calls back through the View2 methods here to show toasts, toggle the
 * loading dialog or, when registration succeeds, open RegInfoActivity. The phone field is shared
 * state: each get-code or submit click writes it, and showRegResult reads it later.
 */
package com.telnoro.children.ui.MyFragment.Land.Register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.GetMess;
import com.telnoro.children.reponse.RegEntity;
import com.telnoro.children.ui.MyFragment.Land.RegInfo.RegInfoActivity;
import com.telnoro.children.widget.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class RegActivity extends BaseActivity<RegContract.Presenter> implements RegContract.View2 {

    /**
     * Set to this activity in initView and passed to the presenter's countdown so it can read
     * colors and strings.
     */
    private Context context;

    private View statusBarView;
    private ImageView collectionIcon, shareIcon;
    private LinearLayout backLayout;
    private TextView titleText;
    private RelativeLayout regLayout;
    private TextView getCodeButton;
    private EditText phoneEdit, codeEdit, passwordEdit, againPasswordEdit;
    private Button regButton;

    public LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadingBuilder;

    /**
     * Last number read from the phone input on a get-code or submit click; showRegResult forwards
     * it to the next screen, so it holds the number that was submitted.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceStata) {
        super.onCreate(savedInstanceStata);
        setContentView(R.layout.activity_reg);
    }

    @Override
    public void initView() {
        this.context = this;
        statusBarView = (View) findViewById(R.id.statusBarView);
        collectionIcon = (ImageView) findViewById(R.id.title_collection);
        shareIcon = (ImageView) findViewById(R.id.title_share);
        backLayout = (LinearLayout) findViewById(R.id.lin_back);
        titleText = (TextView) findViewById(R.id.text_title);
        regLayout = (RelativeLayout) findViewById(R.id.rel_reg);
        getCodeButton = (TextView) findViewById(R.id.getvercode_bt);
        phoneEdit = (EditText) findViewById(R.id.ed_phone);
        codeEdit = (EditText) findViewById(R.id.ed_vercode);
        passwordEdit = (EditText) findViewById(R.id.ed_password);
        againPasswordEdit = (EditText) findViewById(R.id.ed_again_password);
        regButton = (Button) findViewById(R.id.reg_bt);
        initBaseViews();
        // The presenter gets this activity as its view, so its request callbacks arrive in the
        // View2 methods below.
        setPresenter(new RegPresenter(this));
        initLoadingDialog();
        initPageTitleBar();
    }

    /**
     * Sets the sign-up title on the shared title bar, hides the collection and share icons and
     * tints the status bar area.
     */
    private void initPageTitleBar() {
        titleText.setText(getResources().getString(R.string.reg_txt));
        collectionIcon.setVisibility(View.GONE);
        shareIcon.setVisibility(View.GONE);
        statusBarView.setBackground(getResources().getDrawable(R.color.lin_org));
        setStatusBarColor(statusBarView);
        setStatusBarVisible(true);
    }

    /**
     * The null checks build the builder and the dialog at most once. If creation throws, the error
     * is logged and loadingDialog stays null, and showLoading and hideLoading then do nothing.
     */
    private void initLoadingDialog() {
        try {
            if (loadingBuilder == null) {
                loadingBuilder = new LoadingDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.loading))
                        .setShowMessage(true)
                        .setCancelable(false);
            }
            if (loadingDialog == null) {
                loadingDialog = loadingBuilder.create();
            }

        } catch (Exception e) {
            LogUtils.log("BaseActivity,Load错误：" + e.toString());
        }
    }

    /****************************************
     * View接口的实现
     **********************************************/
    @Override
    public void showRegResult(RegEntity data) {
        // An empty message from the server counts as success. The user id and key from the
        // response data, plus the submitted phone, are passed to RegInfoActivity with type
        // phoneReg. Any other message is only shown as a toast and the screen stays open.
        if(StringUtils.isEmpty(data.getMassage())){
            Intent intent = new Intent(this, RegInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            bundle.putString("type", "phoneReg");
            bundle.putString("userId", data.getData().getUserId());
            bundle.putString("userKey", data.getData().getUserKey());
            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            ToastUtils.show(data.getMassage());
        }
    }

    @Override
    public void onNetworkError() {
        ToastUtils.show("网络故障！");
    }

    @Override
    public void showMessage(GetMess data) {
        ToastUtils.show(data.getMassage());
    }

    @Override
    public void onRequestError() {
        ToastUtils.show("网络故障！");
    }

    @Override
    public void showLoading() {
        if (null != loadingDialog) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (null != loadingDialog) {
            loadingDialog.cancel();
        }
    }

    /****************************************
     * 事件的响应
     **********************************************/
    @Override
    public void bindEvent() {
        backLayout.setOnClickListener(this);
        regLayout.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        regButton.setOnClickListener(this);
    }

    @Override
    public void disposeRequests() {
        // Delegates to the presenter, whose dispose stops the verification-code countdown if one
        // has been subscribed.
        presenter.dispose();
    }

    @Override
    public void onNoDoubleClick(View view) {
        // Tapping the outer layout (rel_reg) only hides the keyboard, so the user can dismiss it
        // by tapping outside the fields.
        switch (view.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.rel_reg:
                hideKeyboard();
                break;
            case R.id.getvercode_bt:
                hideKeyboard();
                phone = phoneEdit.getText().toString();
                // An empty number and one shorter than 11 characters get the same toast. Only the
                // lower bound is checked, so longer input passes. Example: a 7-character entry is
                // rejected, while an 11-digit number starts the 60-second countdown and the code
                // request.
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.show("请输入11位手机号码！");
                } else if (phone.length() < 11) {
                    ToastUtils.show("请输入11位手机号码！");
                } else {
                    presenter.startCountdown(context, 60, getCodeButton, phone);
                }
                break;
            case R.id.reg_bt:
                phone = phoneEdit.getText().toString();
                String code = codeEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                String againPassword = againPasswordEdit.getText().toString();
                // Checks run in order and stop at the first failure: phone, code, password,
                // confirmation, then equality of the two passwords. Only when all pass is a map
                // built with keys phone, password and code and sent to presenter.register, which
                // opens the loading dialog.
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.show("请输入11位手机号码！");
                } else if (phone.length() < 11) {
                    ToastUtils.show("请输入11位手机号码！");
                } else if (StringUtils.isEmpty(code)) {
                    ToastUtils.show("请输入验证码！");
                } else if (StringUtils.isEmpty(password)) {
                    ToastUtils.show("请输入密码！");
                } else if (StringUtils.isEmpty(againPassword)) {
                    ToastUtils.show("请再次输入密码！");
                } else if (!password.equals(againPassword)) {
                    ToastUtils.show("两次密码不同,请重新输入！");
                } else {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("phone", phone);
                    map.put("password", password);
                    map.put("code", code);
                    presenter.register(map);
                }
                break;
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // getCurrentFocus returns null when no view has focus; then there is no window token to
        // hide the keyboard from, and nothing is done.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = getCurrentFocus();
        if (focused != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
