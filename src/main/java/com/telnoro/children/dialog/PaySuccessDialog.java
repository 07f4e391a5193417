/*
 * Shows a non-cancellable dialog with a fixed success title, a money amount and two buttons. init
 * inflates the layout and sets the title, and setPrice then fills the message view, which
 * otherwise keeps the layout's text. Each button closes the dialog and then tells an optional
 * ConfirmListener which one was pressed.
 */
package com.telnoro.children.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.BaseDialog;

public class PaySuccessDialog extends BaseDialog implements View.OnClickListener {

    private TextView tvTitle, tvMessage, tvCancel, tvOk;
    private ConfirmListener confirmListener;

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public PaySuccessDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        setContentView(R.layout.pay_success_dialog);
        setCancelable(false);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("支付成功");
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvOk = (TextView) findViewById(R.id.tvOk);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    public void setPrice(double money) {
        // Always two decimals: 12.5 becomes "12.50" and 3.456 becomes "3.46"; String.format uses
        // the default locale, so the decimal mark may be a comma.
        tvMessage.setText(String.format("%1.2f", money));
    }

    @Override
    public void onClick(View v) {
        // Same order as in CancelOrderDialog: close first, then call back; with no listener the
        // button only closes the dialog.
        switch (v.getId()) {
            case R.id.tvCancel:
                cancel();
                if (null != confirmListener) {
                    confirmListener.cancel();
                }
                break;
            case R.id.tvOk:
                cancel();
                if (null != confirmListener) {
                    confirmListener.confirm();
                }
                break;
        }
    }

    /**
     * Separate from the CancelOrderDialog interface, so a listener written for one dialog can't be
     * passed to the other.
     */
    public interface ConfirmListener {
        void confirm();

        void cancel();
    }

}
