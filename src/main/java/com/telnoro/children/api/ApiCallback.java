package com.telnoro.children.api;

import com.telnoro.children.utils.LogUtils;

/**
 * Result of one request of the older screens. A parsed answer arrives in onSuccess whatever its
 * result code; no answer, an HTTP error status or an unreadable answer arrives in onFailure, whose
 * default passes it on to onError, so a caller may override either one.
 */
public abstract class ApiCallback<T> {

    public abstract void onSuccess(T entity);

    public void onFailure(String msg) {
        onError(msg);
    }

    public void onError(String msg) {
        LogUtils.log("ApiCallback", "request failed: " + msg);
    }
}
