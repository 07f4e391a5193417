// Stand-in for Umeng's UMConfigure: analytics set-up that sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * Every argument is ignored here, while Umeng's init starts its SDK.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        if (logEnabled) {
            android.util.Log.i("UMConfigure", "analytics stand-in: nothing is sent");
        }
    }
}
