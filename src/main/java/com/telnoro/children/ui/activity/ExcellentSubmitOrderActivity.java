/*
 * Loads a pre-order for the course id passed in the Intent and shows the course details, the price
 * and the user's phone. On submit, it creates the order and opens ExcellentPayOrderActivity with
 * the returned order number. loadData must succeed before submitting, because the step value it
 * stores is sent back with the submit request. Until then, submitOrder only shows an error.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.ExcellentPreOrderResp;
import com.telnoro.children.api.resp.ExcellentSubmitOrderResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.bean.UserInfo;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.ToastUtils;

public class ExcellentSubmitOrderActivity extends BaseActivity {
    private TextView tvSubmitOrder;
    private TextView tvTitle;
    private TextView tvBack;
    private ImageView ivCourse;
    private TextView tvCourseName;
    private TextView tvAuthor;
    private TextView tvCoursePrice;
    private TextView tvLessonNum;
    private TextView tvBuyNum;
    private TextView tvPhone;
    private TextView tvPayPrice;
    private int courseId;
    /**
     * Boxed so that null can mean the pre-order has not loaded. It is set only by a successful
     * loadData.
     */
    private Integer step;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvTitle.setText("提交订单");

        // A missing extra gives course id 0, which is still sent to the pre-order request.
        courseId = getIntent().getIntExtra("courseId", 0);
        loadData(courseId);
    }

    private void loadData(int courseId) {
        //微课预订单
        ApiService.apiService(application).excellentPreOrder(courseId, new ApiListener<ExcellentPreOrderResp>() {
            @Override
            public void onSuccess(ExcellentPreOrderResp resp) {
                ExcellentPreOrderResp.DataBean data = resp.getData();
                // Returning early here leaves step null, so a later submit is refused.
                if (data == null) return;
                ExcellentPreOrderResp.DataBean.CourseBean courseBean = data.getCourse();
                if (courseBean == null) return;

                // Kept so it can be echoed back in excellentSubmitOrder together with courseId.
                step = data.getStep();

                ImageLoad.loadNet(application, courseBean.getCoursePic(), ivCourse);
                tvCourseName.setText(courseBean.getCourseName());
                tvAuthor.setText(courseBean.getAuthor());
                tvCoursePrice.setText(String.format("%1.2f", courseBean.getPrice()));
                tvLessonNum.setText("共" + courseBean.getLessonNum() + "节");
                tvBuyNum.setText(courseBean.getSoldQuantity() + "人已购");
                // The payable total copies the formatted course price text, so a price of 29.0
                // shows "29.00" in both views.
                tvPayPrice.setText(tvCoursePrice.getText());

                // The phone comes from the cached user, not from the pre-order response. A null
                // user leaves the field at its layout text.
                UserInfo userInfo = application.userInfo;
                if (userInfo != null) {
                    tvPhone.setText(userInfo.getPhone());
                }
            }

            @Override
            public void onFailure(ExcellentPreOrderResp resp, String msg) {
                ToastUtils.showError(application, msg);
            }
        });
    }


    private void submitOrder() {
        // Covers both a request still pending and a failed or empty pre-order response.
        if (step == null) {
            ToastUtils.showError(this, "获取课程信息失败");
            return;
        }
        ApiService.apiService(application).excellentSubmitOrder(courseId, step, new ApiListener<ExcellentSubmitOrderResp>() {
            @Override
            public void onSuccess(ExcellentSubmitOrderResp resp) {
                Intent toPayIntent = new Intent(application, ExcellentPayOrderActivity.class);
                // The response data is the new order number, which ExcellentPayOrderActivity reads
                // from the "orderSn" extra.
                toPayIntent.putExtra("orderSn", resp.getData());
                // This screen is not finished here, so it stays open behind the pay screen.
                skipActivityCheckLogin(toPayIntent);
            }

            @Override
            public void onFailure(ExcellentSubmitOrderResp resp, String msg) {
                ToastUtils.showError(application, msg);
            }
        });
    }

    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvSubmitOrder:
                submitOrder();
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
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvPayPrice = (TextView) findViewById(R.id.tvPayPrice);
        tvSubmitOrder = (TextView) findViewById(R.id.tvSubmitOrder);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvBack = (TextView) findViewById(R.id.tvBack);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        tvSubmitOrder.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.excellent_submit_order_activity;
    }
}
