/*
 * Shows the order-confirmation screen for one course before purchase. The course id arrives as an
 * intent extra and is sent to the pre-order endpoint. The course in the response fills the cover
 * image, name, author, price, lesson count and sales count. If the response has no data or no
 * course, the views are left unchanged, and a failed request shows its message in an error toast.
 */
package com.telnoro.children.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.ExcellentPreOrderResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.ToastUtils;

/**订单详情*/
public class ExcellentOrderDetailActivity extends BaseActivity {

    private TextView tvCourseName,tvAuthor,tvCoursePrice,tvLessonNum,tvBuyNum,tvTitle,tvBack;
    private ImageView ivCourse;
    /**
     * Id of the course being ordered; 0 when the launching intent has none.
     */
    private int courseId;

    @Override
    public void initUI() {
        ivCourse    = (ImageView)findViewById(R.id.ivCourse);
        tvCourseName = (TextView)findViewById(R.id.tvCourseName);
        tvAuthor    = (TextView)findViewById(R.id.tvAuthor);
        tvCoursePrice   = (TextView)findViewById(R.id.tvCoursePrice);
        tvLessonNum = (TextView)findViewById(R.id.tvLessonNum);
        tvBuyNum    = (TextView)findViewById(R.id.tvBuyNum);
        tvTitle     = (TextView)findViewById(R.id.tvTitle);
        tvBack      = (TextView)findViewById(R.id.tvBack);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.excellent_order_detail_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The view fields are bound in initUI, so they must already be set when this superclass
        // call returns, before the title is written.
        super.onCreate(savedInstanceState);
        tvTitle.setText("提交订单");
        courseId = getIntent().getIntExtra("courseId",0);
        loadData(courseId);
    }

    private void loadData(int courseId){
        ApiService.apiService(application).excellentPreOrder(courseId, new ApiListener<ExcellentPreOrderResp>() {
            @Override
            public void onSuccess(ExcellentPreOrderResp excellentPreOrderResp) {
                ExcellentPreOrderResp.DataBean dataBean = excellentPreOrderResp.getData();
                // Either level of the response may be missing; returning early leaves every view
                // as the layout defines it.
                if(dataBean == null){
                    return;
                }
                ExcellentPreOrderResp.DataBean.CourseBean courseBean = dataBean.getCourse();
                if(courseBean == null){
                    return;
                }
                ImageLoad.loadNet(application,courseBean.getCoursePic(),ivCourse);
                tvCourseName.setText(courseBean.getCourseName());
                tvAuthor.setText(courseBean.getAuthor());
                // Two decimal places, e.g. a price of 12 shows as "12.00", with the separator of
                // the default locale.
                tvCoursePrice.setText(String.format("%1.2f",courseBean.getPrice()));
                tvLessonNum.setText("共"+courseBean.getLessonNum()+"节");
                tvBuyNum.setText(courseBean.getSoldQuantity()+"人已购");
            }

            @Override
            public void onFailure(ExcellentPreOrderResp o, String msg) {
                // msg is the error text supplied by the API listener, shown as an error toast
                // while the screen stays open.
                ToastUtils.showError(application,msg);
            }
        });
    }

    @Override
    public void noDoubleClick(View view) {
        switch (view.getId()){
            case R.id.tvBack:
                finish();
                break;
        }
    }
}
