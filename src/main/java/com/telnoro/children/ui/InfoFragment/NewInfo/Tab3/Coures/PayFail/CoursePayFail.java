/*
 * Shows an order whose payment did not complete and lets the user resume paying it. initView finds
 * the views and calls setupViews, which sets the title and fills the course row and pay button
 * from the launching Intent's extras. Unlike the confirm screen, it has no presenter and sends no
 * request. Pressing pay forwards every stored extra, including the existing order id and serial
 * number, to PayOrderActivity with isAgainPay set to true. The course row reopens the course
 * detail screen.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.PayFail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.utils.ImageUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.CouresActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.PayOrder.PayOrderActivity;

public class CoursePayFail extends BaseActivity {


    /**
     * 服务器生成的订单号
     */
    private String orderSn;

    /**
     *  支付按钮
     */
    private TextView payButton;
    /**
     * 课时
     */
    private TextView classTabView;
    /**
     * 返回
     */
    private LinearLayout backLayout;
    /**
     * 课程图片
     */
    private ImageView classImage;
    /**
     * 课程名字
     */
    private TextView classTitleView;
    /**
     * 课程价格
     */
    private TextView classMoneyView;
    private String price;
    /**
     * 课程日期
     */
    private TextView courseTimeView;
    private String date;
    /**
     * 课时
     */
    private String classCount;
    /**
     * Set in setupViews and used to start CouresActivity from the click handler.
     */
    private Context context ;
    private String photo;
    private String title;
    /**
     * Course type carried through only to be forwarded; this screen never branches on it.
     */
    private String type;
    /**
     * Order id received from the launching screen and passed on to PayOrderActivity when payment
     * resumes.
     */
    private String orderId;
    private String courseId;
    /**
     * 课程信息（点击跳转对应的课程详情）
     */
    private LinearLayout courseLayout;
    private View statusBarView;
    private TextView titleView, rightTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdh_course_deorder_fail);

    }

    /**
     * Relies on the view fields assigned in initView, so initView has to run before this.
     */
    @Override
    public void bindEvent() {
        //点击返回
        backLayout.setOnClickListener(this);
        //点击课程
        courseLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);

    }

    @Override
    public void initView() {
        statusBarView = findViewById(R.id.statusBarView);
        rightTextView = (TextView) findViewById(R.id.text_right);
        backLayout = (LinearLayout) findViewById(R.id.lin_back);
        titleView = (TextView) findViewById(R.id.text_title);

        courseTimeView = (TextView) findViewById(R.id.text_course_time);

        classImage = (ImageView) findViewById(R.id.class_img);
        classTitleView = (TextView) findViewById(R.id.class_title);
        classTabView = (TextView) findViewById(R.id.class_tab);
        classMoneyView = (TextView) findViewById(R.id.class_money);

        // The pay view is cast to Button but kept in a TextView field, which is enough for setText
        // and the click listener.
        payButton = (Button) findViewById(R.id.bt_pay);
        courseLayout = (LinearLayout) findViewById(R.id.line3);

        setupViews();
    }

    @Override
    public void initData() {

    }

    private void setupViews() {
        //上下文
        context = this;
        //设置标题
        String such_info = getResources().getString(R.string.course_confim_order);
        titleView.setText(such_info);
        rightTextView.setVisibility(View.GONE);
        setStatusBarColor(statusBarView);

        //显示数据
        int classTabHeight = (int)(context.getResources().getDimension(R.dimen.y52) * 1.5);
        //设置图片的宽高（宽度自适应）
        ImageUtils.setViewSize(2, classImage, -2, classTabHeight);

        showIntentData();


    }

    private void showIntentData() {
        Bundle bundle = getIntent()
                .getExtras();
        // Without extras, every field stays null and the views keep their layout text.
        if(bundle != null)
        {
            //服务器生成的订单号
            orderSn = bundle.getString("orderSn",orderSn);
            //订单Id
            orderId = bundle.getString("orderId");
            //课程Id
            courseId = bundle.getString("courseId");
            //价格
            price = bundle.getString("price");
            //课程类型
            type = bundle.getString("type");
            //照片url
            photo = bundle.getString("photo");
            //课程开始日期
            date = bundle.getString("date");
            //课时
            classCount = bundle.getString("classCount");
            //课名
            title = bundle.getString("title");


            //检测开始上课时间是否存在
            String dateText = StringUtils.defaultIfEmpty(date,"暂无");
            // Same line-building rules as the confirm screen. For example, classCount "8" with no
            // date gives "暂无     8课时", and with both missing the line is "暂无".
            String classCountText = StringUtils.defaultIfEmpty(classCount,"暂无");

            //总的时间
            String time ;
            //日期设置
            if(!dateText.equals("暂无")) {
                time = date + "开始";
            }else
            {
                time = dateText;
            }
            //课程次数
            if(!classCountText.equals("暂无")) {
                classCountText = classCount + "课时";
            }

            //如果日期和课程都不存在的时候
            if(dateText.equals("暂无") && classCountText.equals("暂无"))
            {
                time = "暂无";
            }else
            {
                time = time + "     " + classCountText;
            }

            //设置开课时间
            courseTimeView.setText(time);
            //设置图片
            Application.imageLoader.displayImage(photo,classImage);
            //设置课程数量
            classTabView.setText(classCountText);
            //设置课程名称
            classTitleView.setText(title);
            //设置课程的价格
            classMoneyView.setText("¥ " + price);

            // A numeric price such as "199" is shown as "继续支付： ¥ 199.0"; other text is shown as given.
            String payText = "继续支付： ¥ " + price;
            try {
                double classPrcies = Double.parseDouble(price);
                payText = "继续支付： ¥ " + classPrcies;
            } catch (NumberFormatException e) {
                // price is not a number; keep the text as given
            }
            payButton.setText(payText);

        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId())
        {
            case R.id.lin_back:
                finish();
                break;
            // Uses the same "id" key as the confirm screen when opening the course detail screen.
            case R.id.line3:
                Intent mIntent = new Intent(context, CouresActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", courseId);
                mIntent.putExtras(bundle);
                context.startActivity(mIntent);
                break;
            case R.id.bt_pay: //继续支付
                Intent intent = new Intent(this, PayOrderActivity.class);
                Bundle bundel = new Bundle();
                // The only difference from the confirm screen's hand-off is that isAgainPay is
                // true here. orderId and orderSn identify the existing order rather than a newly
                // saved one.
                bundel.putBoolean("isAgainPay",true);
                bundel.putString("title",title);
                bundel.putString("courseId",courseId);
                bundel.putString("price",price);
                bundel.putString("date",date);
                bundel.putString("type",type);
                bundel.putString("classCount",classCount);
                bundel.putString("photo",photo);
                bundel.putString("orderId",orderId);
                bundel.putString("orderSn",orderSn);
                intent.putExtras(bundel);
                startActivity(intent);
                break;
        }
    }

}
