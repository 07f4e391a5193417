/*
 * Shows the price total for a course order and starts the Alipay payment for it. Tapping pay asks
 * the presenter either to create a new payment order from the extras or, when isAgainPay is set,
 * to reload an existing one by orderId. The presenter reports back through handleOrderResult or
 * onServiceError. On success, the server's order string goes to PayTask on a worker thread, and
 * paymentHandler brings the result back to the main thread to open the success or failure screen.
 * canGoBack blocks the back key from the pay tap until the server answers.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.PayOrder;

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
import com.telnoro.children.Entity.ChilsEntity;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.ProUtils.zfb.PayResult;
import com.telnoro.children.R;
import com.telnoro.children.base.ActivityStack;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.CourseConfirmOrder.CourseConOrderActivity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.PayFail.CoursePayFail;
import com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.PaySuccess.CouresSignUp;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.widget.dialog.LoadingDialog;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Is the View2 side of the contract, and is driven by PayOrderPresenter, whose callbacks also hide
 * the loading dialog.
 */
public class PayOrderActivity extends BaseActivity<PayOrderContract.Presenter> implements PayOrderContract.View2{
    private Context context;
    private View statusBarView;
    private TextView titleView;
    private LinearLayout backButton;
    private TextView rightText;
    private List<ChilsEntity> chilsList;

    private boolean isMyClassGo;
    /**
     * Chooses the request made on the pay tap: true sends only orderId to loadOrder, false builds
     * a full order map for createOrder.
     */
    private boolean isAgainPay;
    private String classId,courseId,classTitle,price,title,date,tab,planNum,onePhoto,orderNo,orderId;
    /**
     * Read from the extras only when isAgainPay is false, so it stays null on the repay path.
     */
    private String productId;
    /**
     * This is the amount sent to the server, taken as-is from the extras rather than from the
     * total computed for display.
     */
    private String totalFee;
    private TextView payButton;
    private TextView totalText;

    public LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadingDialogBuilder;

    /**
     * Set to false by any click and back to true only when handleOrderResult or onServiceError
     * runs; onKeyDown reads it to ignore the back key in between.
     */
    private boolean canGoBack;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_pay_order);
    }

    @Override
    public void initViews() {
        this.statusBarView = findViewById(R.id.statusBarView);
        this.rightText= findViewById(R.id.text_right);
        this.backButton= findViewById(R.id.lin_back);
        this.titleView = findViewById(R.id.text_title);
        this.payButton= findViewById(R.id.pay_order);
        this.totalText= findViewById(R.id.course_total_order);
        initPageData();
    }

    private void initPageData() {
        // Starts true so the back key works before anything is tapped.
        this.canGoBack = true;
        initBase();
        // mPresenter must be set here, before any click reaches onNoDoubleClick, which calls it
        // without a null check.
        setPresenter(new PayOrderPresenter(this));
        this.context = this;
        String title = getResources().getString(R.string.course_pay_order_title);
        this.titleView.setText(title);
        this.rightText.setVisibility(View.GONE);
        setStatusBarColor(statusBarView);
        // Built before the extras are read; showLoading and hideLoading null-check it because
        // building can fail and leave it null.
        createLoadingDialog();
        readIntentExtras();
    }

    /**
     * If "chilsInfo" is missing, this returns early and leaves every field null. "price" must be
     * present and parse as a double, or parseDouble throws. For example, price "99.5" with 2
     * children shows "  ¥ 199".
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getSerializable("chilsInfo") == null) {
                ToastUtils.show("获取失败！");
                return;
            }
            this.chilsList = new ArrayList<>();
            this.chilsList = (List<ChilsEntity>) extras.getSerializable("chilsInfo");
            this.classId = extras.getString("classId");
            this.courseId = extras.getString("courseId");
            this.classTitle = extras.getString("classTitle");
            this.price = extras.getString("price");
            this.date = extras.getString("date");
            this.title = extras.getString("title");
            this.tab = extras.getString("tab");
            this.planNum = extras.getString("planNum");
            this.onePhoto = extras.getString("OnePhoto");
            // BigDecimal.valueOf goes through the double's decimal string, so values like 99.5
            // stay exact. For price "100" with 2 children the product is 200.0, stripTrailingZeros
            // turns it into 2E+2, and toPlainString prints "200".
            String total = BigDecimal.valueOf(Double.parseDouble(price))
                    .multiply(BigDecimal.valueOf(this.chilsList.size())).stripTrailingZeros().toPlainString();
            this.totalText.setText("  ¥ "+total);
            // getBoolean returns false when the key is absent, so a caller that omits it gets the
            // new-order path.
            this.isAgainPay = extras.getBoolean("isAgainPay");
            this.orderNo = extras.getString("orderNo");
            this.orderId = extras.getString("orderId");
            if(this.isAgainPay){
                this.isMyClassGo = extras.getBoolean("isMyClassGo");
            }else{
                this.productId = extras.getString("getProductId");
                this.totalFee =extras.getString("totalFee");
            }
        }
    }

    @Override
    public void handleOrderResult(GetMessage model) {
        String massage = model.getMassage();
        String result  = model.getResult();
        String data  = model.getData();
        // Only result "0" starts a payment, and data is then passed unchanged as the order string
        // to payV2. Any other result goes straight to the failure screen.
        if(result.equals("0")){
            final String orderInfo =data;
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(PayOrderActivity.this);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(orderInfo,true);
                    Log.i("msp", result.toString());
                    Message msg = new Message();
                    // Must match the case value in paymentHandler, or the result is dropped.
                    msg.what = 0x20;
                    msg.obj = result;
                    paymentHandler.sendMessage(msg);
                }
            };
            // payV2 blocks until the payment UI returns, so it runs off the main thread.
            // Activities are started only later, from the handler.
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }else{
            ToastUtils.show("支付失败2！");
            navigateToPayFail();
        }
        // The server message is shown on both the success and failure branches.
        if (!StringUtils.isEmpty(massage)) {
            MessageUtils.show(massage);
        }
        // Back is allowed again as soon as the server answers, even while the payment thread may
        // still be running.
        this.canGoBack = true;
    }
    @Override
    public void onServiceError() {
        ToastUtils.show(context.getResources().getString(R.string.service_error));
        navigateToPayFail();
        this.canGoBack = true;
    }

    @SuppressLint("HandlerLeak")
    private Handler paymentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x20:
                    // The raw map from payV2 is wrapped so resultStatus can be compared with the
                    // success code.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        navigateToSignUp();
                    } else {
                        ToastUtils.show("支付失败！");
                        navigateToPayFail();
                    }
                    break;
            }
        }
    };
    @Override
    public void bindEvent() {
        this.backButton.setOnClickListener(this);
        this.payButton.setOnClickListener(this);
    }
    private void navigateToPayFail(){
        // Closes the confirm-order screen, if it is still open, so it is not left under the
        // failure screen.
        if (ActivityStack.contains(CourseConOrderActivity.class)) {
            ActivityStack.getActivity(CourseConOrderActivity.class).finish();
        }
        Intent intent = new Intent(this, CoursePayFail.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMyClassGo",false);
        // Repacks the extras under the same keys this activity reads. isAgainPay is forced to true
        // so the order is set up for the repay path with orderId. productId and totalFee are not
        // passed on.
        bundle.putBoolean("isAgainPay",true);
        bundle.putSerializable("chilsInfo", (Serializable) this.chilsList);
        bundle.putString("classId", this.classId);
        bundle.putString("classTitle", this.classTitle);
        bundle.putString("courseId", this.courseId);
        bundle.putString("price", this.price);
        bundle.putString("date", this.date);
        bundle.putString("title", this.title);
        bundle.putString("tab", this.tab);
        bundle.putString("planNum", this.planNum);
        bundle.putString("OnePhoto", this.onePhoto);
        bundle.putString("orderNo", this.orderNo);
        bundle.putString("orderId", this.orderId);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing removes this screen, so back from the next screen does not land here.
        finish();
    }
    private void navigateToSignUp(){
        if (ActivityStack.contains(CourseConOrderActivity.class)) {
            ActivityStack.getActivity(CourseConOrderActivity.class).finish();
        }
        // Also closes a failure screen left from an earlier failed attempt before showing success.
        if (ActivityStack.contains(CoursePayFail.class)) {
            ActivityStack.getActivity(CoursePayFail.class).finish();
        }
        Intent intent = new Intent(this, CouresSignUp.class);
        Bundle bundle = new Bundle();
        // orderNo is sent under the key "orderSn", which is the key CouresSignUp reads.
        bundle.putString("orderSn", this.orderNo);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
    @Override
    public void onNoDoubleClick(View v) {
        int i = v.getId();
        // Set before branching, so it also applies to the back button, which finishes immediately
        // anyway.
        this.canGoBack = false;
        if (i == R.id.lin_back) {
            finish();
        } else if (i == R.id.pay_order) {
            if(this.isAgainPay){
                mPresenter.loadOrder(this.orderId);
            }else{
                Map<String, Object> queryOrder = new HashMap<>();
                queryOrder.put("productId",this.productId);
                queryOrder.put("subject",this.classTitle);
                queryOrder.put("body","付款");
                queryOrder.put("detail","示例学堂订单");
                queryOrder.put("totalFee", this.totalFee);
                // The order number from the extras is sent as outTradeNo, tying the payment to the
                // existing order.
                queryOrder.put("outTradeNo", this.orderNo);
                queryOrder.put("payType", "1");
                queryOrder.put("orderType", "0");
                    mPresenter.createOrder(queryOrder);
            }
        }
    }

    @Override
    public void showLoading() {
        // The dialog is null if createLoadingDialog threw, and then nothing is shown.
        if (this.loadingDialog != null) {
            this.loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.cancel();
        }
    }
    /**
     * Both builder and dialog are created only once. Later calls reuse them because of the null
     * checks.
     */
    private void createLoadingDialog() {
        try {
            if (this.loadingDialogBuilder == null) {
                this.loadingDialogBuilder = new LoadingDialog.Builder(this).setMessage(getResources().getString(R.string.loading)).setShowMessage(true).setCancelable(false);
            }
            if (this.loadingDialog == null) {
                this.loadingDialog = this.loadingDialogBuilder.create();
            }
        } catch (Exception e) {
            // On failure the error is only logged, and loadingDialog stays null.
            LogUtils.log("BaseFragment,Load错误：" + e.toString());
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!this.canGoBack) {
            // 拦截事件
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Returning false without calling super leaves the back press unhandled by the
                // activity.
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void releaseResources() {

    }

}
