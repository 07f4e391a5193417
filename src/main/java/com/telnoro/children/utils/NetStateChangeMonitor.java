package com.telnoro.children.utils;

import android.net.ConnectivityManager;
import android.net.Network;

/**
 * Default-network callback (API 24+) that reports each gained or lost network through netChange().
 */
public abstract class NetStateChangeMonitor extends ConnectivityManager.NetworkCallback {

    public abstract void netChange();

    @Override
    public void onAvailable(Network network) {
        netChange();
    }

    @Override
    public void onLost(Network network) {
        netChange();
    }
}
