/*
 * Shows a result screen after a course sign-up or a paid purchase, choosing its title and two
 * messages from the isFree extra. initViews looks up the views and then fills them in bindData, so
 * the extras are read only after the views exist. Taps lead back to the main screen or to the
 * order details for the same orderSn; neither of these finishes this screen, only the back view
 * does.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.SignUp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.SignUp.OrderDeatails.CouresOrderDetailsActivity;
import com.telnoro.children.ui.MainActivity;

public class CouresSignUp extends BaseActivity {
    private View statusBar;
    private LinearLayout backLayout;
    private TextView titleView, rightView, orderDetailsButton, backHomeButton, successView, successSubView;
    private String title, orderSn, successTitle, successMessage;
    /**
     * Chooses between the free sign-up texts and the paid-purchase texts.
     */
    private boolean isFree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newinfo_tab3_coures_signup);
    }

    @Override
    public void onReady() {
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.text_title);
        statusBar = findViewById(R.id.statusBarView);
        backLayout = findViewById(R.id.lin_back);
        rightView = findViewById(R.id.text_right);
        orderDetailsButton = findViewById(R.id.order_details);
        backHomeButton = findViewById(R.id.back_home);
        successView = findViewById(R.id.success_txt);
        successSubView = findViewById(R.id.success2_txt);
        bindData();
    }

    private void bindData() {
        readExtras();
        setStatusBarColor(statusBar);
        titleView.setText(title);
        rightView.setVisibility(View.GONE);

        successView.setText(successTitle);
        successSubView.setText(successMessage);
    }

    @Override
    public void bindEvent() {
        backLayout.setOnClickListener(this);
        backHomeButton.setOnClickListener(this);
        orderDetailsButton.setOnClickListener(this);
    }



    private void readExtras() {
        Bundle b = getIntent().getExtras();
        // With no extras, the title and both messages stay null, so the three text views are set
        // to empty text.
        if (b != null) {
            orderSn = b.getString("orderSn");
            isFree = b.getBoolean("isFree");
            // A missing isFree extra reads as false, so callers that leave it out get the paid
            // texts.
            if (isFree) {
                title = "立即报名";
                successTitle = "报名成功 ！";
                successMessage = "恭喜您已报名成功 !";
            } else {
                title = "支付成功";
                successTitle = "支付成功 ！";
                successMessage = "恭喜您已购买成功 !";
            }
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        int id = v.getId();
        if (id == R.id.lin_back) {
            finish();
        } else if (id == R.id.back_home) {
            Intent i = new Intent(this, MainActivity.class);
            Bundle b = new Bundle();
            // Starts MainActivity with an id extra of 0 and leaves this screen on the stack.
            b.putInt("id", 0);
            i.putExtras(b);
            startActivity(i);
        } else if (id == R.id.order_details) {
            Intent i = new Intent(this, CouresOrderDetailsActivity.class);
            Bundle b = new Bundle();
            // Order details are looked up by the same orderSn this screen received, which is null
            // if no extras came in.
            b.putString("orderSn", orderSn);
            i.putExtras(b);
            startActivity(i);
        }
    }
}
