/*
 * Gives one static entry point for start-up setup; it only hands the application to ActiveAndroid.
 */
package com.telnoro.children.app;

import android.app.Application;

import com.activeandroid.ActiveAndroid;

/**
 * 启动时初始化各组件
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void init(Application application) {
        // 本地表 model.* (ActiveAndroid)
        ActiveAndroid.initialize(application);
    }
}
