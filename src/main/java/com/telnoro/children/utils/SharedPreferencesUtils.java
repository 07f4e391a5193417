/*
 * Lazily created singleton over the private preferences file named "children".
 */
package com.telnoro.children.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file.
 */
public class SharedPreferencesUtils {

    private static SharedPreferencesUtils instance;
    private final SharedPreferences sp;

    private SharedPreferencesUtils(Context context) {
        // The application context keeps the static instance from holding on to an activity.
        sp = context.getApplicationContext().getSharedPreferences("children", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtils getInstance(Context context) {
        // Only the first caller's context is used; contexts passed later are ignored.
        if (instance == null) instance = new SharedPreferencesUtils(context);
        return instance;
    }

    public String getString(String key) {
        // A missing key yields "" rather than null.
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply() writes to disk asynchronously.
        sp.edit().putString(key, value).apply();
    }
}
