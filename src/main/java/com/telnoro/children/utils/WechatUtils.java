/*
 * Holds one process-wide WeChat API object, created and registered with the app id the first time
 * getInstance is called.
 */
package com.telnoro.children.utils;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatUtils {

    private static WechatUtils instance;

    private final String APP_ID = "YOUR_WECHAT_APP_ID"; // 替换为您的应用的appId

    public IWXAPI api;

    private WechatUtils(Context context) {

        api = WXAPIFactory.createWXAPI(context, APP_ID, true);

        // 将应用的appId注册到微信
        api.registerApp(APP_ID);
    }

    public static WechatUtils getInstance(Context context) {
        // Only the first call's context builds the instance; context arguments passed later are
        // ignored.
        if (instance == null) instance = new WechatUtils(context);
        return instance;
    }
}
