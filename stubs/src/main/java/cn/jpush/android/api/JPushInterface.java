// Stand-in for JPush's JPushInterface: push that never connects, so nothing is registered or received.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setAlias(Context context, int sequence, String alias) {
        android.util.Log.i("JPushInterface", "push stand-in: alias not registered");
    }
}
