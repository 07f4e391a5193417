/*
 * Offers a two-entry wheel for choosing sex and hands the selected label to the abstract selectSex
 * when OK is tapped; Cancel just closes. The window is built once in the constructor and reused by
 * each show call.
 */
package com.telnoro.children.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cncoderx.wheelview.WheelView;
import com.telnoro.children.R;

/**
 * 性别选择
 */
public abstract class SexPopup {

    private PopupWindow window;

    public SexPopup(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.sex_popup, null);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        // Focus is not requested here, as the wheel needs no keyboard input.
        window.setTouchable(true);

        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        TextView tvOk = (TextView) view.findViewById(R.id.tvOk);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        final WheelView wheelView = (WheelView) view.findViewById(R.id.wheel);
        wheelView.setEntries("男", "女");

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentItem returns one of the two strings passed to setEntries, so the cast
                // holds. The callback runs before the popup is dismissed.
                String sex = (String) wheelView.getCurrentItem();

                selectSex(sex);

                window.dismiss();
            }
        });
    }

    public void show(View v) {
        // Repeated show calls while the popup is visible are ignored.
        if (!window.isShowing()) {
            window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

    public abstract void selectSex(String sex);
}
