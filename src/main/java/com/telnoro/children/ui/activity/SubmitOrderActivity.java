/*
 * Submit-order screen for the course whose id arrives in the intent. On creation it requests the
 * buy-now preview, fills the course, price and phone views from it, and keeps the response
 * together with the step and phone it carries. Once a preview has loaded, tapping buy saves the
 * order with the call-consent flag from the checkbox. On success it opens OrderPayActivity with
 * the preview, the order number and the remaining payment time, then closes itself.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.response.OrderBuyNowResponse;
import com.telnoro.children.response.OrderSaveResponse;
import com.telnoro.children.utils.CollectionUtils;
import com.telnoro.children.utils.DateUtils;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.ToastUtils;

import java.util.List;

/**
 * @break 提交订单页面
 */
public class SubmitOrderActivity extends BaseActivity {

    private TextView tvBack;
    private TextView tvTitle;
    private TextView tvOrgName;
    private TextView tvCourseName;
    private TextView tvPhone;
    private TextView tvPrice;
    private TextView tvPayPrice;
    private ImageView ivCourse;
    private TextView tvCourseHour;
    private TextView tvNowPrice;
    private TextView tvCourseTypeName;
    private TextView tvAge;
    private TextView tvHour;
    private TextView tvBuy;
    private CheckBox cbAllowCall;
    private int courseId;
    /**
     * Boxed so it can stay null when the preview lacks course info; it is passed to saveOrder as
     * it is.
     */
    private Integer step;
    private String userPhone;
    /**
     * Set by a successful preview load; it gates the buy button and is handed to the payment
     * screen as an extra.
     */
    private OrderBuyNowResponse mOrderBuyNowResponse;

    /**
     * Sent to saveOrder as allowNumber: 1 when the allow-call box is checked, 2 when it is not.
     */
    private final int ALLOW_CALL = 1;
    private final int REJECT_CALL = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("提交订单");

        // A missing extra yields course id 0, which is still sent to the server.
        courseId = getIntent().getIntExtra("courseId", 0);
        ApiService.apiService(application).orderBuy(courseId, new ApiListener<OrderBuyNowResponse>() {

            @Override
            public void onSuccess(OrderBuyNowResponse data) {
                // Stored before the data bean is checked, so any successful response, even one
                // with no data, enables the buy button.
                mOrderBuyNowResponse = data;
                OrderBuyNowResponse.DataBean dataBean = data.getData();
                if (dataBean == null) return;
                OrderBuyNowResponse.DataBean.CourseInfoDTOBean infoBean = dataBean.getCourseInfoDTO();
                if (infoBean != null) {
                    tvOrgName.setText(infoBean.getOrgName());
                    tvCourseName.setText(infoBean.getName());
                    tvPayPrice.setText(infoBean.getPrice() + "");
                    tvPrice.setText(infoBean.getOriginalPrice() + "");

                    List<OrderBuyNowResponse.DataBean.CourseInfoDTOBean.PhotosBean> photos = infoBean.getPhotos();
                    // Only the first photo is shown; with no photos the image view keeps whatever
                    // it already had.
                    if (!CollectionUtils.isEmpty(photos)) {
                        ImageLoad.loadNet(SubmitOrderActivity.this, photos.get(0).getPath(), ivCourse);
                    }
                    tvNowPrice.setText(infoBean.getPrice() + "");
                    // The course count appears twice: as a total-hours label before the price and
                    // as a short hour tag.
                    tvCourseHour.setText("共计" + infoBean.getCount() + "课时 合计：");
                    tvHour.setText(infoBean.getCount() + "课时");
                    tvCourseTypeName.setText(infoBean.getTypeName());
                    tvAge.setText("适合年龄：" + infoBean.getSchoolAge());
                    step = infoBean.getStep();
                }

                OrderBuyNowResponse.DataBean.AppUserBean userBean = dataBean.getAppUser();
                if (userBean != null) {
                    userPhone = userBean.getPhone();
                    tvPhone.setText(userPhone);
                }
            }

            // On failure an error is shown and mOrderBuyNowResponse stays null, so tapping buy does
            // nothing.
            @Override
            public void onFailure(OrderBuyNowResponse data, String message) {
                ToastUtils.showError(SubmitOrderActivity.this, message);
            }
        });
    }

    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvBuy:
                // Ignored until the preview has loaded successfully.
                if (mOrderBuyNowResponse == null) return;
                submitOrder();
                break;
        }
    }

    private void submitOrder() {
        int allowNumber = cbAllowCall.isChecked() ? ALLOW_CALL : REJECT_CALL;
        ApiService.apiService(application).saveOrder(courseId, step, allowNumber, userPhone, new ApiListener<OrderSaveResponse>() {


            @Override
            public void onSuccess(OrderSaveResponse data) {
                OrderSaveResponse.DataBean response = data.getData();
                // With no data in the reply, nothing happens: no navigation and no message.
                if (response!=null){

                    //App剩余支付时间
                    long orderCountDownTime = DateUtils.dataStrToLong(response.getSystemTime(), "yyyy-MM-dd HH:mm:ss") -
                            DateUtils.dataStrToLong(response.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
                    // The payment window is 30 minutes minus the time elapsed between order
                    // creation and server time. For example, a creation time of 10:00:00 and a
                    // server time of 10:05:00 give 300000 ms elapsed, so 1800000 - 300000 =
                    // 1500000 ms (25 minutes) remain.
                    long countDownTime = 30*60*1000 - orderCountDownTime;
                    String orderSn = response.getOrderSn();
                    Intent intent = new Intent(SubmitOrderActivity.this, OrderPayActivity.class);
                    // The preview is passed as an extra, so OrderPayActivity gets the same course
                    // and price data this screen showed.
                    intent.putExtra("mOrderBuyNowResponse",mOrderBuyNowResponse);
                    intent.putExtra("orderSn",orderSn);
                    intent.putExtra("orderCountDownTime",countDownTime);
                    skipActivityCheckLogin(intent);
                    // Finished right after the intent is handed to skipActivityCheckLogin, so this
                    // screen leaves the back stack.
                    finish();
                }

            }

            @Override
            public void onFailure(OrderSaveResponse response, String message) {
                ToastUtils.showError(SubmitOrderActivity.this,message);
            }
        });
    }

    @Override
    public void initUI() {
        tvBack = findViewById(R.id.tvBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvOrgName = findViewById(R.id.tvOrgName);
        tvCourseName = findViewById(R.id.tvCourseName);
        tvPhone = findViewById(R.id.tvPhone);
        tvPrice = findViewById(R.id.tvPrice);
        tvPayPrice = findViewById(R.id.tvPayPrice);
        ivCourse = findViewById(R.id.ivCourse);
        tvCourseHour = findViewById(R.id.tvCourseHour);
        tvNowPrice = findViewById(R.id.tvNowPrice);
        tvCourseTypeName = findViewById(R.id.tvCourseTypeName);
        tvAge = findViewById(R.id.tvAge);
        tvHour = findViewById(R.id.tvHour);
        tvBuy = findViewById(R.id.tvBuy);
        cbAllowCall = findViewById(R.id.cbAllowCall);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        tvBuy.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.submit_order_activity;
    }
}
