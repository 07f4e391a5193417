/*
 * Shows the refund progress of one order. The launch extras pick a service number and a first
 * internal status code (cusState), and the presenter fetches the refund detail. showRefundDetail
 * then derives the final code from the server state, the remaining time and the refund count, and
 * updateStatusView fills the text, tips and buttons to match. For the pending and rejected codes
 * the presenter runs a countdown that calls showCountDown every second, and when that reads all
 * zeros the screen relaunches itself with the closed code. The bottom buttons dial the service
 * number or send a confirm or cancel request, and a successful reply relaunches the screen with
 * state "2".
 */
package com.telnoro.children.ui.MyFragment.MyRefunds;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.ProUtils.NoDoubleClickListener;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.GetOrderRefundDetail;
import com.telnoro.children.ui.MyFragment.MyRefunds.MyRefundsOld.MyRefundsOldActivity;
import com.telnoro.children.utils.DateUtils;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.widget.dialog.ActionSheet;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class MyRefundsActivity extends BaseActivity<RefundContract.Presenter> implements RefundContract.View2 {

    public LoadingDialog loadingDialog;
    private Context context;

    private String orderSn;//订单编号
    /**
     * Values in use: "1" and "2" select the state conversion table and the action of the right
     * button, while relaunches pass "0", which keeps the passed state as given and leaves that
     * button without an action.
     */
    private String fromActivity;//订单来源界面
    private String state;//传入的订单状态
    /**
     * Internal code that drives updateStatusView: 1 pending review, 2 rejected once, 3 and 6
     * refunded (6 with an alternate header), 4 rejected two or more times, 5 closed, and 0 an
     * unrecognised launch state.
     */
    private String cusState;

    //订单状态上部标题
    private TextView statusTitle;
    private LinearLayout noContentLayout, mainLayout;
    private TextView statusDesc, statusDescAlt, step3Text, step4Text;
    private LinearLayout tipLayout1, tipLayout2, buttonLayout;
    private TextView tip5Text1, tip5Text2, tip5Text3;
    private TextView leftButton, rightButton;
    private TextView refundMoney, toMoney;
    private LinearLayout oldLayout;
    private String createTime, refundTime;
    private String totalAmount;//退款金额
    private String icon, name, remarkOne, replyOne, remarkTwo, replyTwo, examineTime;
    /**
     * Starts empty, so the call button reports that no number is available when the launch extras
     * are missing.
     */
    private String servicePhone = "";
    /**
     * Refund attempt count from the server, defaulting to 1 when empty. It splits the rejected
     * status into codes 2 and 4 and chooses the 3- or 6-day close date.
     */
    private int refundNum;
    /**
     * Filled only by a successful detail reply, and it is this id, not orderSn, that the right
     * button sends.
     */
    private String orderId;//订单id
    private LoadingDialog.Builder loadingBuilder;

    private View statusBarView;
    private LinearLayout backLayout;
    private TextView titleView, rightTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refunds);
    }

    @Override
    protected void onDestroy() {
        // The countdown ends with the screen, so no tick reaches the detached view.
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public void initView() {
        //初始化加载
        context = this;

        beforeInitView();
        // The presenter must exist before initPageData below, because that method may call
        // requestRefundDetail on it.
        setPresenter(new MyRefundsPresenter(this));

        statusBarView = findViewById(R.id.statusBarView);
        rightTextView = (TextView) findViewById(R.id.text_right);
        backLayout = (LinearLayout) findViewById(R.id.lin_back);
        titleView = (TextView) findViewById(R.id.text_title);


        //无内容界面
        noContentLayout = (LinearLayout) findViewById(R.id.lin_no_content);

        //主界面
        mainLayout = (LinearLayout) findViewById(R.id.lin_main);
        //文字说明
        statusTitle = (TextView) findViewById(R.id.txt1);
        statusDesc = (TextView) findViewById(R.id.txt2);
        statusDescAlt = (TextView) findViewById(R.id.txt1_2);
        step3Text = (TextView) findViewById(R.id.txt3);
        step4Text = (TextView) findViewById(R.id.txt4);

        //提示信息界面
        tipLayout1 = (LinearLayout) findViewById(R.id.lin_tip1);
        tipLayout2 = (LinearLayout) findViewById(R.id.lin_tip2);
        //告知信息
        tip5Text1 = (TextView) findViewById(R.id.text5_1);
        tip5Text2 = (TextView) findViewById(R.id.text5_2);
        tip5Text3 = (TextView) findViewById(R.id.text5_3);
        //底部按钮
        buttonLayout = (LinearLayout) findViewById(R.id.lin_bt);
        leftButton = (TextView) findViewById(R.id.bt1);
        rightButton = (TextView) findViewById(R.id.bt2);
        //退款信息
        refundMoney = (TextView) findViewById(R.id.refund_money);
        toMoney = (TextView) findViewById(R.id.to_money);
        //详情界面
        oldLayout = (LinearLayout) findViewById(R.id.lin_old);
        // Only the closed code in updateStatusView hides this separator.
        divider = findViewById(R.id.view1);
        //初始化数据
        initPageData();
        //初始化标题栏
        initTitle();
    }

    private void initTitle() {
        state = "1";
        context = this;
        initLoadingDialog();

            String balanceTotal = getResources().getString(R.string.refund_titlte);
            titleView.setText(balanceTotal);
            rightTextView.setVisibility(View.GONE);


        setStatusBarColor(statusBarView);

    }

    /**
     * Reads the launch extras and turns the caller's state into cusState. With no extras, or when
     * the state maps to "0", it shows the empty layout and makes no request.
     */
    private void initPageData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            fromActivity = bundle.getString("fromActivity");
            orderSn = bundle.getString("orderSn");
            state = bundle.getString("state");

            // Caller "1" gets one service number, and every other caller, including a relaunch
            // with "0", gets the other.
            if (fromActivity.equals("1")) {
                servicePhone = "4000-000-000";
            } else servicePhone = "13000000000";
            //将原来的状态参数转换成新的状态参数
            if (fromActivity.equals("2")) {
                cusState = convertOldState(state);
            } else if (fromActivity.equals("1")) {
                cusState = convertState(state);
            } else cusState = state;

            // "0" means the state was not in the chosen table, for example caller "2" with state
            // "8".
            if (cusState.equals("0")) {
                ToastUtils.show("订单状态错误！");
                noContentLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
            } else {
                // The code set above is provisional, because showRefundDetail recomputes it from
                // the server reply.
                presenter.requestRefundDetail(orderSn);
            }
        } else {
            noContentLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindEvent() {
        backLayout.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        oldLayout.setOnClickListener(this);
    }

    /**
     * Handles the detail reply: result "0" means success, and anything else shows the empty layout
     * and, when a message is present, toasts it and passes it on.
     */
    @Override
    public void showRefundDetail(GetOrderRefundDetail getOrderRefundDetail) {
        if (getOrderRefundDetail.getResult().equals("0")) {
            String countDown = getOrderRefundDetail.getData().getResult().getCountDown();
            // Server state maps 0→1, 1→3, 2→6 and 3→2, and any other value keeps the cusState set
            // from the launch extras.
            String state = getOrderRefundDetail.getData().getResult().getState();
            if (state.equals("0")) {
                cusState = "1";
            } else if (state.equals("1")) {
                cusState = "3";
            } else if (state.equals("2")) {
                cusState = "6";
            } else if (state.equals("3")) {
                cusState = "2";
            }

            //计算状态为1，2，4的时候判断倒计时是否大于0
            //如果小于等于0，则直接变为关闭状态，即cusState=5
            int countDownLong = 0;
            // Only the codes that run a countdown are checked. An empty value leaves countDownLong
            // at 0 without closing, so updateStatusView starts a zero-length countdown, which
            // completes at once and relaunches the screen as closed.
            if (cusState.equals("1") || cusState.equals("2") || cusState.equals("4")) {
                if (!StringUtils.isEmpty(countDown)) {
                    countDownLong = Integer.parseInt(countDown);
                    if (countDownLong <= 0) cusState = "5";
                } else ToastUtils.show("倒计时获取失败");
            }

            String refundNumTemp = StringUtils.nullToEmpty(getOrderRefundDetail.getData().getResult().getRefundNum());
            if (StringUtils.isEmpty(refundNumTemp)) {
                refundNum = 1;
            } else refundNum = Integer.parseInt(refundNumTemp);
            //对于状态为审核失败需要做进一步的筛选
            if (cusState.equals("2")) {
                if (refundNum >= 2) cusState = "4";
                else cusState = "2";
            }

            examineTime = StringUtils.nullToEmpty(getOrderRefundDetail.getData().getResult().getExamineTime());
            refundTime = StringUtils.nullToEmpty(getOrderRefundDetail.getData().getResult().getRefundTime());

            icon = StringUtils.nullToEmpty(getOrderRefundDetail.getData().getResult().getIcon());
            name = StringUtils.nullToEmpty(getOrderRefundDetail.getData().getResult().getName());
            remarkOne = StringUtils.nullToEmpty(getOrderRefundDetail.getData().getResult().getRemarkOne());
            replyOne = StringUtils.nullToEmpty(getOrderRefundDetail.getData().getResult().getReplyOne());
            remarkTwo = StringUtils.nullToEmpty(getOrderRefundDetail.getData().getResult().getRemarkTwo());
            replyTwo = StringUtils.nullToEmpty(getOrderRefundDetail.getData().getResult().getReplyTwo());

            orderId = getOrderRefundDetail.getData().getResult().getOrderId();
            totalAmount = StringUtils.nullToEmpty(getOrderRefundDetail.getData().getResult().getTotalAmount());
            createTime = StringUtils.nullToEmpty(getOrderRefundDetail.getData().getResult().getCreateTime());

            noContentLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            // countDownLong is passed unchanged, and the presenter multiplies it by 60 to get
            // seconds.
            updateStatusView(countDownLong);
        } else {
            String message = getOrderRefundDetail.getMassage();
            noContentLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(message)) {
                ToastUtils.show(message);
                MessageUtils.handleMessage(message);
            }
        }
    }

    /**
     * Used when the detail request fails, and unlike showServiceError it also replaces the content
     * with the empty layout.
     */
    @Override
    public void showLoadError() {
        noContentLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        ToastUtils.show(context.getResources().getString(R.string.service_error));
    }

    /**
     * Handles the confirm or cancel reply. An empty result gives a generic toast, and result "0"
     * with code "200" relaunches this screen for the same order as caller "0" with state "2", then
     * finishes this one. Every other outcome toasts the server message.
     */
    @Override
    public void showResult(GetMessage getMessage) {
        String message = getMessage.getMassage();
        String result = getMessage.getResult();
        String code = getMessage.getCode();
        if (StringUtils.isEmpty(result)) ToastUtils.show("未知错误！");
        else {
            MessageUtils.handleMessage(message);
            if (result.equals("0")) {
                if (code.equals("200")) {
                    // The relaunch fetches the detail again, so the new screen shows the status
                    // after the action.
                    Intent intent = new Intent(MyRefundsActivity.this, MyRefundsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("fromActivity", "0");
                    bundle.putString("orderSn", orderSn);
                    bundle.putString("state", "2");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    finish();


                } else {
                    ToastUtils.show(message);
                }
            } else {
                ToastUtils.show(message);
            }

        }
    }

    @Override
    public void showServiceError() {
        ToastUtils.show(context.getResources().getString(R.string.service_error));
    }

    /**
     * Receives the remaining time from each presenter tick. Minutes are truncated, so all three
     * values are "0" once fewer than 60 seconds remain, and the screen then relaunches as caller
     * "0" with state "5" before the range has fully run out.
     */
    @Override
    public void showCountDown(String day, String hour, String minute) {
        statusDesc.setText("还剩" + day + "天" + hour + "小时" + minute + "分");
        if (day.equals("0") && hour.equals("0") && minute.equals("0")) {
            // Disposing first keeps the remaining ticks and the completion callback from launching
            // the screen again.
            presenter.stopCountDown();
            Intent intent = new Intent(MyRefundsActivity.this, MyRefundsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("fromActivity", "0");
            bundle.putString("orderSn", orderSn);
            bundle.putString("state", "5");
            intent.putExtras(bundle);
            context.startActivity(intent);
            finish();
        }
    }

    /**
     * Sets the header, step texts, tip or refund-amount panel and buttons for the current
     * cusState, and codes 1, 2 and 4 also start the countdown with countDownSecond. Views that a
     * branch does not touch keep their layout defaults, and an unknown code changes nothing.
     */
    private void updateStatusView(int countDownSecond) {
        if (cusState.equals("1")) {//待审核中状态
            statusTitle.setText(context.getResources().getString(R.string.refunds1_ing_txt1));
            presenter.startCountDown(countDownSecond);
            //设置步骤
            step3Text.setText(context.getResources().getString(R.string.refunds3_ing_txt1));
            step4Text.setText(context.getResources().getString(R.string.refunds4_ing_txt1));
            //设置告知信息
            tipLayout1.setVisibility(View.VISIBLE);
            tipLayout2.setVisibility(View.GONE);
            tip5Text1.setText(context.getResources().getString(R.string.refunds5_ing_txt1));
            tip5Text2.setText(context.getResources().getString(R.string.refunds5_ing_txt2));
            tip5Text3.setText(context.getResources().getString(R.string.refunds5_ing_txt3));
        } else if (cusState.equals("2")) {//审核失败界面
            statusTitle.setText(context.getResources().getString(R.string.refunds1_fail_txt1));
            presenter.startCountDown(countDownSecond);
            //设置步骤
            step3Text.setText(context.getResources().getString(R.string.refunds3_fail_txt1_1));
            step4Text.setText(context.getResources().getString(R.string.refunds4_fail_txt1));
            //设置告知信息
            tipLayout1.setVisibility(View.VISIBLE);
            tipLayout2.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
            // From caller "2" the right button cancels the request, so its label changes, while
            // from caller "1" it keeps the layout text and confirms.
            if (fromActivity.equals("2")) rightButton.setText("撤销申请");
            tip5Text1.setText(context.getResources().getString(R.string.refunds5_fail_txt1_1));
            tip5Text2.setText(context.getResources().getString(R.string.refunds5_fail_txt2_1));
            tip5Text3.setText(context.getResources().getString(R.string.refunds5_fail_txt3_1));
        } else if (cusState.equals("3")) {//退款成功界面
            statusTitle.setText(context.getResources().getString(R.string.refunds1_success_txt1));
            statusDesc.setText(context.getResources().getString(R.string.refunds2_success_txt1));
            //设置步骤
            step3Text.setText(context.getResources().getString(R.string.refunds3_success_txt1));
            step4Text.setVisibility(View.GONE);
            //设置退款信息
            tipLayout1.setVisibility(View.GONE);
            tipLayout2.setVisibility(View.VISIBLE);
            refundMoney.setText("¥ " + totalAmount);
            toMoney.setText("支付宝");
        } else if (cusState.equals("6")) {
            // Code 6 hides the usual title and description pair and shows the alternate
            // description in their place.
            statusTitle.setVisibility(View.GONE);
            statusDesc.setVisibility(View.GONE);
            statusDescAlt.setVisibility(View.VISIBLE);
            statusDescAlt.setText(context.getResources().getString(R.string.refunds1_success_txt1_2));
            //设置步骤
            step3Text.setText(context.getResources().getString(R.string.refunds3_success_txt1));
            step4Text.setVisibility(View.GONE);
            //设置退款信息
            tipLayout1.setVisibility(View.GONE);
            tipLayout2.setVisibility(View.VISIBLE);
            refundMoney.setText("¥ " + totalAmount);
            toMoney.setText("支付宝");
        } else if (cusState.equals("4")) {//审核失败2次界面
            statusTitle.setText(context.getResources().getString(R.string.refunds1_fail_txt1));
            presenter.startCountDown(countDownSecond);
            //设置步骤
            step3Text.setText(context.getResources().getString(R.string.refunds3_fail_txt1_2));
            step4Text.setVisibility(View.GONE);
            //设置告知信息
            tipLayout1.setVisibility(View.VISIBLE);
            tipLayout2.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
            // After repeated rejections only the left, call-service button remains.
            rightButton.setVisibility(View.GONE);
            tip5Text1.setText(context.getResources().getString(R.string.refunds5_fail_txt1_2));
            tip5Text2.setText(context.getResources().getString(R.string.refunds5_fail_txt2_2));
            tip5Text3.setText(context.getResources().getString(R.string.refunds5_fail_txt3_2));
        } else if (cusState.equals("5")) {//退款关闭界面
            statusTitle.setText(context.getResources().getString(R.string.refunds1_close_txt1));
            // The close date is the creation time plus 3 days for one attempt or 6 days for two,
            // and other counts leave it empty. A DateUtils result containing "错误" (error) is shown
            // raw instead of reformatted.
            String createTimeFormat = DateUtils.toStandardTime(createTime);
            String closeTime = "";
            if (refundNum == 1) {
                closeTime = DateUtils.addDays(3, createTimeFormat);
            } else if (refundNum == 2) {
                closeTime = DateUtils.addDays(6, createTimeFormat);
            }
            if (!closeTime.contains("错误")) {
                closeTime = DateUtils.toDisplayTime(closeTime);
            }
            statusDesc.setText(closeTime);
            step3Text.setText(context.getResources().getString(R.string.refunds3_close_txt1));
            step4Text.setVisibility(View.GONE);
            this.divider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNoDoubleClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Asks for confirmation in an action sheet before opening the dialer, and ACTION_DIAL
            // only fills in the number without placing the call. A failure while building the
            // sheet is reported to analytics and logged.
            case R.id.bt1:
                if (StringUtils.isEmpty(servicePhone)) {
                    ToastUtils.show("未获取到号码");
                } else {
                    try {
                        new ActionSheet(MyRefundsActivity.this).builder().setTitle("拨打客服号码").setMessage(servicePhone)
                                .setPositiveButton("拨打", new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        Intent intentPhone = new Intent("android.intent.action.DIAL");
                                        intentPhone.setData(Uri.parse("tel:" + servicePhone));
                                        startActivity(intentPhone);
                                    }
                                }).setNegativeButton("取消", new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                    }
                                }).show();
                    } catch (Exception e) {
                        MobclickAgent.reportError(Application.getInstance(), "拨打电话错误： " + e.toString());
                        LogUtils.log("拨打电话错误： " + e.toString());
                    }
                }
                break;
            // Only callers "1" and "2" have an action here, so a relaunched screen (caller "0")
            // ignores this button. The reply arrives in showResult.
            case R.id.bt2:
                if (fromActivity.equals("1")) {
                    presenter.requestConfirmRefund(orderId);
                } else if (fromActivity.equals("2")) {
                    presenter.requestCancelRefund(orderId);
                }

                break;
            // Passes the fields stored by showRefundDetail, so before a successful reply most of
            // them are still null.
            case R.id.lin_old:
                //此处显示原来的界面
                intent = new Intent(context, MyRefundsOldActivity.class);
                Bundle bundleData = new Bundle();
                bundleData.putString("createTime", createTime);
                bundleData.putString("money", totalAmount);
                bundleData.putString("icon", icon);
                bundleData.putString("name", name);
                bundleData.putString("cusState", cusState);
                bundleData.putString("remarkOne", remarkOne);
                bundleData.putString("replyOne", replyOne);
                bundleData.putString("remarkTwo", remarkTwo);
                bundleData.putString("replyTwo", replyTwo);
                bundleData.putString("examineTime", examineTime);
                bundleData.putString("refundTime", refundTime);
                intent.putExtras(bundleData);
                startActivity(intent);
                break;
            case R.id.lin_back:
                finish();
                break;
        }
    }

    private View divider;

    /**
     * Creates the builder and the dialog only once each, so repeated calls reuse them, and the
     * user cannot cancel the dialog. A failure is logged and leaves the dialog null, which
     * showLoading and hideLoading check for.
     */
    private void initLoadingDialog() {
        try {
            if (loadingBuilder == null) {
                loadingBuilder = new LoadingDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.loading)).setShowMessage(true).setCancelable(false);
            }
            if (loadingDialog == null) {
                loadingDialog = loadingBuilder.create();
            }
        } catch (Exception e) {
            LogUtils.log("BaseFragment,Load错误：" + e.toString());
        }
    }

    /**
     * Only stops the presenter's countdown, whatever the name suggests, and onDestroy relies on
     * that.
     */
    @Override
    public void dismissProgress() {
        presenter.stopCountDown();
    }

    /**
     * State table for caller "2": 3→3 (refunded), 7→2 (rejected) and 6→1 (pending). Any other
     * value gives "0", which initPageData treats as an error.
     */
    private String convertOldState(String state) {
        String cusState = "0";
        switch (state) {
            case "3":
                cusState = "3";
                break;
            case "7":
                cusState = "2";
                break;
            case "6":
                cusState = "1";
                break;
        }
        return cusState;
    }

    /**
     * State table for caller "1": 8→1 (pending), 9→2 (rejected) and 6→3 (refunded). Unknown values
     * give "0".
     */
    private String convertState(String state) {
        String cusState = "0";
        switch (state) {
            case "8":
                cusState = "1";
                break;
            case "9":
                cusState = "2";
                break;
            case "6":
                cusState = "3";
                break;
        }
        return cusState;
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null) loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.cancel();
    }
}
