/*
 * Shows the details of one course order, identified by the orderSn intent extra, and lets the user
 * cancel it. Setup reads the extra, then asks the presenter to load the order. The presenter
 * answers through showClassList or showLoadError, which switch between a lesson list, a
 * single-course card and an empty-state text. The cancel button appears only for orders in state
 * "3". Confirming it sends the order id taken from the loaded data to the presenter, whose answer
 * arrives in showCancelResult and can open the refunds screen. A loading dialog is shown around
 * each request.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.PaySuccess.OrderDeatails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.adapter.CourseLessonAdapter;
import com.telnoro.children.utils.DateUtils;
import com.telnoro.children.utils.ImageUtils;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.ProUtils.NoDoubleClickListener;
import com.telnoro.children.reponse.GetClassListByOrderId;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.ui.MyFragment.MyRefunds.MyRefundsActivity;
import com.telnoro.children.view.MyListView;
import com.telnoro.children.widget.dialog.MessageDialogBuilder;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CouresOrderDetailsActivity extends BaseActivity<CouresOrderDetailsContract.Presenter>
        implements CouresOrderDetailsContract.View2 {

    private TextView titleText, rightText;
    private LinearLayout backLayout;
    private View statusBarView;

    private ImageView classImage;
    private TextView classTitleText, classTabText, classMoneyText, classStatusText, startTimeText, lessonCountText, cancelOrderButton,noContentText;
    public LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadingBuilder;
    private MyListView orderListView;
    /**
     * orderSn comes from the intent and keys the details request. orderId is filled only by the
     * single-course branch of showClassList and keys the cancel request, so it stays null until
     * that branch has run.
     */
    private String orderSn,orderId;
    private Context context;
    private LinearLayout singleCourseLayout,lessonListLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_class_details);
    }

    @Override
    public void initViews() {
        context = this;
        initBase();

        setPresenter(new CouresOrderDetailsPresenter(this));

        titleText = (TextView) findViewById(R.id.text_title);
        statusBarView = findViewById(R.id.statusBarView);
        backLayout = (LinearLayout) findViewById(R.id.lin_back);
        rightText = (TextView) findViewById(R.id.text_right);
        startTimeText = (TextView) findViewById(R.id.coures_time_start);
        lessonCountText = (TextView) findViewById(R.id.coures_num);
        orderListView = (MyListView) findViewById(R.id.coures_order_list);

        noContentText=(TextView)findViewById(R.id.no_content_txt);
        classStatusText = (TextView) findViewById(R.id.class_status_txt);
        singleCourseLayout=(LinearLayout)findViewById(R.id.lin_1);
        lessonListLayout=(LinearLayout)findViewById(R.id.lin_2);
        classImage = (ImageView) findViewById(R.id.class_img);
        classTitleText = (TextView) findViewById(R.id.class_title);
        classTabText = (TextView) findViewById(R.id.class_tab);
        classMoneyText = (TextView) findViewById(R.id.class_money);
        cancelOrderButton = (TextView) findViewById(R.id.order_cancle);

        // setupViews must run before the load call because it reads orderSn from the intent;
        // called later, the request would go out with a null orderSn.
        setupViews();
        presenter.loadOrderDetails(orderSn);

    }

    private void setupViews() {
        initLoadingDialog();
        setStatusBarColor(statusBarView);

        // The image height is 1.5 times the y52 dimension, and the width is left to wrap content;
        // for a 100 px dimension the height is 150 px.
        float classImageWidth = context.getResources().getDimension(R.dimen.y52);
        int classImageHeight = (int) (classImageWidth * 1.5);
        ImageUtils.setViewSize(2, classImage, FrameLayout.LayoutParams.WRAP_CONTENT, classImageHeight);

        readIntentExtras();

        titleText.setText(getResources().getString(R.string.newinfo_tab3_coures_order_details));
        rightText.setVisibility(View.GONE);

    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras orderSn stays null and is still passed to the details request.
            orderSn = bundle.getString("orderSn");

        }
    }

    @Override
    public void showClassList(GetClassListByOrderId data) {
        // Only result "0" counts as success; any other value shows the empty state and a toast.
        if (data.getResult().equals("0")) {
            if (data.getData().getResult() != null) {
                String classStatus=data.getData().getResult().getClassStatus();
                // A non-empty lesson list selects the list layout; a null or empty list falls
                // through to the single-course card.
                if (data.getData().getResult().getLessonDto() != null&&data.getData().getResult().getLessonDto().size()>0) {


                    lessonListLayout.setVisibility(View.VISIBLE);
                    singleCourseLayout.setVisibility(View.GONE);

                    List<GetClassListByOrderId.Data.Result.LessonDto>tdta=data.getData().getResult().getLessonDto();
                    String classStartTime=DateUtils.formatDate(data.getData().getResult().getStartTime());
                    String classEndTime=DateUtils.formatDate(data.getData().getResult().getEndTime());
                    // The formatted start and end dates are joined with a hyphen, and the adapter
                    // gets both the joined text and the separate dates.
                    String classTimeInterval=classStartTime+"-"+classEndTime;
                    orderListView.setAdapter(new CourseLessonAdapter(context, tdta, classStatus, classStartTime, classEndTime, classTimeInterval));
                    int lessonCount=data.getData().getResult().getLessonDto().size();
                    lessonCountText.setText("共"+lessonCount+"课时");

                    // Status "0" means no class has opened yet: it gets its own label, and the
                    // start line shows a fixed text instead of a date. "1" and "2" have their own
                    // labels, and any other value leaves the status text unchanged.
                    if (classStatus.equals("0")) {
                        classStatusText.setText(context.getResources().getString(R.string.course_class_status_0));
                    }

                    if (classStatus.equals("1")) {
                        classStatusText.setText(context.getResources().getString(R.string.course_class_status_1));

                    } else  if (classStatus.equals("2")) {
                        classStatusText.setText(context.getResources().getString(R.string.course_class_status_2));
                    }

                    // Only statuses other than "0" show the open-class date, formatted and
                    // followed by "开始".
                    if(!classStatus.equals("0")){

                        String classStartDate=DateUtils.formatOpenDate(data.getData().getResult().getOpenClassDate());
                        startTimeText.setText(classStartDate+"开始");
                    }else{
                        startTimeText.setText(context.getResources().getString(R.string.course_class_status_0_data));
                    }

                    orderListView.setVisibility(View.VISIBLE);
                    noContentText.setVisibility(View.GONE);
                } else {
                    //未开班
                    if(!StringUtils.isEmpty(data.getData().getResult().getCourseName())){
                        singleCourseLayout.setVisibility(View.VISIBLE);
                        lessonListLayout.setVisibility(View.GONE);
                        //显示用户课程信息

                        Application.imageLoader.displayImage(data.getData().getResult().getCoursePhoto(),this.classImage);

                         // This is the only place orderId is set, so the cancel button can only
                         // work after this branch has run.
                         orderId= StringUtils.toSafeString( data.getData().getResult().getId());


                        String courseName= StringUtils.defaultIfEmpty(data.getData().getResult().getCourseName(),"暂无");
                        // A missing amount shows "--", otherwise the amount follows a yen sign, so
                        // 99 becomes "¥ 99". A missing class count shows "暂无", so 12 becomes
                        // "12课时".
                        String courseMoney=data.getData().getResult().getOrderAmount()==null?"--":"¥ "+data.getData().getResult().getOrderAmount();
                        String courseTabs=data.getData().getResult().getClassCount()==null?"暂无":data.getData().getResult().getClassCount()+"课时";

                        // A missing state becomes "-1", which getOrderStatusText maps to "未知".
                        String stateCode = StringUtils.defaultIfEmpty(data.getData().getResult().getState(), "-1");
                        String orderStateStr = getOrderStatusText(stateCode);

                        // Cancelling is offered only for state "3", which is labelled "可上课".
                        if (stateCode.equals("3")) {
                            cancelOrderButton.setVisibility(View.VISIBLE);
                        } else {
                            cancelOrderButton.setVisibility(View.GONE);
                        }


                        classTitleText.setText(courseName);
                        classTabText.setText(courseTabs);
                        classMoneyText.setText(courseMoney);
                        classStatusText.setText(orderStateStr);
                    }else{
                        // With neither lessons nor a course name, the empty-state text is shown.
                        orderListView.setVisibility(View.GONE);
                        noContentText.setVisibility(View.VISIBLE);
                    }



                }

            } else {
                orderListView.setVisibility(View.GONE);
                noContentText.setVisibility(View.VISIBLE);
            }

        } else {
            orderListView.setVisibility(View.GONE);
            noContentText.setVisibility(View.VISIBLE);

            // On failure, a non-empty message is toasted here only when isShowable rejects it. The
            // check after this block toasts it when isShowable accepts it, so it appears once
            // either way.
            if (!StringUtils.isEmpty(data.getMassage())) {
                if (!MessageUtils.isShowable(data.getMassage())) {
                    ToastUtils.show(data.getMassage());
                }
            } else {
                ToastUtils.show("获取数据失败！");
            }
        }

        // On success this is the only toast, shown only for messages that isShowable accepts.
        String msg = data.getMassage();
        if (!StringUtils.isEmpty(msg) && MessageUtils.isShowable(msg)) {
            ToastUtils.show(msg);
        }
    }

    @Override
    public void showLoadError() {
        // Called when the request itself fails: the screen shows the empty state and a generic
        // service-error toast.
        orderListView.setVisibility(View.GONE);
        noContentText.setVisibility(View.VISIBLE);

        ToastUtils.show(context.getResources().getString(R.string.service_error));
    }

    @Override
    public void showCancelResult(GetMessage data) {
        String result = data.getResult();
        String msg = data.getMassage();
        String code = data.getCode();
        StringUtils.toSafeString(data.getData());

        // Any result other than "0" only toasts the message when one is present; the screen stays
        // as it is.
        if (result.equals("0")) {
            if (!StringUtils.isEmpty(msg)) {
                ToastUtils.show(msg);
            }



            // Result "0" with code "200" opens the refunds screen for this orderSn with state "8",
            // which getOrderStatusText labels "退款中". It then finishes this screen, so going back
            // does not return to the cancelled order.
            if (code.equals("200")) {
                Intent intent = new Intent(context, MyRefundsActivity.class);
                Bundle b = new Bundle();
                b.putString("fromActivity", "1");
                b.putString("orderSn", orderSn);
                b.putString("state", "8");
                intent.putExtras(b);
                context.startActivity(intent);
                finish();
            }


        } else {
            if (!StringUtils.isEmpty(msg)) {
                ToastUtils.show(msg);
                MessageUtils.isShowable(msg);
            }
        }
    }

    @Override
    public void showCancelError() {
        ToastUtils.show(context.getResources().getString(R.string.service_error));
    }


    @Override
    public void bindEvent() {
        // Both clicks are handled by view id in onNoDoubleClick.
        backLayout.setOnClickListener(this);
        cancelOrderButton.setOnClickListener(this);

    }


    @Override
    public void releaseResources() {

    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;

            case R.id.order_cancle:
                try {
                    // orderId is empty when the details response did not take the single-course
                    // branch, so cancelling is refused with a toast.
                    if (StringUtils.isEmpty(orderId)) {
                        ToastUtils.show("未知错误");
                    } else {
                        MessageDialogBuilder messageDialog = new MessageDialogBuilder(this);
                        messageDialog.init()
                                .setMessage("确认取消订单？")
                                .setPositiveButton("确定", new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        // Only the positive button sends the cancel request; the
                                        // negative button's handler does nothing.
                                        presenter.cancelOrder(orderId);
                                    }
                                })
                                .setNegativeButton("取消", new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {

                                    }
                                })
                                .show();

                    }

                } catch (Exception ex) {
                    // Any exception while building or showing the dialog is reported to analytics
                    // and the log, instead of crashing the screen.
                    MobclickAgent.reportError(Application.getInstance(), "拨打电话错误： " + ex.toString());
                    LogUtils.logError("拨打电话错误： " + ex.toString());
                }
                break;
        }
    }


    private void initLoadingDialog() {
        try {
            // The builder and the dialog are each created once and reused. The dialog is set as
            // cancelable, but not by touches outside it.
            if (loadingBuilder == null) {
                loadingBuilder = new LoadingDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false);
            }
            if (loadingDialog == null) {
                loadingDialog = loadingBuilder.build();
            }
        } catch (Exception ex) {
            // If building fails, loadingDialog stays null, which showLoading and hideLoading
            // tolerate through their null checks.
            LogUtils.logError("BaseActivity," + "Load错误：" + ex.toString());
        }
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }


    /**
     * Maps an order state code to its label. Codes outside the listed ones, such as "7" or the
     * "-1" default, give "未知".
     */
    private String getOrderStatusText(String stateCode) {
        String stateText = "未知";
        switch (stateCode) {
            case "0":
                stateText = "草稿";
                break;
            case "1":
                stateText = "待付款";
                break;
            case "2":
                stateText = "待发货";
                break;
            case "3":
                stateText = "可上课";
                break;
            case "4":
                stateText = "待评价";
                break;
            case "5":
                stateText = "已完成";
                break;
            case "6":
                stateText = "已退款";
                break;
            case "8":
                stateText = "退款中";
                break;
            case "9":
                stateText = "退款失败";
                break;

        }

        return stateText;
    }
}
