/*
 * Confirms a completed purchase. It reads "orderSn" from the Intent, fetches that order's details
 * and fills in the course name, organisation name and consume code. It also draws a QR code from
 * the order's QR link. Tapping the detail row or its link opens OrderDetailActivity for the same
 * order number.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.response.OrderDetailResponse;
import com.telnoro.children.utils.QrCodeUtils;

public class BuySuccessActivity extends BaseActivity {
    private TextView tvBack;
    private TextView tvOrgName;
    private TextView tvCourseName;
    private TextView tvCheckOrderDetail;
    private ImageView ivQrcode;
    private TextView tvCardCode;
    private LinearLayout llDetail;
    private String orderSn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderSn = getIntent().getStringExtra("orderSn");
        // The views written in onSuccess must already be bound by initUI when this reply arrives.
        ApiService.apiService(application).orderDetail(orderSn, new ApiListener<OrderDetailResponse>() {
            @Override
            public void onSuccess(OrderDetailResponse response) {
                OrderDetailResponse.DataBean data = response.getData();
                if (data != null) {
                    tvCourseName.setText(data.getCourseName());
                    tvCardCode.setText(data.getConsumeCode());
                    // Renders the QR link as a 300 by 300 bitmap before placing it in the image
                    // view.
                    Bitmap bitmap = QrCodeUtils.createQRcodeImage(data.getQrcodeLink(), 300, 300);
                    ivQrcode.setImageBitmap(bitmap);
                    tvOrgName.setText(data.getOrgName());
                }
            }

            // A failure is ignored and shows no message, so the fields keep their layout defaults.
            @Override
            public void onFailure(OrderDetailResponse response, String msg) {
            }
        });
    }

    @Override
    public void noDoubleClick(View v) {
        int id = v.getId();
        // Both the row and its link text lead to the same detail screen and pass on the orderSn
        // received at creation.
        if (id == R.id.llDetail || id == R.id.tvCheckOrderDetail) {
            Intent i = new Intent(application, OrderDetailActivity.class);
            i.putExtra("orderSn", orderSn);
            startActivity(i);
        } else if (id == R.id.tvBack) {
            finish();
        }
    }


    @Override
    public void initUI() {
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvOrgName = (TextView) findViewById(R.id.tvOrgName);
        tvCourseName = (TextView) findViewById(R.id.tvCourseName);
        tvCheckOrderDetail = (TextView) findViewById(R.id.tvCheckOrderDetail);
        ivQrcode = (ImageView) findViewById(R.id.ivQrcode);
        tvCardCode = (TextView) findViewById(R.id.tvCardCode);
        llDetail = (LinearLayout) findViewById(R.id.llDetail);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        tvCheckOrderDetail.setOnClickListener(this);
        llDetail.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.buy_success_activity;
    }
}
