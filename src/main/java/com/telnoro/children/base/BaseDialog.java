/*
 * Base dialog with no title bar and a transparent window background, so the subclass layout alone
 * gives the dialog its look.
 */
package com.telnoro.children.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Window;

/**
 * 对话框基类：无标题、透明背景，布局由子类设置
 */
public class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
        // Must run before any content is set; requesting a window feature after content exists
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
