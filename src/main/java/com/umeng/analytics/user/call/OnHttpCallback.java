/*
 * Callback for an asynchronous request: start, typed result, or error.
 */
package com.umeng.analytics.user.call;

public interface OnHttpCallback<T> {

    void onRequest();

    void onSuccess(T t);

    void onError(int code, String msg);
}
