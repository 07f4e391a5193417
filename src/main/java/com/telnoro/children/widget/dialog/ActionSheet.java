/*
 * Builds a dialog in code that sits across the bottom of the screen. builder() creates every view
 * and the Dialog itself. The setters, show and addButton use those fields, so calling any of them
 * before builder() throws a NullPointerException. Title and message stay hidden until given
 * non-empty text. Each button call appends one more equal-width button to the row, in call order.
 */
package com.telnoro.children.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet at the bottom of the screen: a title, a message and up to two buttons. Call builder() first,
 * then the setters, then show(). Either button closes the sheet after its listener ran.
 */
public class ActionSheet {

    private final Context context;
    private Dialog dialog;
    private LinearLayout panel;
    private TextView titleView;
    private TextView messageView;
    private LinearLayout buttonRow;
    private int pad;

    public ActionSheet(Context context) {
        this.context = context;
    }

    public ActionSheet builder() {
        // 16 dp padding, e.g. 48 px at density 3, kept in a field so addButton uses the same
        // value.
        pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setPadding(pad, pad, pad, pad);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.GRAY);
        titleView.setVisibility(View.GONE);
        panel.addView(titleView);

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.BLACK);
        messageView.setTextSize(18);
        messageView.setPadding(0, pad, 0, pad);
        messageView.setVisibility(View.GONE);
        panel.addView(messageView);

        buttonRow = new LinearLayout(context);
        buttonRow.setGravity(Gravity.CENTER);
        panel.addView(buttonRow);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window lets only the white panel show. Bottom gravity and full width
            // turn it into a sheet along the lower edge of the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Touching outside the sheet closes it.
        dialog.setCanceledOnTouchOutside(true);
        return this;
    }

    public ActionSheet setTitle(String title) {
        titleView.setText(title);
        // null or empty text hides the title again.
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public ActionSheet setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public ActionSheet setMsg(String message) {
        return setMessage(message);
    }

    public ActionSheet setPositiveButton(String text, View.OnClickListener listener) {
        // Positive buttons are orange and negative ones dark grey. Their left-to-right order
        // follows the order of the calls, not their kind.
        addButton(text, listener, 0xFFFF8A00);
        return this;
    }

    public ActionSheet setNegativeButton(String text, View.OnClickListener listener) {
        addButton(text, listener, Color.DKGRAY);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private void addButton(String text, final View.OnClickListener listener, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dismiss; a null listener makes the button just
                // close the sheet.
                if (listener != null) listener.onClick(v);
                dialog.dismiss();
            }
        });
        // Width 0 with weight 1 gives every button the same share of the row.
        buttonRow.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
}
