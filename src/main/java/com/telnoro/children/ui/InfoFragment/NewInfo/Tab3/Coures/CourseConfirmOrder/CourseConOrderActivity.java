/*
 * Shows a course order for confirmation, using values passed in the launching Intent, and submits
 * it. initView finds the views, builds the loading dialog and calls setupViews, which sets the
 * title, creates the CourseConOrderPresenter and fills the screen from the extras. Pressing submit
 * maps the course type to an order type and calls presenter.saveOrder. The presenter reports back
 * through onSaveOrder or onSaveOrderError and toggles the dialog through showLoading and
 * hideLoading. After a successful save, the course extras plus the new order id and serial number
 * are forwarded to PayOrderActivity.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.CourseConfirmOrder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.R;
import com.telnoro.children.utils.ImageUtils;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.MdhSaveOrder;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.CouresActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.PayOrder.PayOrderActivity;
import com.telnoro.children.widget.dialog.LoadingDialog;

public class CourseConOrderActivity extends BaseActivity<CourseConOrderContract.CourseConOrderPresenterContract> implements CourseConOrderContract.CourseConOrderView {

    /**
     * 提交订单(跳转付款)
     */
    private TextView submitView;
    /**
     * 课时
     */
    private TextView classTabView;
    /**
     * 价格
     */
    private TextView bottomPriceView;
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
    /**
     * Raw price string from the extras. It is shown as given in the course row, parsed to a double
     * for the bottom total, and forwarded unchanged to the payment screen.
     */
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
     * Set to this activity in setupViews. The click handler and onSaveOrderError read it, so they
     * depend on setupViews having run.
     */
    private Context context;
    private String photo;
    private String title;
    /**
     * Course type from the extras. On submit, "0" selects order type "2" and any other non-empty
     * value selects "1".
     */
    private String type;
    private String courseId;
    /**
     * 课程信息（点击跳转对应的课程详情）
     */
    private LinearLayout courseLayout;
    /**
     * Order serial number and id taken from a successful save response, assigned just before they
     * are forwarded to PayOrderActivity.
     */
    private String orderSn;
    private String orderId;

    private View statusBarView;
    private TextView titleView, rightTextView;
    private LoadingDialog.Builder loadingDialogBuilder;
    /**
     * Stays null if building it in initLoadingDialog throws, which is why showLoading and
     * hideLoading check it first.
     */
    public LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdh_course_confim_order);

    }

    /**
     * Relies on the view fields assigned in initView, so initView has to run before this.
     */
    @Override
    public void bindEvent() {
        //点击返回
        backLayout.setOnClickListener(this);
        //提交数据
        submitView.setOnClickListener(this);
        //点击课程
        courseLayout.setOnClickListener(this);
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

       bottomPriceView = (TextView) findViewById(R.id.bottom_price);
       submitView = (TextView) findViewById(R.id.bt_sumbit);
       courseLayout = (LinearLayout) findViewById(R.id.line3);
       // The dialog is built before setupViews creates the presenter, so it already exists when a
       // request calls showLoading.
       initLoadingDialog();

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

        initBase();
        // The presenter is created here and not in onCreate, so presenter can only be used after
        // initView has run.
        setPresenter(new CourseConOrderPresenter(this));

        //显示数据
        int classTabHeight = (int) (context.getResources().getDimension(R.dimen.y52) * 1.5);
        //设置图片的宽高（宽度自适应）
        ImageUtils.setViewSize(2, classImage, -2, classTabHeight);

        showIntentData();

    }

    private void showIntentData() {
        Bundle bundleExtra = getIntent()
                .getExtras();
        // Without extras, every course field stays null and the views keep their layout text.
        if (bundleExtra != null) {
            //课程类型
            type = bundleExtra.getString("type");
            //课程开始日期
            date = bundleExtra.getString("date");
            //课时
            classCount = bundleExtra.getString("classCount");
            //课名
            title = bundleExtra.getString("title");
            //价格
            price = bundleExtra.getString("price");
            //照片url
            photo = bundleExtra.getString("photo");
            //课程Id
            courseId = bundleExtra.getString("courseId");

            //检测开始上课时间是否存在
            String dateText = StringUtils.defaultIfEmpty(date, "暂无");
            // The placeholder also serves as the missing marker, so a date or count that is
            // literally "暂无" is treated as absent. With classCount "12" and no date, the line
            // reads "暂无     12课时". With a date and no count, it reads the date plus "开始     暂无".
            // With neither, it is just "暂无".
            String classCountText = StringUtils.defaultIfEmpty(classCount, "暂无");

            //总的时间
            String times;
            //日期设置
            if (!dateText.equals("暂无")) {
                times = date + "开始";
            } else {
                times = dateText;
            }
            //课程次数
            if (!classCountText.equals("暂无")) {
                classCountText = classCount + "课时";
            }

            //如果日期和课程都不存在的时候
            if (dateText.equals("暂无") && classCountText.equals("暂无")) {
                times = "暂无";
            } else {
                // Five spaces separate the date part from the count part.
                times = times + "     " + classCountText;
            }

            //设置开课时间
            courseTimeView.setText(times);
            //设置图片
            Application.imageLoader.displayImage(photo, classImage);
            //设置课程数量
            classTabView.setText(classCountText);
            //设置课程名称
            classTitleView.setText(title);
            //设置课程的价格
            classMoneyView.setText("¥ " + price);

            // A price of "199" gives "合计： ¥ 199.0" here, while the row above shows "¥ 199".
            double classPrcies = Double.parseDouble(price);
            bottomPriceView.setText("合计： ¥ " + classPrcies);

        }
    }


    @Override
    public void onNoDoubleClick(View v) {
        // Dispatches on the clicked view's id. Back closes this screen, the course row reopens
        // CouresActivity with the course id under "id", and submit sends the order.
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.line3:
                Intent mIntent = new Intent(context, CouresActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", courseId);
                mIntent.putExtras(bundle);
                context.startActivity(mIntent);
                break;
            case R.id.bt_sumbit: //提交订单（提交数据成功跳转到支付界面）
                // The type is checked before any request is made, so an empty type never reaches
                // the presenter.
                if (StringUtils.isEmpty(type)) {
                    ToastUtils.show(context.getResources().getString(R.string.service_error));
                } else {
                    // For example, type "0" sends "2", while "1", "3" or any other non-empty value
                    // sends "1".
                    if (type.equals("0")) {
                        presenter.saveOrder("2", courseId);
                    } else {
                        presenter.saveOrder("1", courseId);
                    }
                }
                break;
        }
    }

    @Override
    public void onSaveOrder(MdhSaveOrder myOrderResult1) {
        String msg = myOrderResult1.getMassage();
        // Only result "0" counts as success. The screen navigates only when the response also
        // carries a non-empty order serial number.
        if (myOrderResult1.getResult().equals("0")) {
            // The presenter calls hideLoading right after this method returns, which cancels this
            // dialog again.
            loadingDialog.show();
            if (!StringUtils.isEmpty(myOrderResult1.getData().getOrderSn())) {
                orderSn = myOrderResult1.getData().getOrderSn();
                orderId = myOrderResult1.getData().getId();

                Intent mIntent = new Intent(this, PayOrderActivity.class);
                Bundle bundel = new Bundle();
                bundel.putString("orderSn", orderSn);
                bundel.putString("orderId", orderId);
                bundel.putString("courseId", courseId);
                bundel.putString("date", date);
                bundel.putString("photo", photo);
                bundel.putString("type", type);
                bundel.putString("classCount", classCount);
                bundel.putString("title", title);
                // false here, against true from CoursePayFail, is the flag that separates a first
                // payment from a resumed one.
                bundel.putBoolean("isAgainPay", false);
                bundel.putString("price", price);
                mIntent.putExtras(bundel);
                startActivity(mIntent);
            }
        } else if (StringUtils.isEmpty(msg) || !MessageUtils.isShowable(msg)) {
            ToastUtils.show(msg);
        }
        if (!StringUtils.isEmpty(msg) && MessageUtils.isShowable(msg)) {
            ToastUtils.show(msg);
        }
    }


    @Override
    public void onSaveOrderError() {
        ToastUtils.showLong(context.getResources().getString(R.string.service_error));
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null)
            loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.cancel();
    }

    /**
     * Builds the builder and the dialog at most once each, reusing any already present. An
     * exception is only logged and leaves loadingDialog null.
     */
    private void initLoadingDialog() {
        try {
            if (loadingDialogBuilder == null) {
                loadingDialogBuilder = new LoadingDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.loading))
                        .setShowMessage(true)
                        .setCancelable(false);
            }
            if (loadingDialog == null) {
                loadingDialog = loadingDialogBuilder.create();
            }
        } catch (Exception e) {
            LogUtils.log("BaseFragment,Load错误：" + e.toString());
        }
    }

}
