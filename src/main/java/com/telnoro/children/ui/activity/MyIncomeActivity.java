/*
 * Income screen: on creation it requests the user's earnings once and writes the balance into
 * tvBalance, or shows the failure message in a toast. Back closes the screen and withdraw opens
 * WithdrawActivity.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.MineEarnResp;
import com.telnoro.children.base.BaseActivity;

/**
 * Income screen with back, income-detail and withdraw entries. tvBalance shows the balance of the
 * earnings answer and gets no click listener.
 */
public class MyIncomeActivity extends BaseActivity {

    private TextView tvBack;

    private TextView tvIncomeDetail;

    private TextView tvWithdraw;

    private TextView tvBalance;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request runs only in onCreate, so the balance is not reloaded when the user comes
        // back from the withdraw screen.
        ApiService.apiService(application).mineEarn(new ApiListener<MineEarnResp>() {
            @Override
            public void onSuccess(MineEarnResp mineEarnResp) {
                // Prefixes a label to the balance, which is concatenated as returned with no
                // formatting.
                tvBalance.setText("余额 " + mineEarnResp.getData().getBalance());
            }

            @Override
            public void onFailure(MineEarnResp mineEarnResp, String msg) {
                // On failure tvBalance keeps whatever text the layout gave it, and the server
                // message is shown briefly.
                Toast.makeText(MyIncomeActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int layoutId() {
        return R.layout.my_income_activity;
    }


    @Override
    public void initUI() {
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvIncomeDetail = (TextView) findViewById(R.id.tvIncomeDetail);
        tvWithdraw = (TextView) findViewById(R.id.tvWithdraw);
        tvBalance = (TextView) findViewById(R.id.tvBalance);
    }

    @Override
    public void setOnClickListener() {

        tvBack.setOnClickListener(this);
        tvIncomeDetail.setOnClickListener(this);
        tvWithdraw.setOnClickListener(this);
    }

    @Override
    public void noDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvIncomeDetail:
                break;
            case R.id.tvWithdraw:
                // Starts the withdraw screen through skipActivityCheckLogin rather than calling
                // startActivity directly.
                Intent intent = new Intent(this, WithdrawActivity.class);
                skipActivityCheckLogin(intent);
                break;
        }
    }
}
