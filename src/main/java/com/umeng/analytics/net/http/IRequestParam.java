/*
 * Hook that takes an OkHttp request and returns the request to send instead.
 */
package com.umeng.analytics.net.http;

import okhttp3.Request;

public interface IRequestParam {

    Request getRequest(Request request);


}
