/*
 * Every method logs only while the static debug flag is set, and that flag starts false. log
 * writes at debug level; e, error and logError all write errors under the fixed tag.
 */
package com.telnoro.children.utils;

/**
 * Debug logging for the older screens; silent unless setDebug(true) was called.
 */
public class LogUtils {

    private static final String TAG = "children";
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (debug) android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (debug) android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void logError(String msg) {
        e(msg);
    }
}
