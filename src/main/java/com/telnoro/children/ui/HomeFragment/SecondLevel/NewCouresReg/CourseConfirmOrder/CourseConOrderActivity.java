/*
 * Shows the course order confirmation screen from intent extras and submits the order, then opens
 * the payment screen with the order data the server returns. initView looks up the views, creates
 * the loading dialog and calls initPageData, which sets the context, the presenter and the page
 * contents; the click handlers depend on those fields. The list of chosen children drives three
 * things: the avatar layout, the total price and the comma-joined studentId sent with the order.
 * The presenter reports back through onOrderSubmitted or onServiceError, between showLoading and
 * hideLoading.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.CourseConfirmOrder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoro.children.Entity.ChilsEntity;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.R;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.CouresClassTimeEntity;
import com.telnoro.children.reponse.SaveCourseOrder;
import com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.CourseDetailsActivity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.PayOrder.PayOrderActivity;
import com.telnoro.children.utils.ImageUtils;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.ZQImageViewRoundOval;
import com.telnoro.children.widget.dialog.LoadingDialog;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseConOrderActivity extends BaseActivity<CourseConOrderContract.OrderPresenter> implements CourseConOrderContract.OrderView{
    private Context context;
    /**
     * Children chosen on the previous screen, read from the "chilsInfo" extra; its size sets the
     * avatar layout, the total price and the studentId list.
     */
    private List<ChilsEntity> chilsList;
    private String date,courseId,classId,title,tab,priceOne,planNum,onePhoto;
    /**
     * Filled only by a successful submit response and then forwarded to the payment screen.
     */
    private String outTradeNo,orderId;
    /**
     * Class time options passed in; only whether this list is non-empty matters here, because that
     * decides if classId is sent.
     */
    private List<CouresClassTimeEntity.Data.list1> classTimeList;
    private View statusBarView;
    private LinearLayout backLayout, oneChilsLayout, chilsLayout, moreLayout,
            chilsLayoutTwo, chilsLayoutThree, chilsLayoutFour, chilsLayoutFive, chilsLayoutSix,line3Layout;
    private TextView titleText, rightText, courseTimeText, classTitleText, classTabText, classMoneyText, bottomPriceText,submitButton;
    private ImageView classImage;
    private ZQImageViewRoundOval childImgOne, childImgTwo, childImgThree, childImgFour, childImgFive, childImgSix;
    private TextView childNameOne, childNameTwo, childNameThree, childNameFour, childNameFive, childNameSix;
    /**
     * Created in initLoadingDialog and stays null if creation throws, in which case showLoading
     * and hideLoading do nothing.
     */
    public LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadingBuilder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_confim_order);
    }

    @Override
    public void onNoDoubleClick(View v) {
        int i = v.getId();
        // Opens the course details screen, passing the course photo and id received in the extras.
        if (i == R.id.line3) {
            Intent intent = new Intent(context, CourseDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("photo", onePhoto);
            bundle.putString("id", courseId);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else if (i == R.id.bt_sumbit) {
            String students;
            // Joins the child ids with commas, e.g. ids "a", "b", "c" give "a,b,c"; one child
            // gives just its id.
            if (chilsList.size() == 1) {
                students = chilsList.get(0).getId();
            } else {
                students = chilsList.get(0).getId();
                for (int a = 1; a < chilsList.size(); a++) {
                    students += "," + chilsList.get(a).getId();
                }
            }
            //提交订单
            Map<String, Object> params = new HashMap<>();
            params.put("orderItemDetail.belongid", courseId);
            // classId is sent only when class time options were supplied; otherwise the key is
            // left out of the request.
            if (classTimeList != null && classTimeList.size() > 0) {
                params.put("orderItemDetail.classId", classId);
            }
            // These are fixed values sent with every order, and the coupon is always empty.
            params.put("orderItemDetail.payNum", "1");
            params.put("type", "0");
            params.put("studentId", students);
            params.put("couponId", "");
            params.put("payWay", "1");
            // The reply comes back asynchronously through onOrderSubmitted or onServiceError.
            presenter.submitOrder(params);
        } else if (i == R.id.lin_back) {
            finish();
        }
    }

     @Override
    public void initView() {
        statusBarView = findViewById(R.id.statusBarView);
        rightText = (TextView) findViewById(R.id.text_right);
        backLayout = (LinearLayout) findViewById(R.id.lin_back);
        titleText = (TextView) findViewById(R.id.text_title);
         childImgOne = (ZQImageViewRoundOval) findViewById(R.id.chils_img1_0);
         childImgTwo = (ZQImageViewRoundOval) findViewById(R.id.chils_img1_1);
        childImgThree = (ZQImageViewRoundOval) findViewById(R.id.chils_img2);
        childImgFour = (ZQImageViewRoundOval) findViewById(R.id.chils_img3);
        childImgFive = (ZQImageViewRoundOval) findViewById(R.id.chils_img4);
        childImgSix = (ZQImageViewRoundOval) findViewById(R.id.chils_img5);
         childNameOne = (TextView) findViewById(R.id.chils_name1_0);
         childNameTwo = (TextView) findViewById(R.id.chils_name1_1);
        childNameThree = (TextView) findViewById(R.id.chils_name2);
        childNameFour = (TextView) findViewById(R.id.chils_name3);
        childNameFive = (TextView) findViewById(R.id.chils_name4);
        childNameSix = (TextView) findViewById(R.id.chils_name5);
         oneChilsLayout = (LinearLayout) findViewById(R.id.lin_one_chils);
         chilsLayout = (LinearLayout) findViewById(R.id.lin_chils);
        moreLayout = (LinearLayout) findViewById(R.id.lin_more);
         chilsLayoutTwo = (LinearLayout) findViewById(R.id.lin_chils1_1);
        chilsLayoutThree = (LinearLayout) findViewById(R.id.lin_chils2);
        chilsLayoutFour = (LinearLayout) findViewById(R.id.lin_chils3);
        chilsLayoutFive = (LinearLayout) findViewById(R.id.lin_chils4);
        chilsLayoutSix = (LinearLayout) findViewById(R.id.lin_chils5);
         courseTimeText = (TextView) findViewById(R.id.text_course_time);
         classImage = (ImageView) findViewById(R.id.class_img);
         classTitleText = (TextView) findViewById(R.id.class_title);
         classTabText = (TextView) findViewById(R.id.class_tab);
         classMoneyText = (TextView) findViewById(R.id.class_money);
         bottomPriceText = (TextView) findViewById(R.id.bottom_price);
         submitButton = (TextView) findViewById(R.id.bt_sumbit);
        line3Layout = (LinearLayout) findViewById(R.id.line3);
        // The dialog is built before initPageData installs the presenter, so it exists before any
        // submit can call showLoading.
        initLoadingDialog();
        initPageData();
    }
    private void initPageData() {
        childImgOne.setType(0);
        childImgTwo.setType(0);
        childImgThree.setType(0);
        childImgFour.setType(0);
        childImgFive.setType(0);
        childImgSix.setType(0);
        // context is set here, so onNoDoubleClick and onServiceError need initPageData to have run
        // first.
        context = this;
        String titleStr = context.getResources().getString(R.string.course_confim_order);
        titleText.setText(titleStr);
        rightText.setVisibility(View.GONE);
        setStatusBarColor(statusBarView);
        initBase();
        setPresenter(new CourseConOrderPresenter(this));

        // The image height is 1.5 times the y52 dimension; e.g. 100 px gives 150.
        int mImageWidth = (int) (context.getResources().getDimension(R.dimen.y52) * 1.5);
        ImageUtils.setLayoutParams(2, classImage, -2, mImageWidth);

        //解析数据
        Bundle bundle = getIntent().getExtras();
        // All order fields are filled only when the children extra is present; otherwise they stay
        // null and the page keeps its layout defaults.
        if (bundle != null && bundle.getSerializable("chilsInfo") != null) {
            chilsList = (List<ChilsEntity>) bundle.getSerializable("chilsInfo");
            classTimeList = (List<CouresClassTimeEntity.Data.list1>) bundle.getSerializable("classTimeLists");
            date = bundle.getString("date");
            courseId = bundle.getString("courseId");
            classId = bundle.getString("classId");
            title = bundle.getString("title");
            tab = bundle.getString("tab");
            planNum = bundle.getString("planNum");
            priceOne = bundle.getString("priceOne");
            onePhoto = bundle.getString("OnePhoto");
            courseTimeText.setText(StringUtils.valueOrDefault(date, "具体上课时间请与机构联系协商"));
            Application.imageLoader.displayImage(onePhoto, classImage);
            // Shows the tab and the lesson count, e.g. "Art" and "12" give "Art | 12课时".
            classTabText.setText(tab + " | " + planNum + "课时");
            classTitleText.setText(title);
            classMoneyText.setText("¥ " + priceOne);
            // Total is unit price times number of children, e.g. "99.5" and 3 children give 298.5.
            // priceOne must parse as a double. The total is shown without trailing zeros, e.g. 300 as "300".
            String totalPrice = BigDecimal.valueOf(Double.parseDouble(priceOne))
                    .multiply(BigDecimal.valueOf(chilsList.size())).stripTrailingZeros().toPlainString();
            bottomPriceText.setText("合计： ¥ " + totalPrice);
            //绑定小孩信息
            refreshChilds();
        }
    }

    @Override
    public void bindEvent() {
        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        line3Layout.setOnClickListener(this);
    }
    @Override
    public void onOrderSubmitted(SaveCourseOrder saveCourseOrder) {
        String errorMessage = saveCourseOrder.getMassage();
        // A result of "0" counts as success; any other value only shows the failure toast.
        if (saveCourseOrder.getResult().equals("0")) {
            outTradeNo = saveCourseOrder.getData().getOutTradeNo();
            String orderId2 = saveCourseOrder.getData().getProductId();
            String totalFee = saveCourseOrder.getData().getTotalFee();
            orderId = orderId2;
            Intent intent = new Intent(this, PayOrderActivity.class);
            Bundle bundle = new Bundle();
            // Forwards the order identifiers plus the course and child details, so the payment
            // screen can show the same summary. title goes under both "classTitle" and "title",
            // and priceOne goes under "price".
            bundle.putString("getProductId", orderId2);
            bundle.putString("totalFee", totalFee);
            bundle.putBoolean("isAgainPay", false);
            bundle.putString("orderNo", outTradeNo);
            bundle.putSerializable("chilsInfo", (Serializable) chilsList);
            bundle.putString("classId", classId);
            bundle.putString("orderId", orderId);
            bundle.putString("classTitle", title);
            bundle.putString("courseId", courseId);
            bundle.putString("price", priceOne);
            bundle.putString("date", date);
            bundle.putString("title", title);
            bundle.putString("tab", tab);
            bundle.putString("planNum", planNum);
            bundle.putString("OnePhoto", onePhoto);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            ToastUtils.show("提交订单失败！");
        }
        // The server message is shown on both success and failure whenever it is non-empty.
        if (!StringUtils.isEmpty(errorMessage)) {
            MessageUtils.showMessage(errorMessage);
        }
    }
    @Override
    public void onServiceError() {
        ToastUtils.show(context.getResources().getString(R.string.service_error));
    }

    @Override
    public void onDataEmpty() {

    }

    /***************************************显示更新小孩*****************************************************/
    private void refreshChilds() {
        // Everything is reset first, so a repeated call never leaves avatars from an earlier,
        // longer list visible.
        hideAllChilds();
        if (chilsList != null) {
            int chilsListSize = chilsList.size();
            if (chilsListSize > 0) {
                // A single child uses the large one-child block, and two or more use the avatar
                // row; an empty or null list shows neither.
                if (chilsListSize == 1) {
                    //显示第一个小孩
                    oneChilsLayout.setVisibility(View.VISIBLE);
                    Application.imageLoader.displayImage(chilsList.get(0).getChilsImg(), childImgOne);
                    childNameOne.setText(chilsList.get(0).getChilsName());
                } else if (chilsListSize > 1) {
                    //超过一个小孩，显示小孩的头像列表
                    oneChilsLayout.setVisibility(View.GONE);
                    chilsLayout.setVisibility(View.VISIBLE);
                    showChildAvatars(chilsList);
                }
            }
        }
    }
    /**
     * 小孩头像隐藏
     */
    private void hideAllChilds() {
        oneChilsLayout.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the row's space reserved while it is hidden.
        chilsLayout.setVisibility(View.INVISIBLE);
        chilsLayoutTwo.setVisibility(View.INVISIBLE);
        chilsLayoutThree.setVisibility(View.INVISIBLE);
        chilsLayoutFour.setVisibility(View.INVISIBLE);
        chilsLayoutFive.setVisibility(View.INVISIBLE);
        chilsLayoutSix.setVisibility(View.INVISIBLE);
        moreLayout.setVisibility(View.GONE);
    }
    /**
     * Binds up to five children in list order to the avatar slots, which are enabled cumulatively
     * by size. The more indicator appears only past five, e.g. 7 children show 5 avatars plus the
     * indicator.
     */
    private void showChildAvatars(List<ChilsEntity> chilsList) {
        int chilsSize = chilsList.size();
        int minSize = 0;
        if (chilsSize >= 2) {
            //大于两个显示第二个、第三个小孩
            chilsLayoutTwo.setVisibility(View.VISIBLE);
            chilsLayoutThree.setVisibility(View.VISIBLE);
            minSize = 0;
            bindChild(chilsList, minSize, childImgTwo, childNameTwo);
            minSize = 1;
            bindChild(chilsList, minSize, childImgThree, childNameThree);
        }
        if (chilsSize >= 3) {
            chilsLayoutFour.setVisibility(View.VISIBLE);
            minSize = 2;
            bindChild(chilsList, minSize, childImgFour, childNameFour);
        }
        if (chilsSize >= 4) {
            chilsLayoutFive.setVisibility(View.VISIBLE);
            minSize = 3;
            bindChild(chilsList, minSize, childImgFive, childNameFive);
        }
        if (chilsSize >= 5) {
            chilsLayoutSix.setVisibility(View.VISIBLE);
            minSize = 4;
            bindChild(chilsList, minSize, childImgSix, childNameSix);
        }
        //多于五个
        if (chilsSize > 5) {
            moreLayout.setVisibility(View.VISIBLE);
        }
        for (int a = 0; a < chilsList.size(); a++) {
            chilsList.size();
        }
    }
    /**
     * minSize is the list index to display, and the caller guarantees it is below the list size.
     */
    private void bindChild(List<ChilsEntity> chilsList, int minSize, ZQImageViewRoundOval image, TextView text) {
        Application.imageLoader.displayImage(chilsList.get(minSize).getChilsImg(), image);
        text.setText(chilsList.get(minSize).getChilsName());
    }
    /***************************************显示更新小孩*******************************************************/
    /**
     * 初始化加载对话框
     */
    private void initLoadingDialog() {
        // Builder and dialog are created lazily, so repeated calls reuse the existing instances.
        try {
            if (loadingBuilder == null) {
                loadingBuilder = new LoadingDialog.Builder(this).setMessage(this.getResources().getString(R.string.loading))
                        .setShowMessage(true).setCancelable(false);
            }
            if (loadingDialog == null) {
                loadingDialog = loadingBuilder.create();
            }
        } catch (Exception e) {
            // A failure is only logged, which leaves loadingDialog null.
            LogUtils.log("BaseFragment,Load错误：" + e.toString());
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
            // cancel() dismisses the dialog; it is non-cancelable only for the user.
            loadingDialog.cancel();
        }
    }

}
