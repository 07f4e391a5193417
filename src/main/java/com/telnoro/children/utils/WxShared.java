/*
 * Shares web pages and images to WeChat, either into a single chat or onto the timeline feed. Each
 * public send method builds a SendMessageToWX.Req through one of two private builders, which
 * differ only in the media object they wrap. It then hands the request to the api created and
 * registered in the constructor and returns the boolean that api.sendReq gives back. Unlike
 * WechatUtils, every instance creates and registers its own api object.
 */
package com.telnoro.children.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxShared {

    private final String APP_ID = "YOUR_WECHAT_APP_ID"; // 替换为您的应用的appId

    public WxShared(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        // 将应用的appId注册到微信
        api.registerApp(APP_ID);
    }

    public IWXAPI api;



    /**
     * 分享到好友
     *
     */
    public boolean sendWebPageToFriend(String uriStr, String title, String desc, Bitmap bitmap) {
        Log.error("分享给好友");
        // WXSceneSession targets a single chat; the circle variants use WXSceneTimeline instead.
        return api.sendReq(reqWebPage(uriStr, title, desc, bitmap, SendMessageToWX.Req.WXSceneSession));
    }

    /**
     * 分享到朋友圈
     *
     */
    public  boolean sendWebPageToCircle(String uriStr, String title, String desc, Bitmap bitmap) {
        Log.error("分享给朋友圈");
        return api.sendReq(reqWebPage(uriStr, title, desc, bitmap, SendMessageToWX.Req.WXSceneTimeline));
    }


    /**
     * 微信分享图片
     */
    public boolean sendImageToFriend(Bitmap bmp) {

        return api.sendReq(reqImage(bmp, SendMessageToWX.Req.WXSceneSession));
    }

    public boolean sendImageToCircle(Bitmap bmp) {

        return api.sendReq(reqImage(bmp, SendMessageToWX.Req.WXSceneTimeline));
    }


    /**
     * 创建不同类型的请求:网页
     *
     */
    private  SendMessageToWX.Req reqWebPage(String uriStr, String title, String desc,
                                                  Bitmap bitmap, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        //网页地址
        webpage.webpageUrl = uriStr;
        //缩略图
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.setThumbImage(bitmap);
        //分享的标题
        msg.title = title;
        //分享文本描述
        msg.description = desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //transaction标识一个请求
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        return req;
    }

    private SendMessageToWX.Req reqImage(Bitmap bmp, int scene) {
        // Unlike the web-page request, no title, description or thumbnail is set; the bitmap
        // itself is the payload.
        WXImageObject imageObject = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        return req;
    }

}
