/*
 * Wrappers over android.util.Log: info and error use one fixed tag, while i takes the caller's
 * tag. String.valueOf prints a null message as null.
 */
package com.telnoro.children.utils;

/**
 * App log with one tag, used by the newer screens.
 */
public class Log {

    private static final String TAG = "children";

    public static void info(String msg) {
        android.util.Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void error(Throwable e) {
        // The throwable's text is the message, and its stack trace is logged too.
        android.util.Log.e(TAG, String.valueOf(e), e);
    }

    public static void error(String msg, Throwable e) {
        android.util.Log.e(TAG, String.valueOf(msg), e);
    }
}
