package com.telnoro.children.utils;

import android.content.Context;

public class SystemUtils {

    /** The installed version code, 0 when it cannot be read. */
    public static int appVersionCode(Context context) {
        return NumberUtils.strToInt(StringUtils.getVersion(2, context));
    }
}
