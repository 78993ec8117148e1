/*
 * Rewrites a GET request so its URL carries the signed parameter set. The existing query pairs are
 * parsed, merged with the defaults and signed, and each resulting pair is then appended as a query
 * parameter.
 */
package com.umeng.analytics.net.request;

import app.log.Logger;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class ParamsGet extends BaseParams {

    @Override
    public Request getRequest(Request request) {
        HttpUrl httpUrl = request.url();
        Logger.debugWithTag(TAG, "url       =  : " + httpUrl.toString());
        String query = httpUrl.encodedQuery();
        HttpUrl.Builder builder = request.url().newBuilder();
        //add extra params
        Map<String, Object> mapExtra = getParamsExtra(query);

        Map<String, Object> defaultParams = getDefaultParams();
        signParams(httpUrl.toString(), defaultParams, mapExtra);

        for (Map.Entry<String, Object> entry : defaultParams.entrySet()) {
            // The original query is kept, so its pairs appear twice. Each value must be a String,
            // or the cast throws.
            builder.addQueryParameter(entry.getKey(), (String) entry.getValue());
        }
        return request.newBuilder().url(builder.build()).build();
    }
}
