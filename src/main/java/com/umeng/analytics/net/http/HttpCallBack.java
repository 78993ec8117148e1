/*
 * Callback for one typed HTTP result: success value or error code and description.
 */
package com.umeng.analytics.net.http;

public abstract class HttpCallBack<T> {

    public void onRequest() {

    }

    public abstract void onSuccess(T response);

    public abstract void onError(int code , String description);
}
