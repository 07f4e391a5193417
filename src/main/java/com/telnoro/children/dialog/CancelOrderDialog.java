/*
 * Shows a non-cancellable confirmation dialog with a title and two buttons for cancelling an
 * order. The constructor inflates the layout and points both buttons at onClick, which closes the
 * dialog and then passes the choice to an optional ConfirmListener. If no listener is set, each
 * button only closes the dialog.
 */
package com.telnoro.children.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.BaseDialog;

public class CancelOrderDialog extends BaseDialog implements View.OnClickListener {

    private TextView tvTitle, tvCancel, tvOk;
    private ConfirmListener confirmListener;

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public CancelOrderDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        setContentView(R.layout.cancel_order_dialog);
        // With cancelling turned off, the two buttons are the way this dialog closes.
        setCancelable(false);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvOk = (TextView) findViewById(R.id.tvOk);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    /**
     * A null title leaves the layout's text in place; only the title view is set, since this
     * layout has no message view.
     */
    public void setTitleAndMessage(String title) {
        if (title != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch calls cancel() before the listener, so the dialog is already closing when
        // confirm or cancel runs; only the two button ids are handled.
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
     * Callback for the buttons: confirm follows the OK button and cancel follows the cancel
     * button, once per click.
     */
    public interface ConfirmListener {
        void confirm();

        void cancel();
    }

}
