/*
 * Receives JPush callbacks: it logs custom broadcast messages and alias-operation results. When an
 * alias operation reports error code 6022, it stores the callback's Context and posts the alias to
 * a Handler 30 seconds later, which calls setAlias again with sequence number 0. The Context field
 * is shared between the callback and the Handler, so the retry uses the Context from the most
 * recent alias callback.
 */
package com.telnoro.children.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.telnoro.children.utils.Log;

public class JPushReceiver extends JPushMessageReceiver {

    private Context context;

    /**
     * Delayed retry: message what == 1 carries the alias string in obj, and setAlias is called
     * with the Context saved by onAliasOperatorResult.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Log.error(context+"---");
                JPushInterface.setAlias(context, 0, (String) msg.obj);
            }
        }
    };

    //接收广播消息
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);

        Log.error(customMessage.toString()+"---》》广播");

    }

    //别名注册情况
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);

        // Saved before any retry is posted, because the Handler runs later and needs a Context to
        // call setAlias.
        this.context = context;
        Log.error("别名注册情况："+jPushMessage.toString());
        // Only error code 6022 schedules a retry; success and every other code are just logged.
        if (jPushMessage.getErrorCode() == 6022) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = jPushMessage.getAlias();
            // 30 * 1000 = 30000 ms, so each 6022 result triggers one setAlias call 30 seconds
            // later.
            handler.sendMessageDelayed(msg, 30 * 1000);
        }
    }

}
