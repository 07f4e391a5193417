/*
 * Tracks open activities in one shared list kept in insertion order, so the end of the list is the
 * most recent. Instance methods add and remove under the instance lock, and the static lookup
 * locks the same instance, so all list access is serialized. A separate helper walks a view tree
 * and clears listeners and background callbacks.
 */
package com.telnoro.children.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开Activity的栈
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Activity activity) {
        // Skips null and already-present activities, so each appears once and a repeated add does
        // not move it to the end.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 栈中最近打开的该类Activity，没有时为null
     */
    public static Activity getActivity(Class<? extends Activity> cls) {
        synchronized (INSTANCE) {
            // Scans from the end so the newest match wins; the class comparison is exact, so a
            // subclass of cls does not match.
            for (int i = INSTANCE.activities.size() - 1; i >= 0; i--) {
                Activity activity = INSTANCE.activities.get(i);
                if (activity.getClass() == cls) {
                    return activity;
                }
            }
        }
        return null;
    }

    public static boolean contains(Class<? extends Activity> cls) {
        return getActivity(cls) != null;
    }

    public static boolean hasActivity(Class<? extends Activity> cls) {
        return contains(cls);
    }

    /**
     * 解除视图树中的监听器和背景引用，便于回收
     */
    public static void unbindReferences(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            // Clearing the drawable callback drops the drawable's back-reference to the view.
            view.getBackground().setCallback(null);
        }
        // AdapterView 不允许设置点击监听，其子项由适配器管理
        if (view instanceof AdapterView) {
            return;
        }
        view.setOnClickListener(null);
        view.setOnLongClickListener(null);
        view.setOnTouchListener(null);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindReferences(group.getChildAt(i));
            }
        }
    }
}
