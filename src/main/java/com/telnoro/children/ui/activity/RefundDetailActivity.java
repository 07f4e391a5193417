/*
 * Shows the refund detail for the order number passed in the intent extra "orderSn". onCreate sets
 * the title and requests the refund detail once. On success it fills in the amount, the
 * application time and an expected-completion message, then restyles the progress views for refund
 * state 6 or 8. Any other state keeps the layout's default look. A failed request leaves the
 * screen unchanged, and the back button is its only click target.
 */
package com.telnoro.children.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.response.RefundDetailResponse;
import com.telnoro.children.utils.DateUtils;
import com.telnoro.children.utils.Log;

/**
 * 类描述：  退款详情
 */

public class RefundDetailActivity extends BaseActivity {

    private TextView tvBack;
    private TextView tvTitle;
    private TextView tvRefundPrice;
    private TextView tvRefundState;
    private TextView tvApplyTime;
    private LinearLayout llhead;
    private TextView tvRefunding;
    private View vRefundCircle;
    private View vRefundingLine;
    private View vRefundedLine;
    private View vRefundOutCircle;
    private View vRefundOutCircleLine;
    private TextView tvRefunded;
    private String orderSn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is null when the extra is missing, and it is passed to the request unchanged.
        orderSn = getIntent().getStringExtra("orderSn");
        tvTitle.setText("退款详情");
        ApiService.apiService(application).refundDetail(orderSn, new ApiListener<RefundDetailResponse>() {
            @Override
            public void onSuccess(RefundDetailResponse response) {
                RefundDetailResponse.DataBean data = response.getData();
                if (data != null) {
                    // refundFee is parsed as a Double, so a non-numeric value throws
                    // NumberFormatException; "12.5" is shown as "12.50".
                    tvRefundPrice.setText(String.format("%1.2f", Double.valueOf(data.getRefundFee())));
                    tvApplyTime.setText(data.getRefundBeginTime());
                    Log.error(data.getRefundBeginTime() + "--退款时间");
                    String s = data.getRefundBeginTime();
                    // The begin time is parsed with the pattern, then 7 * 24 * 60 * 60 * 1000 =
                    // 604800000 ms is added, exactly seven days. That product fits in an int, so
                    // it does not overflow before it is added to the long. The result is formatted
                    // back with the same pattern for the message.
                    String refundTime = DateUtils.longToStringDate(DateUtils.dataStrToLong(s, "yyyy-MM-dd HH:mm:ss") + 7 * 24 * 60 * 60 * 1000, "yyyy-MM-dd HH:mm:ss");
                    String text = "您的退款已受理，退款预计" + refundTime + "前提交至 支付宝极简收银台支付，具体到账时间以支付宝极简收银台支付为准";
                    tvRefunding.setText(text);
                    tvRefunding.setText(text);
                    // State 6 shows the refunded label, fills the inner circle, colors both
                    // progress lines, swaps the outer circle for its connecting line and turns the
                    // refunded label black.
                    if (data.getRefundState() == 6) {
                        tvRefundState.setText("已退款");
                        vRefundCircle.setBackgroundResource(R.drawable.refund_circle_inner);
                        llhead.setBackgroundResource(R.color.refund_detail_success_head);
                        vRefundedLine.setBackgroundResource(R.color.refunding_line);
                        vRefundingLine.setBackgroundResource(R.color.refunding_line);
                        vRefundOutCircleLine.setVisibility(View.VISIBLE);
                        vRefundOutCircle.setVisibility(View.INVISIBLE);
                        tvRefunded.setTextColor(ContextCompat.getColor(application, R.color.black));

                    } else if (data.getRefundState() == 8) {
                        // State 8 shows the in-progress label and the payment head background, and
                        // keeps the rest of the progress views as laid out.
                        tvRefundState.setText("退款中");
                        tvApplyTime.setText(data.getRefundBeginTime());
                        llhead.setBackgroundResource(R.drawable.order_pay_head_bg);
                    }
                }
            }

            @Override
            public void onFailure(RefundDetailResponse response, String toekn) {

            }
        });

    }

    @Override
    public void noDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;

        }
    }

    @Override
    public void initUI() {
        tvBack = findViewById(R.id.tvBack);
        tvTitle = findViewById(R.id.tvTitle);

        tvRefundPrice = findViewById(R.id.tvRefundPrice);
        tvRefundState = findViewById(R.id.tvRefundState);
        tvApplyTime = findViewById(R.id.tvApplyTime);

        llhead = findViewById(R.id.llhead);
        tvRefunding = findViewById(R.id.tvRefunding);
        vRefundCircle = findViewById(R.id.vRefundCircle);
        vRefundingLine = findViewById(R.id.vRefundingLine);
        vRefundedLine = findViewById(R.id.vRefundedLine);
        vRefundOutCircle = findViewById(R.id.vRefundOutCircle);
        vRefundOutCircleLine = findViewById(R.id.vRefundOutCircleLine);
        tvRefunded = findViewById(R.id.tvRefunded);
    }


    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.refund_detail_activity;
    }


}
