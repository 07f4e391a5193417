package com.telnoro.children.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Connectivity broadcasts (below API 24) reported through netStateChange(); the sticky broadcast
 * delivered on registering is skipped.
 */
public abstract class NetStateChangeReceiver extends BroadcastReceiver {

    public abstract void netStateChange();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && !isInitialStickyBroadcast()) {
            netStateChange();
        }
    }
}
