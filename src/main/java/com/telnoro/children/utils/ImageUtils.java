package com.telnoro.children.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Sets a view's size in code. Callers pass (type, view, height, width); when exactly one of the two is
 * WRAP_CONTENT (-2) and it is the first, the other is the height. The type (1 or 2) is kept for the
 * callers; the view's own LayoutParams are reused.
 * An ImageView given a height and -2 as the width fills its parent's width.
 */
public class ImageUtils {

    public static void setViewSize(int type, View view, int height, int width) {
        if (view == null) return;
        if (view instanceof ImageView && height > 0 && width == ViewGroup.LayoutParams.WRAP_CONTENT) width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (height == ViewGroup.LayoutParams.WRAP_CONTENT && width > 0) {
            height = width;
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.height = height;
            lp.width = width;
        }
        view.setLayoutParams(lp);
    }

    public static void adjustLayout(int type, View view, int height, int width) {
        setViewSize(type, view, height, width);
    }

    public static void resetSize(int type, View view, int height, int width) {
        setViewSize(type, view, height, width);
    }

    public static void setViewLayoutParams(int type, View view, int height, int width) {
        setViewSize(type, view, height, width);
    }

    public static void setLayoutSize(int type, View view, int height, int width) {
        setViewSize(type, view, height, width);
    }

    public static void setLayoutParams(int type, View view, int height, int width) {
        setViewSize(type, view, height, width);
    }

    public static void display(int type, View view, int height, int width) {
        setViewSize(type, view, height, width);
    }
}
