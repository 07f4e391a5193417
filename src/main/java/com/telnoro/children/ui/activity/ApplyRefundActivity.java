/*
 * Shows the refund details for one order and submits the refund reason the user picks. onCreate
 * reads the order number from the launching intent, requests the refund info, fills in the course,
 * organisation and amount, and adds one radio button per reason to the group in list order.
 * refund() maps the checked button's position back into refundReasonList, so the group's children
 * and that list must stay in the same order. On success it opens the refund detail screen for the
 * same order and closes this one.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.response.AliPayRefundResponse;
import com.telnoro.children.response.ApplyRefundResponse;
import com.telnoro.children.utils.CollectionUtils;
import com.telnoro.children.utils.ScreenUtils;
import com.telnoro.children.utils.ToastUtils;

import java.util.List;

public class ApplyRefundActivity extends BaseActivity {
	private TextView tvBack;
	private TextView tvTitle;
	private RadioGroup rgRefundCause;
	private TextView tvOrgName;
	private TextView tvCourseName;
	private TextView tvRefundPrice;
	private Button btnOkRefund;
	private String orderSn;
	private LayoutInflater layoutInflater;
	/**
	 * Filled from the applyRefund response; child i of rgRefundCause stands for entry i, and
	 * refund() does nothing while this is null or empty.
	 */
	List<ApplyRefundResponse.DataBean.RefundReasonListBean> refundReasonList;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// tvTitle is used right after super.onCreate, so the views must already be bound by then.
		tvTitle.setText("申请退款");
		layoutInflater = LayoutInflater.from(this);

		orderSn = getIntent().getStringExtra("orderSn");

		ApiService.apiService(application).applyRefund(orderSn, new ApiListener<ApplyRefundResponse>() {
			@Override
			public void onSuccess(ApplyRefundResponse response) {
				ApplyRefundResponse.DataBean data = response.getData();

				// With no data the screen keeps empty fields and no reason buttons, and refund()
				// then returns early.
				if (data == null) {
					return;
				}

				tvCourseName.setText(data.getCourseName());
				tvOrgName.setText(data.getOrgName());
				// Formats to two decimal places, e.g. 12.5 shows as 12.50.
				tvRefundPrice.setText(String.format("%1.2f", data.getRefundMoney()));
				refundReasonList = data.getRefundReasonList();
				for (ApplyRefundResponse.DataBean.RefundReasonListBean refundReasonBean : refundReasonList) {
					// The button is inflated with no parent, so its width is set explicitly to the
					// screen width on the next line.
					RadioButton radioButton = (RadioButton) layoutInflater.inflate(R.layout.refund_cause_rb, null);
					radioButton.setWidth(ScreenUtils.getScreenWidth(application));
					radioButton.setText(refundReasonBean.getRefundReason());
					rgRefundCause.addView(radioButton);
				}
			}

			@Override
			public void onFailure(ApplyRefundResponse response, String message) {

			}
		});
	}

	@Override
	public void noDoubleClick(View view) {
		switch (view.getId()) {
			case R.id.tvBack:
				finish();
				break;
			case R.id.btnOkRefund:
				refund();
				break;
			default:
				break;
		}
	}

	private void refund() {
		if (CollectionUtils.isEmpty(refundReasonList)) {
			return;
		}

		// Scans the children in order and stops at the first checked one. Its position is the
		// index into refundReasonList, e.g. the third button checked gives index 2.
		int radioButtonCount = rgRefundCause.getChildCount();
		int refundReasonIndex = -1;
		for (int i = 0; i < radioButtonCount; i++) {
			RadioButton radioButton = (RadioButton) rgRefundCause.getChildAt(i);
			if (radioButton.isChecked()) {
				refundReasonIndex = i;
				break;
			}
		}

		// -1 means no button in the group is checked.
		if (refundReasonIndex == -1) {
			ToastUtils.showError(this, "请选择退款原因");
			return;
		}

		ApplyRefundResponse.DataBean.RefundReasonListBean refundReasonBean = refundReasonList.get(refundReasonIndex);
		ApiService.apiService(application).aliPayRefund(orderSn, refundReasonBean.getId(), refundReasonBean.getRefundReason(), new ApiListener<AliPayRefundResponse>() {
			@Override
			public void onSuccess(AliPayRefundResponse response) {
				// orderSn is passed on so the detail screen shows the same order; finish() takes
				// this screen off the back stack.
				Intent intent = new Intent(ApplyRefundActivity.this, RefundDetailActivity.class);
				intent.putExtra("orderSn", orderSn);
				startActivity(intent);
				finish();
			}

			@Override
			public void onFailure(AliPayRefundResponse response, String message) {
				ToastUtils.showError(application, message);
			}
		});
	}

	@Override
	public void initUI() {
		tvBack = (TextView) findViewById(R.id.tvBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		rgRefundCause = (RadioGroup) findViewById(R.id.rgRefundCause);
		tvOrgName = (TextView) findViewById(R.id.tvOrgName);
		tvCourseName = (TextView) findViewById(R.id.tvCourseName);
		tvRefundPrice = (TextView) findViewById(R.id.tvRefundPrice);
		btnOkRefund = (Button) findViewById(R.id.btnOkRefund);
	}

	@Override
	public void setOnClickListener() {
		tvBack.setOnClickListener(this);
		btnOkRefund.setOnClickListener(this);
	}

	@Override
	public int layoutId() {
		return R.layout.apply_refund_activity;
	}
}
