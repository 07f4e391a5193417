/*
 * Bottom popup with a text field for entering a label name. Cancel only dismisses it. Save reads
 * the text and, if it is not empty, dismisses the popup and passes the text to the subclass's
 * saveLable. Empty input shows an error toast and leaves the popup open for another try.
 */
package com.telnoro.children.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;

public abstract class AddLabelPopup {
    private PopupWindow window;

    public AddLabelPopup(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.add_label_popup, null);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Transparent background; together with outsideTouchable, a tap outside the window
        // dismisses it.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        // Focusable so the EditText inside the popup can take keyboard input.
        window.setFocusable(true);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        TextView tvSave = (TextView) view.findViewById(R.id.tvSave);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        EditText etLabel = (EditText) view.findViewById(R.id.etLabel);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String labelName = etLabel.getText().toString();
                // Empty input keeps the popup open, and saveLable is not called.
                if (StringUtils.isEmpty(labelName)) {
                    ToastUtils.showError(context, "请输入内容");
                } else {
                    // Dismissed before the callback, so saveLable runs with the popup already
                    // closed.
                    window.dismiss();
                    saveLable(labelName);
                }
            }
        });
    }

    public abstract void saveLable(String lable);

    /**
     * Calls made while the popup is visible are ignored, so the window is not shown a second time.
     */
    public void show(View parent) {
        if (!window.isShowing()) {
            window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }
}
