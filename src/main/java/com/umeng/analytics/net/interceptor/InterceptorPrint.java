package com.umeng.analytics.net.interceptor;

import app.log.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class InterceptorPrint implements Interceptor {

    private boolean isUrlLog;
    private String TAG = "http：";

    public InterceptorPrint() {

    }

    public InterceptorPrint(boolean logUrl) {
        isUrlLog = logUrl;
    }

    private String decode(String unicodeStr) {
        if (unicodeStr == null) {
            return null;
        }
        StringBuffer retBuf = new StringBuffer();
        int maxLoop = unicodeStr.length();
        for (int i = 0; i < maxLoop; i++) {
            if (unicodeStr.charAt(i) == '\\') {
                // The bound keeps the four digits at i+2 to i+5 inside the string; i += 5 plus the
                // loop's i++ skips the whole six-character escape.
                if ((i < maxLoop - 5) && ((unicodeStr.charAt(i + 1) == 'u') || (unicodeStr.charAt(i + 1) == 'U')))
                    try {
                        retBuf.append((char) Integer.parseInt(unicodeStr.substring(i + 2, i + 6), 16));
                        i += 5;
                    } catch (NumberFormatException localNumberFormatException) {
                        // On bad hex digits only the backslash is kept here, and the following
                        // characters are copied on later passes.
                        retBuf.append(unicodeStr.charAt(i));
                    }
                else
                    retBuf.append(unicodeStr.charAt(i));
            } else {
                retBuf.append(unicodeStr.charAt(i));
            }
        }
        return retBuf.toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (isUrlLog) {
            Logger.debugWithTag(TAG, "url     =  : " + request.url());
        }
        if (Logger.enabled) {
            Logger.debugWithTag(TAG, "method    =  : " + request.method());
            Logger.debugWithTag(TAG, "headers   =  : " + request.headers());
            Logger.debugWithTag(TAG, "body      =  : " + request.body());
            Logger.debugWithTag(TAG, "code      =  : " + response.code());
            Logger.debugWithTag(TAG, "message   =  : " + response.message());
            Logger.debugWithTag(TAG, "protocol  =  : " + response.protocol());
        }
        // Bodies without a content type are passed on untouched and never logged.
        if (response.body() != null && response.body().contentType() != null) {
            MediaType mediaType = response.body().contentType();
            // string() consumes the body, so it is rebuilt below with the same media type for the
            // next reader; this happens even when logging is off.
            String content = response.body().string();
            if (Logger.enabled) {
                Logger.debugWithTag(TAG, "mediaType =  :  " +  mediaType.toString());
                Logger.debugWithTag(TAG, "body      =  : " + decode(content));
            }
            ResponseBody responseBody = ResponseBody.create(mediaType, content);
            response = response.newBuilder().body(responseBody).build();
        }
        return response;
    }
}
