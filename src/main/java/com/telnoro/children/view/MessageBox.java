package com.telnoro.children.view;

import com.telnoro.children.utils.ToastUtils;

/**
 * A short message to the user; blank text shows nothing.
 */
public class MessageBox {

    public static void show(String message) {
        ToastUtils.show(message);
    }
}
