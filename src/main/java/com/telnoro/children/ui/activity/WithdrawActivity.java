/*
 * Collects an Alipay account, a real name and an amount, and submits them as a withdrawal request.
 * A shared text watcher keeps the submit button enabled only while isValid passes in silent mode.
 * Tapping the button runs the same checks with error toasts and, when all pass, calls
 * alipayWithdraw, closing the screen on success.
 */
package com.telnoro.children.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.utils.NumberUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;

/**
 * 功能:提现页面
 */

public class WithdrawActivity extends BaseActivity {

    private EditText etZfb,etName,etMoney;
    private TextView tvBalance,tvWithdraw;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Checks run in the order account, name, amount and stop at the first failure. A failure is
     * toasted only when isUpload is true, so typing never shows errors.
     */
    private boolean isValid(boolean isUpload) {
        String zfb = etZfb.getText().toString();
        if (StringUtils.isEmpty(zfb)) {
            if (isUpload) {
                ToastUtils.showError(application, "请输入支付宝账号");
            }
            return false;
        }

        String name = etName.getText().toString();
        if (StringUtils.isEmpty(name)) {
            if (isUpload) {
                ToastUtils.showError(application, "请输入真实姓名");
            }
            return false;
        }

        String money = etMoney.getText().toString();
        if (StringUtils.isEmpty(money)) {
            if (isUpload) {
                ToastUtils.showError(application, "请输入提现金额");
            }
            return false;
        }

        // The amount must parse to more than 0, but the request sends the text as typed, not this
        // parsed value.
        float shareMoney = NumberUtils.strToFloat(money);
        if (shareMoney <=0) {
            if (isUpload) {
                ToastUtils.showError(application, "提现金额必须大于0");
            }
            return false;
        }

        // The request is asynchronous and true is returned before any reply arrives. The screen
        // closes only on success; a failure toast leaves the form open for another try.
        if (isUpload){
            ApiService.apiService(application).alipayWithdraw(zfb,name,money,new ApiListener<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    ToastUtils.showRight(application,"申请成功");
                    finish();
                }

                @Override
                public void onFailure(BaseResponse response, String msg) {
                    ToastUtils.showError(application,msg);
                }
            });
        }

        return true;
    }


    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()){
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvWithdraw:
                isValid(true);
                break;
        }
    }

    @Override
    public void initUI() {
        etZfb = (EditText) findViewById(R.id.etZfb);
        etName = (EditText) findViewById(R.id.etName);
        etMoney = (EditText) findViewById(R.id.etMoney);
        tvBalance = (TextView) findViewById(R.id.tvBalance);
        tvWithdraw = (TextView) findViewById(R.id.tvWithdraw);
    }

    @Override
    public void setOnClickListener() {
        tvWithdraw.setOnClickListener(this);
        // One watcher serves all three fields, so any edit re-runs the silent check and enables
        // tvWithdraw only when every field passes.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                tvWithdraw.setEnabled(isValid(false));
            }
        };
        etZfb.addTextChangedListener(watcher);
        etName.addTextChangedListener(watcher);
        etMoney.addTextChangedListener(watcher);
    }

    @Override
    public int layoutId() {
        return R.layout.withdraw_activity;
    }
}
