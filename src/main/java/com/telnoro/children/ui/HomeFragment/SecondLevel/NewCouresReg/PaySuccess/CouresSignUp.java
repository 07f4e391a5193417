/*
 * Shows the payment success screen for a course order. It reads orderSn from the extras and
 * forwards it to the order details screen. The home button opens MainActivity with id 0. Neither
 * button finishes this screen, so it stays on the back stack.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.PaySuccess;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.PaySuccess.OrderDeatails.CouresOrderDetailsActivity;
import com.telnoro.children.ui.MainActivity;

public class CouresSignUp extends BaseActivity {
    private TextView titleText;
    private View statusBarView;
    private LinearLayout backButton;
    private TextView rightText;
    private TextView orderDetailsButton;
    private TextView backHomeButton;
    private TextView successText;

    /**
     * Null if the extras are missing, and forwarded unchanged to the details screen in that case.
     */
    private String orderSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newinfo_tab3_coures_signup);
    }

    @Override
    public void initViews() {
        titleText = findViewById(R.id.text_title);
        statusBarView = findViewById(R.id.statusBarView);
        backButton = findViewById(R.id.lin_back);
        rightText= findViewById(R.id.text_right);
        orderDetailsButton = findViewById(R.id.order_details);
        backHomeButton= findViewById(R.id.back_home);
        successText= findViewById(R.id.success_txt);
        setupUi();
    }
    private void setupUi() {
        // Extras are read first so orderSn is set before any click handler can use it.
        this.readIntentExtras();
        setStatusBarColor(statusBarView);
        titleText.setText(getResources().getString(R.string.course_pay_success));
        rightText.setVisibility(View.GONE);
        successText.setText("支付成功 ！");
    }

    @Override
    public void bindEvent() {
        backButton.setOnClickListener(this);
        backHomeButton.setOnClickListener(this);
        orderDetailsButton.setOnClickListener(this);
    }
    private void readIntentExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            this.orderSn = b.getString("orderSn");

        }
    }
    @Override
    public void onNoDoubleClick(View v) {
        Intent intent ;
        Bundle bundle;
        switch (v.getId()){
            case R.id.lin_back:
                finish();
                break;
            case R.id.order_details:
                intent = new Intent(this, CouresOrderDetailsActivity.class);
                bundle = new Bundle();
                // Passes the order number on under the same "orderSn" key it arrived with.
                bundle.putString("orderSn", this.orderSn);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.back_home:
                intent = new Intent(this, MainActivity.class);
                bundle = new Bundle();
                // The value 0 is passed as-is under "id". How MainActivity uses it depends on
                // MainActivity.
                bundle.putInt("id", 0);
                intent.putExtras(bundle);
                // This screen is not finished here, so backing out of MainActivity can return to
                // it.
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void releaseResources() {

    }
}
