/*
 * Shows an unpaid course order and runs its Alipay payment. onCreate sizes the status-bar spacer
 * and reads the order number, remaining time and serialized buy-now response from the intent. It
 * then starts a countdown shown in tvOrderCountDown and fills the course views through showData,
 * which also caches price. A tap on tvPay asks the server for an Alipay order string, runs the
 * blocking PayTask on a new thread and posts the result map to mHandler on the main thread.
 * mHandler shows a success dialog or an error toast, and onDestroy cancels the timer and nulls
 * mHandler so a late result is dropped.
 */
package com.telnoro.children.ui.activity;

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
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.bean.AliPayResult;
import com.telnoro.children.dialog.PaySuccessDialog;
import com.telnoro.children.response.AliPayAppPayResponse;
import com.telnoro.children.response.OrderBuyNowResponse;
import com.telnoro.children.utils.CollectionUtils;
import com.telnoro.children.utils.DateUtils;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.Log;
import com.telnoro.children.utils.MyCountDownTimer;
import com.telnoro.children.utils.ToastUtils;

import java.util.List;
import java.util.Map;

public class OrderPayActivity extends BaseActivity {

    private TextView tvBack;
    private TextView tvTitle;
    private TextView tvOrgName;
    private TextView tvCourseName;
    private TextView tvPrice;
    private TextView tvNowPrice;
    private ImageView ivCourse;
    private TextView tvCourseHour;
    private TextView tvCourseTypeName;
    private TextView tvAge;
    private TextView tvHour;
    private TextView tvOrderCountDown;
    private TextView tvPay;

    private OrderBuyNowResponse mOrderBuyNowResponse;
    private MyCountDownTimer myCountDownTimer;
    private long countDownTime;
    private String orderSn;
    private LinearLayout llRoot;
    private View vStatusBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        transparentBar();
        // The spacer is sized from application.topPadding and the root is padded by
        // application.bottomPadding; vStatusBar and llRoot must already be bound by
        // super.onCreate.
        ViewGroup.LayoutParams lpStatusBar = vStatusBar.getLayoutParams();
        lpStatusBar.height = application.topPadding;
        vStatusBar.setLayoutParams(lpStatusBar);
        llRoot.setPadding(0, 0, 0, application.bottomPadding);

        tvTitle.setText("支付订单");

        Intent intent = getIntent();
        orderSn = intent.getStringExtra("orderSn");
        // Defaults to 0 when the extra is missing.
        countDownTime = intent.getLongExtra("orderCountDownTime", 0);
        myCountDownTimer = new MyCountDownTimer(countDownTime);
        myCountDownTimer.setCountDownTimerListener(new MyCountDownTimer.CountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished is cut to whole seconds first; for example, 125500 ms
                // becomes 125 before DateUtils formats it.
                String countDownStr = "剩余" + DateUtils.secondsToTimeStr(millisUntilFinished / 1000);
                tvOrderCountDown.setText(countDownStr);
            }

            @Override
            public void onFinish() {
                tvOrderCountDown.setText("支付超时，订单关闭");
            }
        });
        myCountDownTimer.start();
        intent.putExtra("orderCountDownTime", countDownTime);

        // showData calls getData on this object without a null check, so callers must supply this
        // extra.
        mOrderBuyNowResponse = (OrderBuyNowResponse) intent.getSerializableExtra("mOrderBuyNowResponse");
        showData();
    }

    @Override
    public void initStatus() {
        initStatus = false;
    }

    private void showData() {
        // Both the data and its course info are null-checked; if either is missing, the views keep
        // their layout text and price stays 0.
        OrderBuyNowResponse.DataBean data = mOrderBuyNowResponse.getData();
        if (data != null) {
            OrderBuyNowResponse.DataBean.CourseInfoDTOBean courseInfoDTO = data.getCourseInfoDTO();
            if (courseInfoDTO != null) {
                tvOrgName.setText(courseInfoDTO.getOrgName());
                tvCourseName.setText(courseInfoDTO.getName());
                // Prices are shown by plain string concatenation, so no rounding or fixed decimal
                // count is applied.
                tvNowPrice.setText("" + courseInfoDTO.getPrice());
                // Cached so the success dialog can show the amount after payment.
                price = courseInfoDTO.getPrice();
                tvPrice.setText("" + courseInfoDTO.getOriginalPrice());
                List<OrderBuyNowResponse.DataBean.CourseInfoDTOBean.PhotosBean> photos = courseInfoDTO.getPhotos();
                if (!CollectionUtils.isEmpty(photos)) {
                    ImageLoad.loadNet(this, photos.get(0).getPath(), ivCourse);
                }
                tvCourseHour.setText("共计" + courseInfoDTO.getCount() + "课时 合计：");
                tvHour.setText(courseInfoDTO.getCount() + "课时");
                tvCourseTypeName.setText(courseInfoDTO.getTypeName());
                tvAge.setText("适合年龄：" + courseInfoDTO.getSchoolAge());
            }
        }
    }

    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvPay:
                pay();
                break;
            default:
                break;
        }
    }

    /**
     * Written only by showData and read by the success dialog; it is 0.0 if course info was
     * absent.
     */
    private double price;

    private void pay() {
        ApiService.apiService(application).appPay(orderSn, new ApiListener<AliPayAppPayResponse>() {
            @Override
            public void onSuccess(AliPayAppPayResponse response) {
                final String orderInfo = response.getData(); // 订单信息
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // 需在子线程中执行
                        PayTask alipay = new PayTask(OrderPayActivity.this);
                        // payV2 blocks until the Alipay flow ends and returns its outcome as a
                        // string map. The second argument is the SDK's show-loading flag.
                        Map<String, String> result = alipay.payV2(orderInfo, true);

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        // mHandler is read once into a local because onDestroy sets the field to
                        // null. A result that arrives after the activity is gone is dropped
                        // instead of posted.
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
            public void onFailure(AliPayAppPayResponse response, String errorMsg) {
                // Code 1129 is not shown as an error. It sends the user to BuySuccessActivity for
                // this order and closes the pay screen; any other failure shows errorMsg.
                if (response.code == 1129) {
                    Intent intent = new Intent(application, BuySuccessActivity.class);
                    intent.putExtra("orderSn", orderSn);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.showError(OrderPayActivity.this, errorMsg);
                }
            }
        });
    }

    /**
     * Tags the message that the payment thread posts, so handleMessage can tell it apart.
     */
    private final int SDK_PAY_FLAG = 1;
    /**
     * Created without a Looper argument while the activity is constructed on the main thread, so
     * handleMessage runs there and can touch views and dialogs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Map<String, String> map = null;
                    try {
                        map = (Map<String, String>) msg.obj;
                        // The result map is round-tripped through fastjson to fill AliPayResult. A
                        // failed cast, a parse error or a null status from getResultStatus throws
                        // and lands in the catch with a generic toast.
                        AliPayResult aliPayResult = JSON.parseObject(JSON.toJSONString(map), AliPayResult.class);
                        // 判断resultStatus 为9000则代表支付成功
                        if (aliPayResult.getResultStatus().equals("9000")) {
                            PaySuccessDialog paySuccessDialog = new PaySuccessDialog(OrderPayActivity.this);
                            // Uses the price cached by showData, not a value from the payment
                            // result.
                            paySuccessDialog.setPrice(price);
                            paySuccessDialog.setConfirmListener(new PaySuccessDialog.ConfirmListener() {
                                @Override
                                public void confirm() {
                                    Intent intent = new Intent(application, BuySuccessActivity.class);
                                    intent.putExtra("orderSn", orderSn);
                                    startActivity(intent);
                                    finish();
                                }

                                // The cancel path closes this screen without opening
                                // BuySuccessActivity.
                                @Override
                                public void cancel() {
                                    finish();
                                }
                            });
                            paySuccessDialog.show();
                        } else {
                            // 判断resultStatus 为非“9000”则代表可能支付失败
                            ToastUtils.showError(OrderPayActivity.this, aliPayResult.getMemo());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showError(OrderPayActivity.this, "支付出错");
                    }
                    // Runs after either branch, so every result is logged; map is still null here
                    // if the cast failed.
                    Log.error("支付结果" + JSON.toJSONString(map));
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The order matters: stop the countdown ticks, drop queued pay results, then null mHandler
        // so the worker thread's null check skips posting.
        if (null != myCountDownTimer) {
            myCountDownTimer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    @Override
    public void initUI() {
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvOrgName = (TextView) findViewById(R.id.tvOrgName);
        tvCourseName = (TextView) findViewById(R.id.tvCourseName);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvNowPrice = (TextView) findViewById(R.id.tvNowPrice);
        ivCourse = (ImageView) findViewById(R.id.ivCourse);
        tvCourseHour = (TextView) findViewById(R.id.tvCourseHour);
        tvCourseTypeName = (TextView) findViewById(R.id.tvCourseTypeName);
        tvAge = (TextView) findViewById(R.id.tvAge);
        tvHour = (TextView) findViewById(R.id.tvHour);
        tvOrderCountDown = (TextView) findViewById(R.id.tvOrderCountDown);
        tvPay = (TextView) findViewById(R.id.tvPay);
        llRoot = (LinearLayout) findViewById(R.id.llRoot);
        vStatusBar = findViewById(R.id.vStatusBar);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        tvPay.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.order_pay_activity;
    }
}
