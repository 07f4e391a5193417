/*
 * Shows a bottom-anchored popup where the user types a video name. The abstract setVideoName
 * receives the text only after it passes a non-empty check. The constructor builds the window and
 * wires the close icon and the OK button, and show displays it over the given view.
 */
package com.telnoro.children.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;

/**
 * 设置视频名称
 */
public abstract class SetVideoNamePopup {

    private PopupWindow window;

    public SetVideoNamePopup(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.set_video_name_popup, null);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        // Focusable is needed so the EditText inside the popup can take keyboard input.
        window.setFocusable(true);

        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        TextView tvOk = (TextView) view.findViewById(R.id.tvOk);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        final EditText etLabel = (EditText) view.findViewById(R.id.etLabel);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String label = etLabel.getText().toString();
                // An empty name shows an error toast and returns, leaving the popup open so the
                // user can retry.
                if (StringUtils.isEmpty(label)) {
                    ToastUtils.showError(context, "请输入视频名称");
                    return;
                }

                // The popup is dismissed before the callback runs, so setVideoName is called with
                // the window already gone.
                window.dismiss();
                setVideoName(label);
            }
        });
    }

    public void show(View v) {
        // A second showAtLocation call while the popup is already visible is skipped.
        if (!window.isShowing()) {
            window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

    public abstract void setVideoName(String label);
}
