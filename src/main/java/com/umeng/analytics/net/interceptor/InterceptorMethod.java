/*
 * OkHttp interceptor that rewrites each request before it proceeds: POST requests go through
 * ParamsPost and all other methods through ParamsGet.
 */
package com.umeng.analytics.net.interceptor;

import com.umeng.analytics.net.request.ParamsGet;
import com.umeng.analytics.net.request.ParamsPost;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class InterceptorMethod implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String method = request.method();
        // Exact, case-sensitive match, so methods such as PUT or DELETE take the GET path.
        if ("POST".equals(method)) {
            return chain.proceed(new ParamsPost().getRequest(request));
        }
        return chain.proceed(new ParamsGet().getRequest(request));
    }
}
