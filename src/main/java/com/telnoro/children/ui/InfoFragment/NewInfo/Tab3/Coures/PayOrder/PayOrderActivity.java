/*
 * Shows the total for a course order and, when pay is tapped, gets a payment order string from the
 * server and hands it to the Alipay SDK's PayTask. Setup runs initViews, then initPageData, which
 * creates the presenter and reads the order fields from the launching Intent. A tap either
 * requests a new order (submitOrder) or fetches payment data again for an existing one (payAgain),
 * and the presenter reports back through onOrderSaved or showLoadError. The blocking payment runs
 * on a worker thread and posts its result to a main-thread Handler, which opens the sign-up
 * success screen or the pay-fail screen and then finishes this one.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.PayOrder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.ProUtils.zfb.PayResult;
import com.telnoro.children.R;
import com.telnoro.children.base.ActivityStack;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.CourseConfirmOrder.CourseConOrderActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.PayFail.CoursePayFail;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.SignUp.CouresSignUp;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.widget.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class PayOrderActivity extends BaseActivity<PayOrderContract.Presenter> implements PayOrderContract.View {
    private View statusBar;
    private TextView rightView, totalPriceView, payButton;
    private LinearLayout backLayout;
    private TextView titleView;
    private Context context;
    public LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadingDialogBuilder;
    /**
     * Cleared when a button is tapped and set again once the server answers or fails; while false,
     * onKeyDown keeps the back key from reaching the default handling.
     */
    private boolean backAllowed;
    /**
     * Order fields copied from the launching Intent; openPayFail passes most of them on to the
     * pay-fail screen, while openSignUp passes only orderSn.
     */
    private String orderSn, orderId, price, courseTitle, courseId, subject, type, date, classCount, photo;
    /**
     * When true, a tap fetches payment data again for orderId instead of building a new order
     * request.
     */
    private boolean againPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_pay_order);
    }

    @Override
    public void initViews() {
        statusBar = findViewById(R.id.statusBarView);
        rightView = findViewById(R.id.text_right);
        backLayout = findViewById(R.id.lin_back);
        titleView = findViewById(R.id.text_title);
        payButton = findViewById(R.id.pay_order);
        totalPriceView = findViewById(R.id.course_total_order);
        // Runs only after every view lookup above, because initPageData writes to titleView,
        // rightView and totalPriceView.
        initPageData();
    }

    private void initPageData() {
        backAllowed = true;
        initApi();
        setPresenter(new PayOrderPresenter(this));
        context = this;
        String title = getResources().getString(R.string.course_pay_order_title);
        titleView.setText(title);
        rightView.setVisibility(View.GONE);
        setStatusBarColor(statusBar);
        // The dialog is built before readIntent so that showLoading and hideLoading can use it; if
        // building throws, it stays null.
        initLoadingDialog();
        readIntent();
    }

    private void readIntent() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            againPay = b.getBoolean("isAgainPay");
            orderSn = b.getString("orderSn");
            orderId = b.getString("orderId");
            // subject and courseTitle both come from the title extra: subject goes through
            // checkEmpty for the order request, and courseTitle stays raw for the pay-fail screen.
            subject = StringUtils.checkEmpty(b.getString("title"));
            courseId = b.getString("courseId");
            price = StringUtils.checkEmpty(b.getString("price"));
            type = StringUtils.checkEmpty(b.getString("type"));
            photo = b.getString("photo");
            date = b.getString("date");
            classCount = b.getString("classCount");
            courseTitle = b.getString("title");
            // Only this one placeholder string shows three dashes; any other value gets a currency
            // prefix, so a price of 99 is shown as "  ¥ 99".
            if (price.equals("暂无")) totalPriceView.setText("---");
            else totalPriceView.setText("  ¥ " + price);

            orderSn = b.getString("orderSn");
        } else {
            // Without extras, every order field stays null and only a toast is shown.
            ToastUtils.show("获取失败！");
        }
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onOrderSaved(GetMessage message) {
        String msg = message.getMassage();
        String func = message.getResult();
        final String data = message.getData();
        if (func.equals("0")) {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(PayOrderActivity.this);
                    Map<String, String> result = alipay.payV2(data, true);
                    Log.i("msp", result.toString());

                    Message msg = new Message();
                    // 32 is the what code that the handler below switches on; the two must match,
                    // or the default branch drops the result.
                    msg.what = 32;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };

            // 在子线程中发起支付
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            ToastUtils.show("支付失败2！");
            openPayFail();
        }
        if (!StringUtils.isEmpty(msg)) MessageUtils.showMessage(msg);
        backAllowed = true;
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 32:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.parseResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Any status other than the success code, including a missing one, is
                        // treated as a failure.
                        openSignUp();
                    } else {
                        ToastUtils.show("支付失败！");
                        openPayFail();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void showLoadError() {
        ToastUtils.show(context.getResources().getString(R.string.service_error));
        openPayFail();
        backAllowed = true;
    }

    @Override
    public void bindEvent() {
        backLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    /**
     * Finishes any open confirm-order activity and any older pay-fail activity, so the stack keeps
     * a single pay-fail screen. Then it starts a new one with this order's details and isAgainPay
     * set to false, and closes this screen.
     */
    private void openPayFail() {
        if (ActivityStack.hasActivity(CourseConOrderActivity.class))
            ActivityStack.getActivity(CourseConOrderActivity.class).finish();
        if (ActivityStack.hasActivity(CoursePayFail.class))
            ActivityStack.getActivity(CoursePayFail.class).finish();
        Intent i = new Intent(this, CoursePayFail.class);
        Bundle b = new Bundle();
        b.putString("orderSn", orderSn);
        b.putString("orderId", orderId);
        b.putBoolean("isAgainPay", false);
        b.putString("courseId", courseId);
        b.putString("date", date);
        b.putString("classCount", classCount);
        b.putString("title", courseTitle);
        b.putString("price", price);
        b.putString("type", type);
        b.putString("photo", photo);
        i.putExtras(b);
        startActivity(i);
        finish();
    }

    /**
     * Clears the same two activities as openPayFail, then opens the success screen with only
     * orderSn; isFree set to false makes it show the paid-purchase texts.
     */
    private void openSignUp() {
        if (ActivityStack.hasActivity(CourseConOrderActivity.class))
            ActivityStack.getActivity(CourseConOrderActivity.class).finish();
        if (ActivityStack.hasActivity(CoursePayFail.class))
            ActivityStack.getActivity(CoursePayFail.class).finish();
        Intent i = new Intent(this, CouresSignUp.class);
        Bundle b = new Bundle();
        b.putString("orderSn", orderSn);
        b.putBoolean("isFree", false);
        i.putExtras(b);
        startActivity(i);
        finish();
    }

    @Override
    public void onNoDoubleClick(View v) {
        int id = v.getId();
        // backAllowed is cleared for every tapped id before the branch; only the pay path later
        // sets it again through the presenter callbacks, and the back view finishes the screen
        // anyway.
        backAllowed = false;
        if (id == R.id.pay_order) {
            if (againPay) presenter.payAgain(orderId);
            else {
                Map<String, Object> params = new HashMap<>();
                // productId carries orderId and outTradeNo carries orderSn; payType and orderType
                // are fixed codes sent as strings.
                params.put("productId", orderId);
                params.put("subject", subject);
                params.put("body", "付款");
                params.put("detail", "青禾订单");
                params.put("totalFee", price);
                params.put("outTradeNo", orderSn);//订单
                params.put("payType", "1");//支付方式
                params.put("orderType", "3");
                presenter.submitOrder(params);
            }
        } else if (id == R.id.lin_back) {
            finish();
        }
    }


    @Override
    public void showLoading() {
        // The null check covers the case where initLoadingDialog caught an exception and left the
        // dialog unset.
        if (loadingDialog != null) loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.cancel();
    }


    private void initLoadingDialog() {
        // The builder and the dialog are each created only while still null, so repeated calls
        // reuse the same instances.
        try {
            if (loadingDialogBuilder == null) {
                loadingDialogBuilder = new LoadingDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false);
            }
            if (loadingDialog == null) {
                loadingDialog = loadingDialogBuilder.create();
            }
        } catch (Exception e) {
            LogUtils.error("BaseFragment,Load错误：" + e.toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When back is allowed, every key gets default handling; otherwise only the back key is
        // held back, by returning false without calling super, and all other keys still pass
        // through.
        if (backAllowed) return super.onKeyDown(keyCode, event);
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
