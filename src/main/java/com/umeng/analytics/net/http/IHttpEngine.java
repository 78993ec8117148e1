/*
 * Abstract HTTP engine that sends GET or POST with a parameter map, reports through HttpCallBack,
 * and can cancel.
 */
package com.umeng.analytics.net.http;

import java.util.Map;

public interface IHttpEngine<T> {

    void get(String url, Map<String, Object> params, HttpCallBack<T> callBack);

    void post(String url, Map<String, Object> params, HttpCallBack<T> callBack);

    void cancel();
}
