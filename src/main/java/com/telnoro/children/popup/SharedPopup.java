/*
 * Full-screen share sheet with two share targets and a cancel option, whose subclasses supply
 * shareToFriend and shareToFriends. The class is its own click listener, so all three buttons
 * route through one onClick that switches on the view id.
 */
package com.telnoro.children.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnoro.children.R;

/**
 * 分享
 */
public abstract class SharedPopup implements View.OnClickListener {

    private PopupWindow popupWindow;

    public SharedPopup(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.shared_popup, null);
        // Both dimensions are MATCH_PARENT, so the popup covers the whole screen rather than only
        // the sheet's height.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        TextView tvFriends = (TextView) view.findViewById(R.id.tvFriends);
        TextView tvFriend = (TextView) view.findViewById(R.id.tvFriend);

        tvCancel.setOnClickListener(this);
        tvFriends.setOnClickListener(this);
        tvFriend.setOnClickListener(this);
    }

    public void show(View v) {
        // Shows without checking isShowing, so callers decide whether it is already visible.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    public void hide() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Each branch hides the popup first, then calls the matching abstract share method. Ids
        // not listed fall through with no effect.
        switch (v.getId()) {
            case R.id.tvFriends:
                hide();
                shareToFriends();
                break;
            case R.id.tvFriend:
                hide();
                shareToFriend();
                break;
            case R.id.tvCancel:
                hide();
                break;
        }
    }

    public abstract void shareToFriend();

    public abstract void shareToFriends();
}
