package com.telnoro.children.Entity;

import android.app.Activity;

import com.telnoro.children.view.MyScrollView;

/**
 * Hands the scroll view of the open detail screen to its tab fragments, which size their lists
 * against it. The screen sets it when created and clears it when destroyed.
 */
public class GetScrollView {
    private static MyScrollView scrollView;
    private static Activity owner;

    public static void setInstance(MyScrollView view, Activity activity) {
        scrollView = view;
        owner = activity;
    }

    public static MyScrollView getInstance() {
        return scrollView;
    }
}
