/*
 * Shows the confirm-order screen for retrying a course payment that did not complete. It reads
 * course, class, child and order values from the launching intent, then fills the course card, the
 * children row and a continue-payment button that shows the unit price times the child count. When
 * opened from "my courses" (isMyClassGo), it asks CoursePayFailPresenter to fetch the order by
 * order number and finishes the card in onOrderResult. There, only the schedule text and the class
 * id come from the server; the other card values still come from the intent. dataLoaded is set by
 * onOrderResult or onServiceError, and on that path the pay button waits for it. Pressing pay
 * hands every collected value to PayOrderActivity, flagged as a repeat payment.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.PayFail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoro.children.Entity.ChilsEntity;
import com.telnoro.children.ProUtils.ToastHelper;
import com.telnoro.children.R;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.GetCourseOrderParam;
import com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.CourseDetailsActivity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.PayOrder.PayOrderActivity;
import com.telnoro.children.utils.LayoutUtils;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.TimeUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.ZQImageViewRoundOval;
import com.telnoro.children.widget.dialog.LoadingDialog;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 描述:课程预约/订单确认界面
 */
public class CoursePayFail extends BaseActivity<CoursePayFailContract.Presenter> implements CoursePayFailContract.View2 {

    /**
     * Set to this in initPageData before the loading dialog and the image-height lookup use it;
     * also used to start the course-details screen.
     */
    private Context context;

    //虚拟 状态栏的view
    private View statusBarView;
    //左侧按钮
    private LinearLayout backLayout;
    //右侧文字
    private TextView rightText;
    //标题
    private TextView titleText;
    //孩子1 多个
    private LinearLayout singleChildLayout;
    private LinearLayout childrenLayout;
    private LinearLayout moreLayout;
    /**
     * Multi-child slots in list order: first maps to index 0 through fifth to index 4.
     */
    private LinearLayout firstChildLayout,secondChildLayout,thirdChildLayout,fourthChildLayout,fifthChildLayout;
    private ZQImageViewRoundOval singleChildAvatar;
    /**
     * Avatars for the five multi-child slots, same index mapping as the layouts.
     */
    private ZQImageViewRoundOval firstChildAvatar,secondChildAvatar,thirdChildAvatar,fourthChildAvatar,fifthChildAvatar;
    private TextView singleChildName;
    private TextView firstChildName,secondChildName,thirdChildName,fourthChildName,fifthChildName;
    //课程卡片
    private TextView courseTimeText;
    private ImageView classImage;
    private TextView classTabText;
    private TextView classTitleText;
    private TextView classMoneyText;
    /**
     * Tapping this course card opens the course-details screen.
     */
    private LinearLayout courseDetailsLayout;
    //支付按钮
    private TextView payButton;


    /**
     * These values arrive as intent extras and are passed unchanged to PayOrderActivity, except
     * courseTime and classId, which onOrderResult can replace.
     */
    private String courseTime;//开课时间
    private String courseId;//课程id
    private String classId;//班级id
    private String courseTitle;//课程标题
    private String classTab;//课程标签
    private String planNum;//课时数
    /**
     * Kept as a string but must parse as a BigDecimal after trimming, since the total is computed
     * from it.
     */
    private String price;//单价
    private String photo;//课程图片
    /**
     * Stays null when the intent carries no "chilsInfo"; showChildren skips everything in that
     * case.
     */
    private List<ChilsEntity> children = null;

    /**
     * orderNo is the key the presenter uses to fetch the order; both ids are forwarded to the
     * payment screen.
     */
    private String orderId,orderNo;//订单ID
    /**
     * Chooses between rendering straight from the extras (false) and fetching the order first
     * (true).
     */
    private boolean isMyClassGo;//是否从“我的课程”进入

    //加载中
    public LoadingDialog loadingDialog;
    /**
     * Built once and reused; initLoadingDialog creates it only when still null.
     */
    private LoadingDialog.Builder loadingDialogBuilder;

    //是否已经获取过订单
    private boolean dataLoaded;//数据是否获取完成

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view that initViews looks up by id comes from this layout.
        setContentView(R.layout.activity_course_deorder_fail);
    }

    @Override
    public void initViews() {
        statusBarView = findViewById(R.id.statusBarView);
        rightText = (TextView) findViewById(R.id.text_right);
        backLayout = (LinearLayout) findViewById(R.id.lin_back);
        titleText = (TextView) findViewById(R.id.text_title);

        singleChildAvatar = (ZQImageViewRoundOval) findViewById(R.id.chils_img1_0);
        firstChildAvatar = (ZQImageViewRoundOval) findViewById(R.id.chils_img1_1);
        secondChildAvatar = (ZQImageViewRoundOval) findViewById(R.id.chils_img2);
        thirdChildAvatar = (ZQImageViewRoundOval) findViewById(R.id.chils_img3);
        fourthChildAvatar = (ZQImageViewRoundOval) findViewById(R.id.chils_img4);
        fifthChildAvatar = (ZQImageViewRoundOval) findViewById(R.id.chils_img5);

        singleChildName = (TextView) findViewById(R.id.chils_name1_0);
        firstChildName = (TextView) findViewById(R.id.chils_name1_1);
        secondChildName = (TextView) findViewById(R.id.chils_name2);
        thirdChildName = (TextView) findViewById(R.id.chils_name3);
        fourthChildName = (TextView) findViewById(R.id.chils_name4);
        fifthChildName = (TextView) findViewById(R.id.chils_name5);

        // Single-child block, hidden or shown by showChildren.
        singleChildLayout = (LinearLayout) findViewById(R.id.lin_one_chils);
        // Container for the five-slot row used when there are two or more children.
        childrenLayout = (LinearLayout) findViewById(R.id.lin_chils);
        // Marker shown only when there are more than five children.
        moreLayout = (LinearLayout) findViewById(R.id.lin_more);
        firstChildLayout = (LinearLayout) findViewById(R.id.lin_chils1_1);
        secondChildLayout = (LinearLayout) findViewById(R.id.lin_chils2);
        thirdChildLayout = (LinearLayout) findViewById(R.id.lin_chils3);
        fourthChildLayout = (LinearLayout) findViewById(R.id.lin_chils4);
        fifthChildLayout = (LinearLayout) findViewById(R.id.lin_chils5);

        courseTimeText = (TextView) findViewById(R.id.text_course_time);
        classImage = (ImageView) findViewById(R.id.class_img);
        classTitleText = (TextView) findViewById(R.id.class_title);
        classTabText = (TextView) findViewById(R.id.class_tab);
        classMoneyText = (TextView) findViewById(R.id.class_money);
        payButton = (Button) findViewById(R.id.bt_pay);
        courseDetailsLayout = (LinearLayout) findViewById(R.id.line3);
        // Runs after every view is bound, because it configures them and may fill them from the
        // extras.
        initPageData();
    }

    private void initPageData() {
        initWindow();
        //注册presenter
        setPresenter(new CoursePayFailPresenter(this));

        //未获取数据
        dataLoaded = false;

        // Gives all six avatar views the same type before any image is loaded into them.
        singleChildAvatar.setType(0);
        firstChildAvatar.setType(0);
        secondChildAvatar.setType(0);
        thirdChildAvatar.setType(0);
        fourthChildAvatar.setType(0);
        fifthChildAvatar.setType(0);
        context = this;
        // Uses context, so it must follow the assignment above.
        initLoadingDialog();
        String title = getResources().getString(R.string.course_confim_order);
        titleText.setText(title);
        rightText.setVisibility(View.GONE);

        //设置状态栏
        setStatusBarColor(statusBarView);

        //规定图片高度
        int h = (int) (1.5 * context.getResources().getDimension(R.dimen.y52));
        LayoutUtils.setSize(2, classImage, ViewGroup.LayoutParams.WRAP_CONTENT, h);

        // Called last so that the views, presenter and dialog already exist when the extras are
        // applied.
        loadIntentData();

    }

    /**
     * 加载传参
     */
    private void loadIntentData() {
        Bundle extras = getIntent().getExtras();
        // With no extras, no field is read and the card and children views keep their layout
        // defaults.
        if (extras == null) return;
        // "chilsInfo" acts as the gate: if it is absent, none of the other extras are read either.
        if (extras.getSerializable("chilsInfo") != null) {
            children = (List<ChilsEntity>) extras.getSerializable("chilsInfo");
            courseTime = extras.getString("date");
            courseId = extras.getString("courseId");
            classId = extras.getString("classId");
            courseTitle = extras.getString("title");
            classTab = extras.getString("tab");
            planNum = extras.getString("planNum");
            price = extras.getString("price");
            photo = extras.getString("OnePhoto");
            orderId = extras.getString("orderId");
            // The fallback is the current field value, which is still null at this point.
            orderNo = extras.getString("orderNo", orderNo);
            isMyClassGo = extras.getBoolean("isMyClassGo");
            // On the direct path the card and the total are drawn from the extras right away.
            if (!isMyClassGo) {
                // An empty or null date is replaced by a message telling the user to arrange the
                // class time with the institution.
                courseTimeText.setText(StringUtils.defaultIfEmpty(courseTime, "具体上课时间请与机构联系协商"));
                Application.imageLoader.displayImage(photo, classImage);
                classTabText.setText(classTab + " | " + planNum + "课时");
                classTitleText.setText(courseTitle);
                // Total is unit price times child count, for example price "120" with 3 children
                // gives 360. Price must parse as a decimal number, and children is non-null here because
                // of the check above.
                BigDecimal allMoney = new BigDecimal(price.trim()).multiply(BigDecimal.valueOf(children.size()));
                // The card shows the unit price, while the button shows the total for all
                // children.
                classMoneyText.setText("¥ " + price);
                payButton.setText("继续支付： ¥ " + allMoney.toPlainString());
            } else {
                //从“我的课程”进入，需获取订单
                presenter.loadCourseOrder(orderNo);
            }
            // Children come from the extras on both paths, so they appear without waiting for the
            // fetch.
            showChildren();
        }
    }

    /**
     * @param orderResultModel 获取订单结果
     */
    @Override
    public void onOrderResult(GetCourseOrderParam orderResultModel) {
        //已经获取数据
        dataLoaded = true;

        // The server message is toasted at the end whenever it is non-empty, whatever the result
        // code.
        String massage = orderResultModel.getMassage();
        //0成功
        String result = orderResultModel.getResult();
        if (result.equals("0")) {
            // Without class info, courseTime and classId keep the values read from the extras.
            if (orderResultModel.getData().getClassInfo() != null) {
                // The placeholders "暂无" and "--" stand in for missing fields and are compared
                // below to skip formatting.
                String week = StringUtils.defaultIfEmpty(orderResultModel.getData().getClassInfo().getWeek(), "暂无");
                String startTime = StringUtils.defaultIfEmpty(orderResultModel.getData().getClassInfo().getStartTime(), "--");
                String endTime = StringUtils.defaultIfEmpty(orderResultModel.getData().getClassInfo().getEndTime(), "--");
                if (!week.equals("暂无")) {
                    week = "每周" + TimeUtils.formatWeek(week);
                }
                //格式化时间
                if (!startTime.equals("--")) {
                    startTime = TimeUtils.formatTime(startTime);
                }
                if (!endTime.equals("--")) {
                    endTime = TimeUtils.formatTime(endTime);
                }
                // Missing week data drops the whole schedule: courseTime becomes "", and the card
                // then shows the contact-the-institution message instead.
                if (!week.equals("暂无")) {
                    courseTime = week + "  " + startTime + " - " + endTime;
                } else {
                    courseTime = "";
                }
                // The server's class id replaces the one from the extras and is what goToPayOrder
                // forwards.
                classId = StringUtils.valueOf(orderResultModel.getData().getClassInfo().getId());
            }
            courseTimeText.setText(StringUtils.defaultIfEmpty(courseTime, "具体上课时间请与机构联系协商"));
            Application.imageLoader.displayImage(photo, classImage);
            classTabText.setText(classTab + " | " + planNum + "课时");
            classTitleText.setText(courseTitle);
            // Same total as on the direct path: unit price times child count, computed from the
            // intent's price.
            BigDecimal allMoney = new BigDecimal(price.trim()).multiply(BigDecimal.valueOf(children.size()));
            classMoneyText.setText("¥ " + price);
            payButton.setText("继续支付： ¥ " + allMoney.toPlainString());

        } else {
            ToastUtils.show("提交订单失败！");
        }
        if (!StringUtils.isEmpty(massage)) {
            ToastHelper.show(massage);
        }
    }

    @Override
    public void onServiceError() {
        dataLoaded = true;
        ToastUtils.show(context.getResources().getString(R.string.service_error));
    }

    @Override
    public void onDataEmpty() {
    }

    @Override
    public void bindEvent() {
        backLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        courseDetailsLayout.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            //支付按钮
            case R.id.bt_pay:
                // From "my courses", pay is held back until the order fetch has reported success
                // or failure, and a waiting toast is shown meanwhile.
                if (isMyClassGo) {
                    if (dataLoaded) {
                        goToPayOrder();
                    } else {
                        ToastUtils.show("获取数据中···");
                    }
                } else {
                    goToPayOrder();
                }
                break;
            //查看课程详情。
            case R.id.line3:
                // The details screen receives only the course photo and course id.
                Intent intent = new Intent(context, CourseDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("photo", photo);
                bundle.putString("id", courseId);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Bundles every field for PayOrderActivity; the keys match those read in loadIntentData, plus
     * the two flags.
     */
    private void goToPayOrder() {
        Intent intent = new Intent(CoursePayFail.this, PayOrderActivity.class);
        Bundle bundle = new Bundle();
        // Marks the payment screen as a retry of an existing order rather than a new one.
        bundle.putBoolean("isAgainPay", true);
        bundle.putBoolean("isMyClassGo", isMyClassGo);
        bundle.putSerializable("chilsInfo", (Serializable) children);
        // 班级
        bundle.putString("classId", classId);
        // courseTitle is sent under both "classTitle" and "title".
        bundle.putString("classTitle", courseTitle);
        bundle.putString("courseId", courseId);
        bundle.putString("price", price);
        bundle.putString("date", courseTime);
        bundle.putString("title", courseTitle);
        bundle.putString("tab", classTab);
        bundle.putString("planNum", planNum);
        bundle.putString("OnePhoto", photo);
        bundle.putString("orderId", orderId);
        bundle.putString("orderNo", orderNo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 加载中
     */
    private void initLoadingDialog() {
        //实例化进度条
        try {
            // The builder is configured so the dialog can be cancelled with back but not by
            // touching outside it.
            if (loadingDialogBuilder == null) {
                loadingDialogBuilder = new LoadingDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true)
                        .setCancelOutside(false);
            }
            if (loadingDialog == null) {
                loadingDialog = loadingDialogBuilder.create();
            }
        } catch (Exception e) {
            // On failure, loadingDialog may stay null, which is why showLoading and hideLoading
            // check for null.
            LogUtils.log("BaseFragment,Load错误：" + e.toString());
        }
    }

    /**
     * 儿童显示隐藏
     */
    private void showChildren() {
        // Resets every child view first, so the visible set depends only on the current list.
        hideChildViews();
        if (children != null) {
            int num = children.size();
            //孩子数量
            if (num > 0) {
                // Exactly one child uses the larger single block; two or more use the slot row.
                if (num == 1) {
                    singleChildLayout.setVisibility(View.VISIBLE);
                    Application.imageLoader.displayImage(children.get(0).getChilsImg(), singleChildAvatar);
                    singleChildName.setText(children.get(0).getChilsName());
                } else if (num > 1) {
                    singleChildLayout.setVisibility(View.GONE);
                    childrenLayout.setVisibility(View.VISIBLE);
                    //一个一个显现
                    showChildrenInfo(children);
                }
            }
        }
    }

    private void hideChildViews() {
        singleChildLayout.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the row's space in the layout, while the single block
        // and the more marker collapse.
        childrenLayout.setVisibility(View.INVISIBLE);

        firstChildLayout.setVisibility(View.INVISIBLE);
        secondChildLayout.setVisibility(View.INVISIBLE);
        thirdChildLayout.setVisibility(View.INVISIBLE);
        fourthChildLayout.setVisibility(View.INVISIBLE);
        fifthChildLayout.setVisibility(View.INVISIBLE);
        moreLayout.setVisibility(View.GONE);
    }

    /**
     * Fills one slot per child up to five. For example, 7 children show slots 1 to 5 for indices 0
     * to 4, the more marker appears, and indices 5 and 6 are not drawn.
     */
    private void showChildrenInfo(List<ChilsEntity> infos) {
        int num = infos.size();
        if (num >= 2) {
            firstChildLayout.setVisibility(View.VISIBLE);
            secondChildLayout.setVisibility(View.VISIBLE);
            bindChildView(infos, 0, firstChildAvatar, firstChildName);
            bindChildView(infos, 1, secondChildAvatar, secondChildName);
        }
        if (num >= 3) {
            thirdChildLayout.setVisibility(View.VISIBLE);
            bindChildView(infos, 2, thirdChildAvatar, thirdChildName);
        }
        if (num >= 4) {
            fourthChildLayout.setVisibility(View.VISIBLE);
            bindChildView(infos, 3, fourthChildAvatar, fourthChildName);
        }
        if (num >= 5) {
            fifthChildLayout.setVisibility(View.VISIBLE);
            bindChildView(infos, 4, fifthChildAvatar, fifthChildName);
        }
        if (num > 5) {
            moreLayout.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < infos.size(); i++) {
            infos.size();
        }
    }

    /**
     * Loads the avatar image and name of the child at index q into the given slot views.
     */
    private void bindChildView(List<ChilsEntity> infos, int q, ZQImageViewRoundOval avatar, TextView t) {
        Application.imageLoader.displayImage(infos.get(q).getChilsImg(), avatar);
        t.setText(infos.get(q).getChilsName());
    }


    @Override
    public void showLoading() {
        // Null-checked because initLoadingDialog can fail without creating the dialog.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            // Called by the presenter after both success and failure.
            loadingDialog.cancel();
        }
    }
}
