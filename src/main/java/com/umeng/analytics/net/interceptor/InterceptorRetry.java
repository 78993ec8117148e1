/*
 * Retries a request when it throws an IOException or returns a response outside 2xx, making up to
 * MAX_RETRY + 1 = 3 tries in all.
 */
package com.umeng.analytics.net.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class InterceptorRetry implements Interceptor {

    private static final int MAX_RETRY = 2;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        IOException error = null;
        // Each failed response before the last try is closed before the next try, and the last
        // response is returned whatever its status. If every try throws, the last IOException is
        // rethrown.
        for (int i = 0; i <= MAX_RETRY; i++) {
            try {
                Response response = chain.proceed(request);
                if (response.isSuccessful() || i == MAX_RETRY) {
                    return response;
                }
                response.close();
            } catch (IOException e) {
                error = e;
            }
        }
        throw error;
    }
}
