/*
 * Creates IHttpEngine objects as HttpRequest instances, each wrapping an OkHttpClient and a base
 * URL. It also builds the device, app and channel parameter map. isPublicParams chooses the
 * client. With true, callers get a shared, lazily created client that has the print and method
 * interceptors. With false, they get a new client built on each call with InterceptorPrint(true)
 * and no InterceptorMethod. Both clients put the retry interceptor first, use 30-second timeouts
 * and connect without a proxy unless the app is in develop mode.
 */
package com.umeng.analytics.net;

import android.os.Build;
import android.text.TextUtils;

import com.umeng.analytics.App;
import com.umeng.analytics.net.http.IHttpEngine;
import com.umeng.analytics.net.interceptor.InterceptorMethod;
import com.umeng.analytics.net.interceptor.InterceptorPrint;
import com.umeng.analytics.net.interceptor.InterceptorRetry;
import com.umeng.analytics.net.request.HttpRequest;
import com.umeng.analytics.user.UserManager;
import com.umeng.analytics.user.bean.Channel;
import com.umeng.analytics.utils.DeviceUtils;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class OkHttpEngine {

    private final static long NET_TIME_OUT = 30;
    public final static String TAG = "http：";
    /**
     * Created on first use and then shared by every engine built with isPublicParams true.
     */
    private static OkHttpClient sHttpClient;

    public OkHttpEngine() {
    }

    public static Map<String, Object> getDefaultParams() {
        Map<String, Object> params = new HashMap<>();
        // The same device id is sent under three keys.
        String imei = DeviceUtils.getDeviceId();
        params.put("package_name", DeviceUtils.getPackageName());
        params.put("app_name", DeviceUtils.getAppName());
        params.put("device_id", imei);
        params.put("equipment", imei);
        params.put("imei", imei);
        params.put("app_version", String.valueOf(DeviceUtils.getVersionCode()));
        params.put("version_name", DeviceUtils.getVersionName());
        String name = "";
        String model = Build.MODEL;
        String brand = Build.BRAND;
        // Avoids repeating the brand when the model already contains it. For example, model "ABC
        // X1", brand "ABC" and release "10" give "ABC X1 10". With model "X1", the brand is
        // prepended, which gives the same string.
        if (model.contains(brand)) {
            name = model + " " + Build.VERSION.RELEASE;
        } else {
            name = brand + " " + model + " " + Build.VERSION.RELEASE;
        }
        params.put("sys_version", name);
        Channel channel = DeviceUtils.getChannel();
        params.put("site_id", channel.getSite_id());
        params.put("soft_id", channel.getSoft_id());
        // Requests made before a user id is known omit userid entirely.
        if (!TextUtils.isEmpty(UserManager.getInstance().getUserid())) {
            params.put("userid", UserManager.getInstance().getUserid());
        }
        return params;
    }

    private static OkHttpClient getHttpClient() {
        if (sHttpClient == null) {
            // Interceptors run in the order they are added: retry, then print, then method.
            sHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new InterceptorRetry())
                    .writeTimeout(NET_TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(NET_TIME_OUT, TimeUnit.SECONDS)
                    .connectTimeout(NET_TIME_OUT, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(new InterceptorPrint())
                    .addInterceptor(new InterceptorMethod())
                    .proxy(App.getInstance().isDevelop() ? null :
                            Proxy.NO_PROXY)
                    .build();
        }
        return sHttpClient;
    }

    public static IHttpEngine getHttpEngine() {
        // Uses the base URL that ApiConstance fixed when it was initialized.
        return getHttpEngine(ApiConstance.API_HOST);
    }


    /**
     * Builds a new client on every call, so these clients share no instance with each other or
     * with sHttpClient.
     */
    private static OkHttpClient noPublicParamsHttp() {
        return new OkHttpClient.Builder()
                .addInterceptor(new InterceptorRetry())
                .writeTimeout(NET_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(NET_TIME_OUT, TimeUnit.SECONDS)
                .connectTimeout(NET_TIME_OUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new InterceptorPrint(true))
                .proxy(App.getInstance().isDevelop() ? null : Proxy.NO_PROXY)
                .build();
    }

    public static IHttpEngine getHttpEngine(String host) {
        return getHttpEngine(host, true);
    }

    public static IHttpEngine getHttpEngine(String host, boolean isPublicParams) {
        // A null proxy in develop mode leaves OkHttp using the system proxy selector. Otherwise,
        // NO_PROXY forces direct connections.
        return new HttpRequest(isPublicParams ? getHttpClient() : noPublicParamsHttp(), host);
    }
}
