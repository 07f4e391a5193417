/*
 * Status bar height in pixels, read through StringUtils; 0 when the dimension is missing.
 */
package com.telnoro.children.utils;

import android.content.Context;

public class SystemViewUtils {

    public static int getStatusBarHeight(Context context) {
        return StringUtils.getStatusBarHeight(context);
    }
}
