/*
 * Shows one order's details, fetched from the server by the order number passed in the "orderSn"
 * extra. onCreate only stores that number, and onResume calls loadData each time the screen
 * becomes visible, so coming back from the refund screens re-fetches and redraws the order.
 * loadData fills the course, price and code views and picks one of three layouts from the order
 * state. courseId and isLoadData are set by a successful load and gate the jump to the course page
 * in noDoubleClick.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.response.OrderDetailResponse;
import com.telnoro.children.utils.CollectionUtils;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.QrCodeUtils;

import java.util.List;

public class OrderDetailActivity extends BaseActivity {

    private TextView tvBack;
    private ImageView ivCourse;
    private TextView tvCourseName;
    private TextView tvCardNum01;
    private TextView tvCardNum02;
    private TextView tvCountPrice01;
    private TextView tvCountPrice02;
    private TextView tvOrderSn;
    private TextView tvOrderCreateTime;
    private TextView tvPayPrice;
    private TextView tvCardCode;
    private LinearLayout llInvalid;
    private LinearLayout llQrcode;
    private ImageView ivQrcode;
    private TextView tvUseTime;
    private TextView tvInvalidCode;
    private TextView tvInvalidNum;
    private TextView tvApplyRefund;
    private TextView tvRefundDetail;

    /**
     * Null when the extra is absent; it is passed unchanged to the API and to both refund screens.
     */
    private String orderSn;

    /**
     * False until a response with non-null data arrives, and it stays true afterwards even if a
     * later reload fails.
     */
    private boolean isLoadData = false;
    private RelativeLayout rlCourse;
    private int courseId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        orderSn = intent.getStringExtra("orderSn");
    }

    private void loadData() {
        // On failure nothing is changed, so the views keep what the last successful load showed,
        // or the layout defaults on the first attempt.
        ApiService.apiService(application).orderDetail(orderSn, new ApiListener<OrderDetailResponse>() {
            @Override
            public void onSuccess(OrderDetailResponse response) {
                OrderDetailResponse.DataBean data = response.getData();
                if (data != null) {
                    courseId = data.getCourseId();
                    // Set before the views are filled, so a tap on the course row from this point
                    // on uses the courseId just stored.
                    isLoadData = true;
                    tvCourseName.setText(data.getCourseName());
                    // Encodes the order's QR link into a 300 by 300 bitmap. It is built for every
                    // state, even when the QR block ends up hidden.
                    Bitmap img = QrCodeUtils.createQRcodeImage(data.getQrcodeLink(), 300, 300);
                    ivQrcode.setImageBitmap(img);

                    List<OrderDetailResponse.DataBean.CourseResourceListBean> courseResourceList = data.getCourseResourceList();
                    // Only the first resource's path is used as the course picture; when the list
                    // is empty, the image is not set.
                    if (!CollectionUtils.isEmpty(courseResourceList)) {
                        ImageLoad.loadNet(application, courseResourceList.get(0).getPath(), ivCourse);
                    }
                    int orderState = data.getOrderState();
                    // State 3 shows the QR block. State 6 shows the invalid block with refund
                    // labels and hides the use time. Every other value falls into the used branch,
                    // which fills the use time from consumeTime.
                    if (3 == orderState) {
                        // 待使用
                        tvCardNum02.setText("可使用(1张)");
                        llQrcode.setVisibility(View.VISIBLE);
                        llInvalid.setVisibility(View.GONE);
                    } else if (6 == orderState) {
                        // 退款完成
                        tvUseTime.setVisibility(View.GONE);
                        tvCardNum02.setText("退款成功(1张)");

                        tvInvalidNum.setText("退款成功(1张)");
                        tvInvalidCode.setText(data.getConsumeCode());
                        llQrcode.setVisibility(View.GONE);
                        llInvalid.setVisibility(View.VISIBLE);
                    } else {
                        tvCardNum02.setText("已使用(1张)");
                        tvInvalidNum.setText("已使用(1张)");
                        tvInvalidCode.setText(data.getConsumeCode());
                        tvUseTime.setText(data.getConsumeTime());
                        llQrcode.setVisibility(View.GONE);
                        llInvalid.setVisibility(View.VISIBLE);
                    }
                    tvCardCode.setText(data.getConsumeCode());
                    // %1.2f prints two decimals, so a coursePrice of 12.5 shows as 12.50.
                    tvCountPrice01.setText(String.format("%1.2f", data.getCoursePrice()));
                    tvOrderSn.setText("订单编号：" + orderSn);
                    tvOrderCreateTime.setText("下单时间：" + data.getOrderCreateTime());
                    // Both the total and the paid amount are formatted from getOrderPrice, so they
                    // always show the same figure.
                    tvCountPrice02.setText("订单总价：" + String.format("%1.2f", data.getOrderPrice()));
                    tvPayPrice.setText("实际付款：" + String.format("%1.2f", data.getOrderPrice()));
                }
            }

            @Override
            public void onFailure(OrderDetailResponse response, String errorMsg) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvApplyRefund:
                // Both refund screens receive the order number under the same "orderSn" key that
                // this activity reads.
                Intent intent = new Intent(application, ApplyRefundActivity.class);
                intent.putExtra("orderSn", orderSn);
                startActivity(intent);
                break;
            case R.id.tvRefundDetail:
                Intent intentRefundDetail = new Intent(application, RefundDetailActivity.class);
                intentRefundDetail.putExtra("orderSn", orderSn);
                startActivity(intentRefundDetail);
                break;
            case R.id.rlCourse:
                // Ignored until a load has succeeded, because courseId is still 0 before then.
                if (isLoadData) {
                    Intent i = new Intent(this, CourseDetailActivity.class);
                    i.putExtra("courseId", courseId);
                    startActivity(i);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initUI() {
        tvBack = (TextView) findViewById(R.id.tvBack);

        tvCourseName = (TextView) findViewById(R.id.tvCourseName);
        tvCardNum01 = (TextView) findViewById(R.id.tvCardNum01);
        tvCardNum02 = (TextView) findViewById(R.id.tvCardNum02);
        tvCountPrice01 = (TextView) findViewById(R.id.tvCountPrice01);
        tvCountPrice02 = (TextView) findViewById(R.id.tvCountPrice02);
        ivCourse = (ImageView) findViewById(R.id.ivCourse);
        ivQrcode = (ImageView) findViewById(R.id.ivQrcode);

        tvOrderSn = (TextView) findViewById(R.id.tvOrderSn);
        tvOrderCreateTime = (TextView) findViewById(R.id.tvOrderCreateTime);
        tvPayPrice = (TextView) findViewById(R.id.tvPayPrice);
        tvCardCode = (TextView) findViewById(R.id.tvCardCode);
        llInvalid = (LinearLayout) findViewById(R.id.llInvalid);
        llQrcode = (LinearLayout) findViewById(R.id.llQrcode);
        tvUseTime = (TextView) findViewById(R.id.tvUseTime);
        tvInvalidCode = (TextView) findViewById(R.id.tvInvalidCardCode);
        tvInvalidNum = (TextView) findViewById(R.id.tvInvalidNum);

        tvApplyRefund = (TextView) findViewById(R.id.tvApplyRefund);
        tvRefundDetail = (TextView) findViewById(R.id.tvRefundDetail);


        rlCourse = (RelativeLayout) findViewById(R.id.rlCourse);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        tvApplyRefund.setOnClickListener(this);
        tvRefundDetail.setOnClickListener(this);
        rlCourse.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.order_detail_activity;
    }
}
