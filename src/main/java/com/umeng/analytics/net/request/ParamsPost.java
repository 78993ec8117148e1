/*
 * Rewrites a POST that has a form body so the body holds the signed parameter set. The form fields
 * are copied into a map, merged with the defaults and signed, and a new form is built from the
 * merged map to replace the old one. Requests without a form body pass through unchanged.
 */
package com.umeng.analytics.net.request;

import app.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class ParamsPost extends BaseParams {

    @Override
    public Request getRequest(Request request) {

        String url = request.url().toString();
        Logger.debugWithTag(TAG, "url       =  : " + url);
        if (request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            FormBody.Builder builder = new FormBody.Builder();
            Map<String, Object> mapExtra = new HashMap<>();
            for (int i = 0; i < body.size(); i++) {
                // If a field name repeats, only its last value is kept.
                mapExtra.put(body.name(i), body.value(i));
            }
            Map<String, Object> defaultParams = getDefaultParams();
            signParams(url, defaultParams, mapExtra);
            if (defaultParams.size() > 0) {
                Iterator<Map.Entry<String, Object>> iterator = defaultParams.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> newParam = iterator.next();
                    // The pairs are written in map order, not the original form order. Null values
                    // were already removed during signing.
                    builder.addEncoded(newParam.getKey(), newParam.getValue().toString());
                }
            }

            request = request.newBuilder().post(builder.build()).build();
        }
        return request;
    }
}
