/*
 * Screen measures, dp/px conversion, keyboard hiding and square image sizing. Each method reads
 * the current display metrics or view state at call time.
 */
package com.telnoro.children.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds positive values to the nearest pixel, e.g. 5dp at density 1.5 is 7.5 +
        // 0.5 = 8.0, giving 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hideSoftKey(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies a window token for the input method
        // call.
        if (focus == null) focus = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /** Makes the image square once its width is known. */
    public static void setImageViewHeightEqualsWidth(final ImageView iv) {
        // Posting defers the read until after layout, when getWidth() is known. If the width is
        // still 0 then, the height is left unchanged.
        iv.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = iv.getLayoutParams();
                if (lp != null && iv.getWidth() > 0) {
                    lp.height = iv.getWidth();
                    iv.setLayoutParams(lp);
                }
            }
        });
    }
}
