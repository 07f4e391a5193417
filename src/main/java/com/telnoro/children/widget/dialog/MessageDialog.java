/*
 * MessageDialogBuilder collects options, and create() lays out a new MessageDialog in code on each
 * call. One builder can therefore make several dialogs, and init() returns it to its defaults. The
 * box stacks an optional icon, an optional white message and an optional row of buttons. Unlike
 * LoadingDialog, the message, the icon and both kinds of cancelling are on by default, and no dim
 * amount is set on the window.
 */
package com.telnoro.children.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A result box with a success or failure icon, an optional message and optional buttons.
 */
public class MessageDialog extends Dialog {

    public MessageDialog(Context context) {
        super(context);
    }

    public static class MessageDialogBuilder {

        private final Context context;
        private String message;
        private boolean showMessage = true;
        private boolean showIcon = true;
        /**
         * false until set, which picks the failure icon.
         */
        private boolean success;
        /**
         * The back key and an outside touch both cancel unless turned off.
         */
        private boolean cancelable = true;
        private boolean cancelOutside = true;
        private String positiveText;
        private View.OnClickListener positiveListener;
        private String negativeText;
        private View.OnClickListener negativeListener;

        public MessageDialogBuilder(Context context) {
            this.context = context;
        }

        public MessageDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public MessageDialogBuilder setShowMessage(boolean showMessage) {
            this.showMessage = showMessage;
            return this;
        }

        public MessageDialogBuilder setShowIcon(boolean showIcon) {
            this.showIcon = showIcon;
            return this;
        }

        public MessageDialogBuilder setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public MessageDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MessageDialogBuilder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public MessageDialogBuilder setCanceledOnTouchOutside(boolean cancelOutside) {
            return setCancelOutside(cancelOutside);
        }

        /** Adds a button; the dialog closes after the listener ran. */
        public MessageDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
            // A later call replaces the text and listener, so there is at most one positive and
            // one negative button.
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /** Adds a second button; the dialog closes after the listener ran. */
        public MessageDialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** Resets the builder to its defaults. */
        public MessageDialogBuilder init() {
            // These are the same values the field initialisers give, so a reused builder behaves
            // like a new one.
            message = null;
            showMessage = true;
            showIcon = true;
            success = false;
            cancelable = true;
            cancelOutside = true;
            positiveText = null;
            positiveListener = null;
            negativeText = null;
            negativeListener = null;
            return this;
        }

        public MessageDialog create() {
            final MessageDialog dialog = new MessageDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (16 * density);

            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setPadding(pad, pad, pad, pad);
            // At least 140 dp wide, e.g. 420 px at density 3.
            box.setMinimumWidth((int) (140 * density));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xCC000000);
            bg.setCornerRadius(8 * density);
            box.setBackground(bg);
            if (showIcon) {
                ImageView icon = new ImageView(context);
                // Platform drawables: checkbox_on_background for success and ic_delete for
                // failure.
                icon.setImageResource(success ? android.R.drawable.checkbox_on_background : android.R.drawable.ic_delete);
                // Fixed 40 dp square.
                box.addView(icon, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
            }
            // Only null skips the message. An empty string still adds an empty TextView, unlike
            // LoadingDialog's check.
            if (showMessage && message != null) {
                TextView text = new TextView(context);
                text.setText(message);
                text.setTextColor(Color.WHITE);
                text.setGravity(Gravity.CENTER);
                text.setPadding(0, pad / 2, 0, 0);
                box.addView(text);
            }
            // The row exists only when at least one button has text.
            if (positiveText != null || negativeText != null) {
                LinearLayout buttons = new LinearLayout(context);
                buttons.setGravity(Gravity.CENTER);
                // Negative is added first, so it sits on the left of the horizontal row in a
                // left-to-right layout.
                addButton(buttons, dialog, negativeText, negativeListener, pad);
                addButton(buttons, dialog, positiveText, positiveListener, pad);
                box.addView(buttons);
            }
            dialog.setContentView(box);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }

        public MessageDialog build() {
            return create();
        }

        /** Creates the dialog and shows it. */
        public MessageDialog show() {
            // Builds a new dialog on each call and returns it, so the caller can dismiss it later.
            MessageDialog dialog = create();
            dialog.show();
            return dialog;
        }

        private void addButton(LinearLayout parent, final MessageDialog dialog, String text,
                               final View.OnClickListener listener, int pad) {
            // A button without text is skipped, which gives one-button dialogs.
            if (text == null) return;
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextColor(Color.WHITE);
            // Padding on the left, top and right only; the box's own padding covers the bottom.
            button.setPadding(pad, pad, pad, 0);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs first, then the dialog closes; a null listener just closes
                    // it.
                    if (listener != null) listener.onClick(v);
                    dialog.dismiss();
                }
            });
            parent.addView(button);
        }
}
}
