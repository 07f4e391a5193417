/*
 * Builds a small rounded white dialog in code: a centered title, a message line, and a row of two
 * equal-width buttons. Callers set the text with setTitleAndMessage and the listener with
 * setConfirmListener. Each button first dismisses the dialog, then calls confirm or cancel on
 * whatever listener is set at click time.
 */
package com.telnoro.children.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Yes/no dialog: a title, an optional message, and cancel / confirm buttons that close it and report to
 * the ConfirmListener.
 */
public class ConfirmDialog extends Dialog {

    public interface ConfirmListener {
        void confirm();

        /**
         * Empty by default, so a caller that only handles confirming implements just confirm, for
         * example as a lambda.
         */
        default void cancel() {
        }
    }

    private final TextView titleView;
    private final TextView messageView;
    /**
     * May be set or replaced at any time, or stay null; with null, the buttons only close the
     * dialog.
     */
    private ConfirmListener confirmListener;

    public ConfirmDialog(Context context) {
        super(context);
        // Must come before setContentView, since window features have to be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // Base spacing of 16dp in pixels. At density 3 this is 48 px, and the smaller gaps, pad /
        // 2, are 24 px.
        int pad = (int) (16 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);
        box.setPadding(pad, pad, pad, pad / 2);

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(17);
        titleView.setGravity(Gravity.CENTER);
        box.addView(titleView);

        messageView = new TextView(context);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, pad / 2, 0, 0);
        box.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setPadding(0, pad, 0, 0);
        // Width 0 with weight 1 on each button splits the row evenly between them.
        buttons.addView(button(context, "取消", Color.GRAY, false, pad), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button(context, "确定", 0xFFFF8A00, true, pad), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        box.addView(buttons);

        setContentView(box);
        Window window = getWindow();
        if (window != null) {
            // The transparent window background lets box's rounded corners show. The width is 80%
            // of the screen, for example 864 px on a 1080 px display.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView button(Context context, String text, int color, final boolean confirm, int pad) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextColor(color);
        b.setTextSize(16);
        b.setGravity(Gravity.CENTER);
        b.setPadding(0, pad / 2, 0, pad / 2);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the dialog closes whatever the listener
                // does, including when no listener is set.
                dismiss();
                if (confirmListener == null) return;
                if (confirm) confirmListener.confirm();
                else confirmListener.cancel();
            }
        });
        return b;
    }

    /** A null or empty message hides the message line. */
    public void setTitleAndMessage(String title, String message) {
        titleView.setText(title);
        messageView.setText(message);
        messageView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
