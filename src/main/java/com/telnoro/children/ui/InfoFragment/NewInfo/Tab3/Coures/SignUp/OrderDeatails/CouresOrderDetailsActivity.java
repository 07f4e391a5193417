/*
 * Shows one course order, fetched by its order number, and lets the user cancel it. initActivity
 * binds the views, reads the order number from the launching Intent and asks the presenter to load
 * the detail. The presenter reports back through showOrderDetail or showLoadError. A loaded detail
 * fills either a list of class entries with a time-based state label or a single-course card with
 * a status label. It also keeps the order id that the cancel button later sends. A cancel reply
 * with result "0" and code "200" opens the refunds screen and closes this one.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.SignUp.OrderDeatails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.adapter.CourseOrderAdapter;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.MdhGetOrderDetail;
import com.telnoro.children.ui.MyFragment.MyRefunds.MyRefundsActivity;
import com.telnoro.children.view.MyListView;
import com.telnoro.children.utils.DateUtils;
import com.telnoro.children.utils.ImageUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.ProUtils.MessageUtils;

import java.util.List;

public class CouresOrderDetailsActivity extends BaseActivity<OrderDetailsContract.Presenter> implements OrderDetailsContract.View2 {

    private Context context;
    //标题
    private TextView titleText;
    private View statusBarView;  //状态栏
    private LinearLayout backLayout;
    private TextView rightText;

    private MyListView courseListView;
    private TextView courseTimeStart;
    private TextView courseNum;
    private TextView noContentText;
    private TextView stateText;

    private LinearLayout singleCourseLayout;
    private LinearLayout multiCourseLayout;
    private ImageView classImage;
    private TextView classTitle;
    private TextView classTab;
    private TextView classMoney;
    private TextView cancelOrderButton;

    // 加载框
    public LoadingDialog loadingDialog;

    /**
     * Order number from the Intent extra "orderSn". It is sent to load the detail and forwarded to
     * the refunds screen after a cancel.
     */
    private String orderSn;
    /**
     * Order id taken from the loaded detail. It stays unset until a detail with an order arrives,
     * and the cancel click refuses to send without it.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newinfo_tab3_coures_order_details);
    }

    @Override
    public void initActivity() {
        context = this;
        // 初始化基础模块
        initBaseViews();
        // The presenter is set here, before the load at the end of this method uses it.
        setPresenter(new CouresOrderDetailsPresenter(this));
        titleText = (TextView) findViewById(R.id.text_title);
        statusBarView = (View) findViewById(R.id.statusBarView);
        backLayout = (LinearLayout) findViewById(R.id.lin_back);
        rightText = (TextView) findViewById(R.id.text_right);

        courseTimeStart = (TextView) findViewById(R.id.coures_time_start);
        courseNum = (TextView) findViewById(R.id.coures_num);
        courseListView = (MyListView) findViewById(R.id.coures_order_list);
        stateText = (TextView) findViewById(R.id.text_state);

        singleCourseLayout = (LinearLayout) findViewById(R.id.lin_1);
        multiCourseLayout = (LinearLayout) findViewById(R.id.lin_2);
        classImage = (ImageView) findViewById(R.id.class_img);
        classTitle = (TextView) findViewById(R.id.class_title);
        classTab = (TextView) findViewById(R.id.class_tab);
        classMoney = (TextView) findViewById(R.id.class_money);
        cancelOrderButton = (TextView) findViewById(R.id.order_cancle);
        noContentText = (TextView) findViewById(R.id.no_content_txt);

        // Must run before the load below, because this is where orderSn is read from the Intent.
        // Moving the load above it would send a null order number.
        initPageTitleBar();
        presenter.loadOrderDetail(orderSn);
    }

    private void initPageTitleBar() {
        setStatusBarColor(statusBarView);

        readIntentExtras();

        titleText.setText(getResources().getString(R.string.newinfo_tab3_coures_order_details));
        rightText.setVisibility(View.GONE);

        // The image height is one and a half times the y52 dimension. For example, a 40-pixel
        // dimension gives (int) 60.0, which is 60 pixels.
        int classImgHeight = (int) (context.getResources().getDimension(R.dimen.y52) * 1.5);
        ImageUtils.display(2, classImage, ViewGroup.LayoutParams.WRAP_CONTENT, classImgHeight);
    }

    private void readIntentExtras() {
        // getExtras returns null when the Intent carries no extras, which leaves orderSn null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderSn = bundle.getString("orderSn");
        }
    }

    @Override
    public void showOrderDetail(MdhGetOrderDetail response) {
        // Only result "0" counts as success. Any other result hides the list, shows the empty text
        // and toasts a message.
        if (response.getResult().equals("0")) {
            //先判断订单是否为空
            if (response.getData().getMdhOrder() != null) {
                // Stored before a layout is chosen, so the cancel click can use it whichever
                // layout is shown.
                orderId = StringUtils.toSafeString(response.getData().getMdhOrder().getId());
                // A non-empty class list selects the multi-course layout. Otherwise the
                // single-course card is shown, but only when the order has a name.
                if (response.getData().getMdhOrder().getMdhClassDtoList() != null && response.getData().getMdhOrder().getMdhClassDtoList().size() > 0) {
                    singleCourseLayout.setVisibility(View.GONE);
                    multiCourseLayout.setVisibility(View.VISIBLE);
                    int size = response.getData().getMdhOrder().getMdhClassDtoList().size();
                    String dateStart = StringUtils.formatTime(response.getData().getMdhOrder().getMdhClassDtoList().get(0).getCreateTime());
                    // The end bound is the date part of the last entry's time with the clock set
                    // to midnight. The end comparison therefore uses the start of that day, not
                    // the entry's exact time.
                    String dateEnd = DateUtils.toDateOnly(StringUtils.formatTime(response.getData().getMdhOrder().getMdhClassDtoList().get(size - 1).getCreateTime())) + " 00:00:00";
                    String nowDate = StringUtils.getCurrentDate();
                    String type;
                    // The label comes from two comparisons with the current date. If isAfter holds
                    // against both the first entry's time and the last entry's midnight, the label
                    // is 已结束. If it holds only against the first, the label is 进行中/未开始; otherwise
                    // it is 未开始.
                    if (DateUtils.isAfter(nowDate, dateStart)) {
                        if (DateUtils.isAfter(nowDate, dateEnd)) {
                            type = "已结束";
                        } else {
                            type = "进行中/未开始";
                        }
                    } else {
                        type = "未开始";
                    }
                    stateText.setText(type);

                    List<MdhGetOrderDetail.Data.MdhOrder.MdhClassDtoList> dataList = response.getData().getMdhOrder().getMdhClassDtoList();
                    CourseOrderAdapter courseOrderAdapter = new CourseOrderAdapter(context, dataList);
                    courseListView.setAdapter(courseOrderAdapter);
                    courseTimeStart.setText(response.getData().getMdhOrder().getOpenClassTime());
                    courseNum.setText("共" + response.getData().getMdhOrder().getClassTotal() + "课时");
                    courseListView.setVisibility(View.VISIBLE);
                    noContentText.setVisibility(View.GONE);
                } else {
                    // With no class list, an order without a name is treated as having no content.
                    if (!StringUtils.isEmpty(response.getData().getMdhOrder().getName())) {
                        singleCourseLayout.setVisibility(View.VISIBLE);
                        multiCourseLayout.setVisibility(View.GONE);

                        Application.imageLoader.displayImage(response.getData().getMdhOrder().getPhoto(), classImage);
                        String title = StringUtils.defaultIfEmpty(response.getData().getMdhOrder().getName(), "暂无");
                        // A null price shows "--". Otherwise the price is prefixed, so a price of
                        // 99 shows "¥ 99".
                        String money = response.getData().getMdhOrder().getPrice() == null ? "--" : "¥ " + response.getData().getMdhOrder().getPrice();
                        String tab = StringUtils.defaultIfEmpty(response.getData().getMdhOrder().getClassCount(), "暂无");
                        // A missing status becomes "-1", which getStatusText maps to 未知.
                        String state = StringUtils.defaultIfEmpty(response.getData().getMdhOrder().getStatus(), "-1");
                        String type = getStatusText(state);

                        classTitle.setText(title);
                        // Only status "2", which getStatusText labels 已付款, shows the cancel
                        // button.
                        if (state.equals("2")) {
                            cancelOrderButton.setVisibility(View.VISIBLE);
                        } else {
                            cancelOrderButton.setVisibility(View.GONE);
                        }
                        // The unit is appended only to a real count: "12" becomes "12课时", while
                        // the 暂无 fallback is shown as is.
                        if (!tab.equals("暂无")) {
                            tab = tab + "课时";
                        }
                        classTab.setText(tab);
                        classMoney.setText(money);
                        stateText.setText(type);
                    } else {
                        courseListView.setVisibility(View.GONE);
                        noContentText.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                courseListView.setVisibility(View.GONE);
                noContentText.setVisibility(View.VISIBLE);
            }
        } else {
            courseListView.setVisibility(View.GONE);
            noContentText.setVisibility(View.VISIBLE);

            // On failure, this toasts the message only when shouldShow is false, and the check
            // after this branch toasts it when shouldShow is true. A non-empty failure message
            // therefore appears once, as long as shouldShow answers the same both times.
            if (!StringUtils.isEmpty(response.getMassage())) {
                if (!MessageUtils.shouldShow(response.getMassage())) {
                    ToastUtils.show(response.getMassage());
                }
            } else {
                // An empty message on a failed reply falls back to a generic text.
                ToastUtils.show("获取数据失败！");
            }
        }

        // Runs for success and failure alike. On success, a message is toasted only when
        // shouldShow accepts it.
        String msg = response.getMassage();
        if(!StringUtils.isEmpty(msg) && MessageUtils.shouldShow(msg)){
            ToastUtils.show(msg);
        }
    }

    @Override
    public void showLoadError() {
        courseListView.setVisibility(View.GONE);
        noContentText.setVisibility(View.VISIBLE);
        ToastUtils.show(context.getResources().getString(R.string.service_error));
    }

    @Override
    public void showCancelResult(GetMessage response) {
        String result = response.getResult();
        String msg = response.getMassage();
        String code = response.getCode();
        StringUtils.toSafeString(response.getData());

        // Result "0" means the cancel was accepted, and any message is toasted first.
        if (result.equals("0")) {
            //取消订单成功
            if (!StringUtils.isEmpty(msg)) {
                ToastUtils.show(msg);
            }
            // Only code "200" leaves the page. The refunds screen gets fromActivity "2", the order
            // number and state "6", which getStatusText labels 退款中. This activity then finishes,
            // so going back does not return here. With result "0" and any other code, the user
            // stays and the detail is not reloaded.
            if (code.equals("200")) {
                // 跳转到退款页面
                Intent intent = new Intent(context, MyRefundsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("fromActivity", "2");
                bundle.putString("orderSn", orderSn);
                bundle.putString("state", "6");
                intent.putExtras(bundle);
                context.startActivity(intent);

                finish();
            }
        } else {
            // A rejected cancel only shows its message; the page and its fields stay as they were.
            if (!StringUtils.isEmpty(msg)) {
                ToastUtils.show(msg);
                MessageUtils.shouldShow(msg);
            }
        }
    }

    @Override
    public void showNetworkError() {
        //取消订单失败
        ToastUtils.show(context.getResources().getString(R.string.service_error));
    }

    @Override
    public void showLoading() {
        // Both loading calls do nothing while loadingDialog is null.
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

    @Override
    public void bindEvent() {
        // Both views use the activity as their listener, and their clicks are handled in
        // onNoDoubleClick below.
        backLayout.setOnClickListener(this);
        cancelOrderButton.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.order_cancle:
                //取消订单
                if (!StringUtils.isEmpty(orderId)) {
                    presenter.cancelOrder(orderId);
                } else {
                    ToastUtils.show("未知错误");
                }
                break;
            case R.id.lin_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Maps the status codes "1" to "8" to their labels. Any other value, including the "-1"
     * fallback, gives 未知.
     */
    private String getStatusText(String status) {
        String type;
        switch (status) {
            case "1":
                type = "待付款";
                break;
            case "2":
                type = "已付款";
                break;
            case "3":
                type = "已退款";
                break;
            case "4":
                type = "已关闭";
                break;
            case "5":
                type = "已完成";
                break;
            case "6":
                type = "退款中";
                break;
            case "7":
                type = "退款失败";
                break;
            case "8":
                type = "待评价";
                break;
            default:
                type = "未知";
                break;
        }
        return type;
    }

    @Override
    public void initData() {}
}
