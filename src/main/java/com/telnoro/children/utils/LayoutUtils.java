package com.telnoro.children.utils;

import android.view.View;

public class LayoutUtils {

    /** Same argument order and rules as ImageUtils.setViewSize. */
    public static void setSize(int type, View view, int height, int width) {
        ImageUtils.setViewSize(type, view, height, width);
    }
}
