/*
 * Shows the old-style refund detail page as a timeline: a header row for the signed-in user and
 * the refund request, then up to four reply rows filled from the launching Intent's extras.
 * initViews looks up every view and then runs initPageData, which sets the title and user header
 * and finally calls fillRefundInfo. The lookups must finish first because both later steps write
 * into those fields. Each reply row is made visible only when its own extra holds text, so the
 * rows shown depend on how far the refund has gone. The back row is the only click handled.
 */
package com.telnoro.children.ui.MyFragment.MyRefunds.MyRefundsOld;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.R;
import com.telnoro.children.utils.DateUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.view.RoundImageView;

/**
 * 旧版的退款详情
 */
public class MyRefundsOldActivity extends BaseActivity {

    private View statusBarView;
    private LinearLayout backLayout,order1Layout,order2Layout,order3Layout,order4Layout;
    private TextView titleText;
    private TextView rightText;
    private RoundImageView userImage,orderImage,order2Image,order3Image,order4Image;
    private TextView userName,userTime,userContent;
    private TextView orderName,orderContent,orderTime,order2Time,order2Name,order2Content,order3Time,order3Name,
            order3Content,order4Time,order4Name,order4Content;
    private Context context;
    private String examineTime;
    private String refundTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only inflates the layout here; views are looked up in initViews.
        setContentView(R.layout.activity_refunds_old);
    }

    @Override
    public void initViews() {
        context = this;
        statusBarView = (View) findViewById(R.id.statusBarView);
        rightText = (TextView) findViewById(R.id.text_right);
        backLayout = (LinearLayout) findViewById(R.id.lin_back);
        titleText = (TextView) findViewById(R.id.text_title);
        userImage = (RoundImageView) findViewById(R.id.user_img);
        userName = (TextView) findViewById(R.id.user_name);
        userTime = (TextView) findViewById(R.id.user_time);
        userContent = (TextView) findViewById(R.id.user_content);
        orderImage = (RoundImageView) findViewById(R.id.order_img);
        orderName = (TextView) findViewById(R.id.order_name);
        orderContent = (TextView) findViewById(R.id.order_content);
        orderTime = (TextView) findViewById(R.id.order_time);
        order2Time = (TextView) findViewById(R.id.order2_time);
        order2Image = (RoundImageView) findViewById(R.id.order2_img);
        order2Name = (TextView) findViewById(R.id.order2_name);
        order2Content = (TextView) findViewById(R.id.order2_content);
        order3Time = (TextView) findViewById(R.id.order3_time);
        order3Image = (RoundImageView) findViewById(R.id.order3_img);
        order3Name = (TextView) findViewById(R.id.order3_name);
        order3Content = (TextView) findViewById(R.id.order3_content);
        order4Time = (TextView) findViewById(R.id.order4_time);
        order4Image = (RoundImageView) findViewById(R.id.order4_img);
        order4Name = (TextView) findViewById(R.id.order4_name);
        order4Content = (TextView) findViewById(R.id.order4_content);
        order1Layout = (LinearLayout) findViewById(R.id.lin_order1);
        order2Layout = (LinearLayout) findViewById(R.id.lin_order2);
        order3Layout = (LinearLayout) findViewById(R.id.lin_order3);
        order4Layout = (LinearLayout) findViewById(R.id.lin_order4);

        // Runs after every findViewById above, since initPageData and fillRefundInfo write into
        // these fields.
        initPageData();
    }

    private void initPageData() {
        context = this;
        String titleName = getResources().getString(R.string.refund_old_titlte);
        titleText.setText(titleName);
        // The title bar's right-hand text has no use on this page, so it is hidden.
        rightText.setVisibility(View.GONE);
        setStatusBarColor(statusBarView);

        // The avatar and nickname come from the current login, not from the extras; when no one is
        // logged in these two views are left untouched.
        if (MessageUtils.isLoggedIn()){
            String photo = MessageUtils.getUser().getPhoto();
            String nickname = MessageUtils.getUser().getNickname();

            Application.imageLoader.displayImage(photo, userImage);
            userName.setText(nickname);
        }
        // Refund details are filled last, after the title and user header.
        fillRefundInfo();
    }

    private void fillRefundInfo() {

        // With no extras at all, nothing below runs and only the title and user header are set.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            String createTime = StringUtils.nullToEmpty(bundle.getString("createTime"));
            String money = StringUtils.nullToEmpty(bundle.getString("money"));
            String icon = StringUtils.nullToEmpty(bundle.getString("icon"));
            String name = StringUtils.nullToEmpty(bundle.getString("name"));
            String remarkOne = StringUtils.nullToEmpty(bundle.getString("remarkOne"));
            String replyOne = StringUtils.nullToEmpty(bundle.getString("replyOne"));
            String remarkTwo = StringUtils.nullToEmpty(bundle.getString("remarkTwo"));
            String replyTwo = StringUtils.nullToEmpty(bundle.getString("replyTwo"));
            StringUtils.nullToEmpty(bundle.getString("cusState"));
            // These two are kept in fields without the nullToEmpty wrapping the other extras get;
            // they alone decide whether rows 3 and 4 appear.
            examineTime = bundle.getString("examineTime");
            refundTime = bundle.getString("refundTime");

            // Row 3 records the review: shown when an examine time exists, with the shared icon
            // and name and a fixed approval text.
            if (!StringUtils.isEmpty(examineTime)) {

                order3Layout.setVisibility(View.VISIBLE);

                Application.imageLoader.displayImage(icon, order3Image);
                if (!StringUtils.isEmpty(name)) {
                    order3Name.setText(name);
                }
                if (!StringUtils.isEmpty(examineTime)) {
                    order3Time.setText(DateUtils.formatDate(examineTime ));
                }
                order3Content.setText("同意退款");
            }

            // Row 4 records the finished refund: shown when a refund time exists, with a fixed
            // success text.
            if (!StringUtils.isEmpty( refundTime )) {

                order4Layout.setVisibility(View.VISIBLE);
                Application.imageLoader.displayImage(icon, order4Image);
                if (!StringUtils.isEmpty(name)) {
                    order4Name.setText(name);
                }
                if (!StringUtils.isEmpty(refundTime )) {
                    order4Time.setText(DateUtils.formatDate(refundTime ));
                }
                order4Content.setText("退款成功");
            }

            // The request line shows the creation time and the amount, e.g. money "50" gives a
            // text ending in "退款金额：50元"; both checks use createTime, so without it the amount is
            // not written even when money is present.
            if (!StringUtils.isEmpty(createTime )) {
                userTime.setText(DateUtils.formatDate(createTime ));
            }

            if (!StringUtils.isEmpty(createTime )) {
                userContent.setText("发起了退款申请，退款金额：" + money + "元");
            }

            // Row 1 pairs the first remark with replyOne, which is formatted as that row's time;
            // the time view stays untouched when replyOne is empty.
            if (!StringUtils.isEmpty(remarkOne)) {

                order1Layout.setVisibility(View.VISIBLE);

                Application.imageLoader.displayImage(icon, orderImage);
                if (!StringUtils.isEmpty(name)) {
                    orderName.setText(name);
                }

                if (!StringUtils.isEmpty(replyOne)) {
                    orderTime.setText(DateUtils.formatDate(replyOne ));
                }

                if (!StringUtils.isEmpty(remarkOne)) {
                    orderContent.setText(remarkOne);
                }
            }

            // Row 2 follows the same rule with remarkTwo and replyTwo; the four rows are checked
            // independently, so row 2 can appear without row 1.
            if (!StringUtils.isEmpty(remarkTwo)) {

                order2Layout.setVisibility(View.VISIBLE);

                Application.imageLoader.displayImage(icon, order2Image);

                if (!StringUtils.isEmpty(name)) {
                    order2Name.setText(name);
                }

                if (!StringUtils.isEmpty(replyTwo)) {
                    order2Time.setText(DateUtils.formatDate(replyTwo ));
                }

                if (!StringUtils.isEmpty(remarkTwo)) {
                    order2Content.setText(remarkTwo);
                }
            }
        }

    }

    @Override
    public void bindEvent() {
        // Registers this activity as the back row's listener; the row's id is matched in
        // onNoDoubleClick.
        backLayout.setOnClickListener(this);
    }

    /**
     * Nothing to reload; the page is built once from the Intent.
     */
    @Override
    public void onReload() {

    }

    @Override
    public void onNoDoubleClick(View v) {
        // Only the back row's id is matched, and it closes the page.
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
        }
    }

}
