/*
 * Shows a non-cancellable dialog with a circular progress bar. The layout is only set the first
 * time the window's focus changes, so updateProgress does nothing before then. cancel sets the bar
 * back to 0, so the next time the dialog is shown it starts empty.
 */
package com.telnoro.children.dialog;

import android.app.Dialog;
import android.content.Context;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.telnoro.children.R;

/**
 * 类描述：等待提示框
 */

public class WaitDialog extends Dialog {

    private CircleProgressBar cbar;

    public WaitDialog(Context context) {
        super(context, R.style.CustomDialogNoTitle);
        setCancelable(false);
    }

    @Override
    public void cancel() {
        super.cancel();
        // cbar stays null until the first focus change, hence the check.
        if (null != cbar)
            cbar.setProgress(0);
    }

    /**
     * progress is a fraction: 0.37 becomes 37, and 0.999 becomes 99 because the cast drops the
     * decimals.
     */
    public void updateProgress(double progress) {
        if (null != cbar)
            cbar.setProgress((int) (progress * 100));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Returning once cbar exists keeps the layout from being inflated again on later focus
        // changes.
        if (null != cbar)
            return;
        setContentView(R.layout.wait_dialog);
        cbar = (CircleProgressBar) findViewById(R.id.cbar);
    }
}
