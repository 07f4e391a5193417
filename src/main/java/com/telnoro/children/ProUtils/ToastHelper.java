/*
 * Passes msg unchanged to ToastUtils.show.
 */
package com.telnoro.children.ProUtils;

import com.telnoro.children.utils.ToastUtils;

public class ToastHelper {

    public static void show(String msg) {
        ToastUtils.show(msg);
    }
}
