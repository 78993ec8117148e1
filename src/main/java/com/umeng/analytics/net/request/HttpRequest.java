/*
 * Runs HTTP calls on a new background thread through RxJava and delivers each outcome to an
 * HttpCallBack on the Android main thread. Control runs get/post, then request, then httpRequest
 * (a blocking OkHttp execute), then Gson decoding, then onNext. onNext sends ResponseResult
 * errors, and ResultData whose code is not OK, to onError, and everything else to onSuccess.
 * mCallBack and mCall are shared state: success, error and cancel each clear them through reset,
 * so a cancelled request delivers nothing and onSuccess or onError runs at most once per request.
 */
package com.umeng.analytics.net.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.umeng.analytics.net.ApiConstance;
import com.umeng.analytics.net.bean.ResponseResult;
import com.umeng.analytics.net.bean.ResultData;
import com.umeng.analytics.net.http.HttpCallBack;
import com.umeng.analytics.net.http.IHttpEngine;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpRequest<T> implements IHttpEngine {

    private OkHttpClient mHttpClient;
    private HttpCallBack<T> mCallBack;
    private String mHostApi;
    private boolean isMergePublicParams = true;
    /**
     * Holds the call currently in flight, so that cancel can abort it from the caller's thread
     * while execute blocks on the worker.
     */
    private Call mCall;

    private HttpRequest() {
    }

    public HttpRequest(OkHttpClient client, String hostApi) {
        mHttpClient = client;
        mHostApi = hostApi;
    }

    /**
     * The counter is increased only for pairs that were appended, so "?" goes before the first
     * non-null value. For example, {a=1, b=null, c=x} gives url?a=1&c=x, in map order. Values go
     * in unencoded, and the URL must not already have a query.
     */
    private String appendGetParams(String url, Map<String, Object> params) {
        if (params != null && params.size() > 0) {
            StringBuilder builder = new StringBuilder(url);
            int index = 0;
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                if (entry != null && entry.getValue() != null) {
                    if (index == 0) {
                        builder.append("?" + entry.getKey() + "=" + entry.getValue());
                    } else {
                        builder.append("&" + entry.getKey() + "=" + entry.getValue());
                    }
                    index++;
                }
            }
            return builder.toString();
        }
        return url;
    }

    private RequestBody appendPostParams(Map<String, Object> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null && params.size() > 0) {
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                try {
                    // A null value throws here. The catch prints the error and skips that pair. A
                    // null or empty map yields an empty form.
                    builder.add(entry.getKey(), entry.getValue().toString());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.build();
    }

    private void error(int code, String msg) {
        HttpCallBack<T> callBack = mCallBack;
        if (callBack != null) {
            // State is cleared before the callback runs, so any later delivery for the same
            // request finds no callback.
            reset();
            callBack.onError(code, msg);
        }
    }

    /**
     * Failures are wrapped as a ResponseResult so that onNext sends them to error. Code 0 marks
     * failures that happen on the device; an HTTP error keeps its status code, with the raw body
     * as the message.
     */
    private Object errorData(int code, String msg) {
        ResponseResult result = new ResponseResult();
        result.setCode(code);
        result.setError(msg);
        return result;
    }

    private String getApi(String api) {
        String temp;
        // Plain concatenation, with no separator added. A null or empty mHostApi falls back to
        // ApiConstance.API_HOST.
        if (TextUtils.isEmpty(mHostApi)) {
            temp = ApiConstance.API_HOST + api;
        } else {
            temp = mHostApi + api;
        }
        return temp;
    }

    private Object httpRequest(final String method, String url, Map<String, Object> params) {

        try {
            url = getApi(url);
            Request request;
            if ("POST".equals(method)) {
                // A POST is tagged with the bare URL and carries its parameters in the form body.
                // A GET is tagged with the URL that includes the query.
                request = new Request.Builder().tag(url)
                        .url(url)
                        .post(appendPostParams(params)).build();
            } else {
                String newUrl = appendGetParams(url, params);
                request = new Request.Builder().tag(newUrl)
                        .url(newUrl)
                        .get().build();
            }
            mCall = mHttpClient.newCall(request);
            // This blocks the thread. It runs on the thread created by
            // subscribeOn(Schedulers.newThread()).
            Response response = mCall.execute();
            int code = response.code();
            //body.string() 只能调用一次，否则报错
            String body = parserBody(response);
            // Outcomes: a 2xx status with a body that decodes returns the object; one that decodes
            // to null gives "json error"; an empty or unreadable 2xx body gives "body empty"; any
            // other status gives that code with the body as the message, which may be null.
            if (response.isSuccessful()) {
                if (!TextUtils.isEmpty(body)) {
                    Object obj = jsonBody(body);
                    if (obj == null) {
                        return errorData(0, "json error");
                    }
                    return obj;
                }
                return errorData(0, "body empty");
            }
            return errorData(code, body);
        } catch (Throwable e) {
            e.printStackTrace();
            return errorData(0, e.getMessage());
        }
    }

    private T jsonBody(String body) {
        // After cancel the callback is gone, so decoding is skipped. The resulting "json error" is
        // then delivered to no one.
        if (mCallBack == null) {
            return null;
        }
        Type jsonType = null;
        try {
            jsonType = parseJsonType();
            if (jsonType != null) {
                Gson gson = new Gson();
                return gson.fromJson(body, jsonType);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    private Type parseJsonType() {
        if (mCallBack != null) {
            // Only the first type argument of the callback class's direct generic superclass is
            // used. For example, an anonymous subclass of HttpCallBack<Foo> decodes to Foo. A
            // callback class without a parameterized superclass yields null, which surfaces as
            // "json error".
            Type genSuper = mCallBack.getClass().getGenericSuperclass();
            if (genSuper instanceof ParameterizedType) {
                return ((ParameterizedType) genSuper).getActualTypeArguments()[0];
            }
        }

        return null;
    }


    private String parserBody(Response response) {
        String result = null;
        try {
            ResponseBody body = response.body();
            if (body != null) {
                // A null body, or a read that fails, leaves the result null. The caller then
                // treats it as "body empty", or as an error message of null.
                result = body.string();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    private void request(final String method, String url, final Map<String, Object> params,
            final HttpCallBack<T> callback) {
        mCallBack = callback;
        Observable.just(url)
                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(String s) throws Exception {

                        return httpRequest(method, s, params);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs on the thread that calls get or post, before the
                        // request starts, so onRequest fires there.
                        if (mCallBack != null) {
                            mCallBack.onRequest();
                        }
                    }

                    @Override
                    public void onNext(Object value) {
                        if (value != null) {
                            // A ResponseResult is always a failure built by errorData, so it goes
                            // straight to error.
                            if (value instanceof ResponseResult) {
                                ResponseResult result = (ResponseResult) value;
                                error(result.getCode(), result.getError());
                            } else if (value instanceof ResultData) {
                                ResultData result = (ResultData) value;
                                // Only a ResultData whose code equals ApiConstance.RESULT_OK
                                // counts as success, and it is handed over through an unchecked
                                // cast to T.
                                if (ApiConstance.RESULT_OK != result.getCode()) {
                                    error(result.getCode(), result.getMessage());
                                } else {
                                    success((T) result);
                                }
                            } else {
                                success((T) value);
                            }
                        } else {
                            error(0,"data empty");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Errors raised by the stream itself reach the callback with code 0.
                        error(0,e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void reset() {
        mCallBack = null;
        mCall = null;
    }

    private void success(T value) {
        HttpCallBack<T> callBack = mCallBack;
        if (callBack != null) {
            reset();
            callBack.onSuccess(value);
        }
    }

    @Override
    public void cancel() {
        if (mCall != null) {
            mCall.cancel();
        }
        reset();
    }

    @Override
    public void get(String url, Map params, HttpCallBack callBack) {
        request("GET", url, params, callBack);
    }

    @Override
    public void post(String url, Map params, HttpCallBack callBack) {
        request("POST", url, params, callBack);
    }
}
