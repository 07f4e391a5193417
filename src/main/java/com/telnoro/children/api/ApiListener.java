package com.telnoro.children.api;

/**
 * Result of one ApiService call, delivered on the main thread by Api.scheduler. onFailure gets a
 * null response when the request itself failed or the body could not be read.
 */
public interface ApiListener<T> {

    void onSuccess(T response);

    void onFailure(T response, String msg);
}
