/*
 * Shows an existing course order fetched by its order number, runs a 30-minute on-screen
 * countdown, and pays the order through the Alipay SDK. loadData fills the views and stores the
 * paid price. Tapping pay asks the server for an order string, runs the blocking Alipay call on a
 * worker thread, and posts the result map to mHandler on the main thread. mHandler either shows a
 * success dialog that leads to BuySuccessActivity or shows an error. onDestroy stops the timer and
 * nulls mHandler so that a late payment result is dropped.
 */
package com.telnoro.children.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.ExcellentOrderDetailResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.bean.AliPayResult;
import com.telnoro.children.dialog.PaySuccessDialog;
import com.telnoro.children.response.AliPayAppPayResponse;
import com.telnoro.children.utils.DateUtils;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.Log;
import com.telnoro.children.utils.MyCountDownTimer;
import com.telnoro.children.utils.ToastUtils;

import java.util.Map;

public class ExcellentPayOrderActivity extends BaseActivity {
    private TextView tvTitle;
    private TextView tvBack;
    private LinearLayout llRoot;
    private View vStatusBar;
    private ImageView ivCourse;
    private TextView tvCourseName;
    private TextView tvAuthor;
    private TextView tvCoursePrice;
    private TextView tvLessonNum;
    private TextView tvBuyNum;
    private TextView tvOrderCountDown;
    private TextView tvPay;
    /**
     * Order number taken from the launching Intent, or null if the extra is absent. It is used for
     * the detail request, the payment request and both hand-offs to BuySuccessActivity.
     */
    private String orderSn;
    private MyCountDownTimer myCountDownTimer;
    /**
     * Paid price from the order detail, passed to the success dialog. It stays 0 if the detail
     * request has not succeeded.
     */
    private float price;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        transparentBar();
        // The views are read straight after super.onCreate, so they must already be bound by then.
        // The spacer takes the top inset height and the root takes the bottom inset as padding.
        ViewGroup.LayoutParams layoutParams = vStatusBar.getLayoutParams();
        layoutParams.height = application.topPadding;
        vStatusBar.setLayoutParams(layoutParams);
        llRoot.setPadding(0, 0, 0, application.bottomPadding);

        tvTitle.setText("提交订单");

        orderSn = getIntent().getStringExtra("orderSn");
        loadData(orderSn);

        // 1800000 ms gives a 30-minute window counted from when this screen opens, not from order
        // creation. It only updates the text and never disables paying.
        myCountDownTimer = new MyCountDownTimer(1800000L);
        myCountDownTimer.setCountDownTimerListener(new MyCountDownTimer.CountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Only whole seconds are shown: for example, 1799400 ms left passes 1799 to
                // secondsToTimeStr.
                String countDown = "剩余" + DateUtils.secondsToTimeStr((millisUntilFinished / 1000));
                tvOrderCountDown.setText(countDown);
            }

            @Override
            public void onFinish() {
                tvOrderCountDown.setText("支付超时，订单关闭");
            }
        });
        myCountDownTimer.start();
    }

    @Override
    public void initStatus() {
        initStatus = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops ticks and onFinish from writing to the views of a destroyed screen.
        if (myCountDownTimer != null) myCountDownTimer.cancel();

        // Clearing queued messages and nulling the field means a pay thread that finishes later
        // finds no handler and drops its result, instead of opening a dialog on a dead activity.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

    }

    private void loadData(String orderSn) {
        ApiService.apiService(application).excellentOrderDetail(orderSn, new ApiListener<ExcellentOrderDetailResp>() {
            @Override
            public void onSuccess(ExcellentOrderDetailResp resp) {
                ExcellentOrderDetailResp.DataBean data = resp.getData();
                // A missing data or course object leaves the views and price untouched, and no
                // error is shown.
                if (data == null) return;
                ExcellentOrderDetailResp.DataBean.CourseVOBean couserBean = data.getCourseVO();
                if (couserBean == null) return;
                price = data.getPayedPrice();

                ImageLoad.loadNet(application, couserBean.getCoursePic(), ivCourse);
                tvCourseName.setText(couserBean.getCourseName());
                tvAuthor.setText(couserBean.getAuthor());
                // The price is shown with two decimals, so 19.9 becomes "19.90".
                tvCoursePrice.setText(String.format("%1.2f", data.getPayedPrice()));
                tvLessonNum.setText("共" + couserBean.getLessonNum() + "节");
                tvBuyNum.setText(couserBean.getSoldQuantity() + "人已购");
            }

            @Override
            public void onFailure(ExcellentOrderDetailResp resp, String msg) {
                ToastUtils.showError(application, msg);
            }
        });
    }

    private void pay() {
        ApiService.apiService(application).appPayExcellent(orderSn, new ApiListener<AliPayAppPayResponse>() {

            @Override
            public void onSuccess(AliPayAppPayResponse resp) {
                // The response data is the order string, handed unchanged to PayTask.payV2 on the
                // worker thread.
                String orderInfo = resp.getData();

                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(ExcellentPayOrderActivity.this);
                        // payV2 blocks until the Alipay flow ends and returns its outcome as a
                        // string map.
                        Map<String, String> result = alipay.payV2(orderInfo, true);

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        // 页面可能已销毁
                        Handler handler = mHandler;
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onFailure(AliPayAppPayResponse resp, String msg) {
                //已购买 跳转购买成功页面
                if(resp.code==1129){
                    // Code 1129 is treated like a confirmed payment: the success page opens for
                    // this order and this screen closes.
                    Intent toBuySuccess = new Intent(application, BuySuccessActivity.class);
                    toBuySuccess.putExtra("orderSn",orderSn);
                    startActivity(toBuySuccess);
                    finish();
                }else {
                    ToastUtils.showError(ExcellentPayOrderActivity.this, msg);
                }
            }

        });
    }

    /**
     * Message id that links the pay thread's result to its branch in mHandler.
     */
    private final int SDK_PAY_FLAG = 1;
    /**
     * Built during activity construction with the no-argument constructor, so it runs on the main
     * looper and may touch views. The field is not final because onDestroy sets it to null.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Map<String, String> result = null;
                    try {
                        result = (Map<String, String>) msg.obj;
                        // The raw result map is re-serialised to JSON and parsed into AliPayResult
                        // to read typed fields. A failed cast, a parse error or a null status all
                        // fall into the catch.
                        AliPayResult payResult = JSON.parseObject(JSON.toJSONString(result), AliPayResult.class);
                        String resultStatus = payResult.getResultStatus();
                        // Only status 9000 opens the success dialog; any other status shows the
                        // SDK memo as the error text.
                        if (resultStatus.equals("9000")) {

                            final PaySuccessDialog paySuccessDialog = new PaySuccessDialog(ExcellentPayOrderActivity.this);
                            paySuccessDialog.setPrice(price);
                            // Confirm opens the success page for this order, and cancel just
                            // closes this screen; both finish this activity.
                            paySuccessDialog.setConfirmListener(new PaySuccessDialog.ConfirmListener() {
                                @Override
                                public void confirm() {
                                    Intent toBuySuccess = new Intent(application, BuySuccessActivity.class);
                                    toBuySuccess.putExtra("orderSn",orderSn);
                                    startActivity(toBuySuccess);
                                    finish();
                                }

                                @Override
                                public void cancel() {
                                    finish();
                                }
                            });
                            paySuccessDialog.show();
                        } else {
                            ToastUtils.showError(ExcellentPayOrderActivity.this, payResult.getMemo());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showError(ExcellentPayOrderActivity.this, "支付出错");
                    }
                    // This runs after the try either way, so failures are logged too; result is
                    // still null if the cast threw.
                    Log.error("支付结果" + JSON.toJSONString(result));
                }
            }
        }
    };


    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvPay:
                pay();
                break;
        }
    }

    @Override
    public void initUI() {
        ivCourse = (ImageView) findViewById(R.id.ivCourse);
        tvCourseName = (TextView) findViewById(R.id.tvCourseName);
        tvAuthor = (TextView) findViewById(R.id.tvAuthor);
        tvCoursePrice = (TextView) findViewById(R.id.tvCoursePrice);
        tvLessonNum = (TextView) findViewById(R.id.tvLessonNum);
        tvBuyNum = (TextView) findViewById(R.id.tvBuyNum);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvBack = (TextView) findViewById(R.id.tvBack);
        llRoot = (LinearLayout) findViewById(R.id.llRoot);
        vStatusBar = findViewById(R.id.vStatusBar);
        tvOrderCountDown = (TextView) findViewById(R.id.tvOrderCountDown);
        tvPay = (TextView) findViewById(R.id.tvPay);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        tvPay.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.excellent_pay_order_activity;
    }
}
