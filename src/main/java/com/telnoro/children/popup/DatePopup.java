/*
 * Despite its name, a two-entry wheel for picking sex, "男" or "女", built from the sex_popup
 * layout. OK passes the wheel's current item to selectSex and then closes the popup; Cancel only
 * closes it.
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

public abstract class DatePopup {
    private PopupWindow window;

    public abstract void selectSex(String sex);

    public DatePopup(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.sex_popup, null);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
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
        // The entries are Strings, so casting getCurrentItem to String on OK holds.
        wheelView.setEntries("男", "女");
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentItem = (String) wheelView.getCurrentItem();
                // selectSex runs while the popup is still showing, and dismiss follows it.
                selectSex(currentItem);
                window.dismiss();
            }
        });
    }

    /**
     * Shown only when it is not already visible.
     */
    public void show(View parent) {
        if (!window.isShowing()) {
            window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

}
