/*
 * Turns null into "" under several method names, treats whitespace-only text as empty, and formats
 * server text and times. Text helpers return "" rather than null for null or blank input. The
 * screen and package lookups read live resources and the PackageManager. When a lookup fails they
 * fall back to 0, "", "0" or the package name instead of throwing.
 */
package com.telnoro.children.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Null-safe string helpers, plus a few app and screen facts that the older screens read through here.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        // Whitespace-only text such as "  " counts as empty.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpyt(String s) {
        return !isEmpty(s);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * safeString, checkEmpty and check are other names for nullToEmpty and behave the same.
     */
    public static String safeString(String s) {
        return nullToEmpty(s);
    }

    public static String checkEmpty(String s) {
        return nullToEmpty(s);
    }

    public static String check(String s) {
        return nullToEmpty(s);
    }

    public static String emptyIfNull(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /**
     * toText, toSafeString and valueOf are other names for emptyIfNull.
     */
    public static String toText(Object o) {
        return emptyIfNull(o);
    }

    public static String toSafeString(Object o) {
        return emptyIfNull(o);
    }

    public static String valueOf(Object o) {
        return emptyIfNull(o);
    }

    public static String defaultIfEmpty(String s, String def) {
        return isEmpty(s) ? def : s;
    }

    /**
     * Same as defaultIfEmpty: blank input also gets the default.
     */
    public static String valueOrDefault(String s, String def) {
        return defaultIfEmpty(s, def);
    }

    public static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    /** Collapses runs of blank lines and strips surrounding white space. */
    public static String format(String s) {
        // Two or more newlines, each with trailing white space, become one, e.g. "a\n\n  b" gives
        // "a\nb". The next line's leading indentation is consumed with them.
        return trim(s).replaceAll("(\\r?\\n\\s*){2,}", "\n");
    }

    /** Plain text of an HTML fragment, with the non-breaking spaces made plain. */
    public static String formatText(String s) {
        if (isEmpty(s)) return "";
        // Html.fromHtml turns &nbsp; into U+00A0, which trim() does not strip, so it is replaced
        // first.
        return parseRichText(s).replace('\u00a0', ' ').trim();
    }

    @SuppressWarnings("deprecation")
    public static String parseRichText(String s) {
        if (isEmpty(s)) return "";
        // The deprecation warning is suppressed because fromHtml(String) is deprecated from API
        // 24.
        return Html.fromHtml(s).toString().trim();
    }

    /** Server time (epoch millis or text) as yyyy-MM-dd HH:mm:ss. */
    public static String formatTime(String time) {
        if (isEmpty(time)) return "";
        String t = time.trim();
        // Only 10 to 13 digits are read as a timestamp. Ten digits are seconds and get multiplied
        // by 1000; 11 to 13 are taken as milliseconds. The date is formatted in the device's
        // default time zone.
        if (t.matches("\\d{10,13}")) {
            long ms = Long.parseLong(t);
            if (t.length() == 10) ms *= 1000L;
            // A fresh SimpleDateFormat per call, since instances are not thread-safe. Locale.CHINA
            // keeps the output format fixed regardless of the device locale.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(ms));
        }
        return t;
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    private static int dimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the framework has no such dimension, and 0 is returned
        // then.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Makes the status bar translucent on an activity, so content is drawn beneath it. */
    public static void initStatusBar(Context context) {
        // Non-activity contexts and pre-KitKat devices are left unchanged.
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Falls back to the package name when the application info cannot be found.
            return pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return context.getPackageName();
        }
    }

    /** type 1: version name; any other type: version code as text. */
    @SuppressWarnings("deprecation")
    public static String getVersion(int type, Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode is the deprecated int field. On failure, type 1 gives "" and other types
            // give "0".
            return type == 1 ? info.versionName : String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return type == 1 ? "" : "0";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
