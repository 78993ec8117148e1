/*
 * Loads native stream ads through one ATNative instance and hands the loaded NativeAd to one
 * OnExpressListener. getExpress stores the listener and checks its input. It creates the ATNative
 * once, sets the size extras, and then returns a ready ad at once, waits for a running load, or
 * starts a request. success and error both clear the listener before calling it, so a request gets
 * one answer, and a later call replaces a listener not yet answered. cache is getExpress with no
 * listener, which only preloads.
 */
package com.umeng.analytics.advert.help;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.umeng.analytics.advert.AdSdk;
import com.umeng.analytics.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class ExpressHelp {

    private ATNative mAtNative;
    private OnExpressListener mListener;

    public interface OnExpressListener {
        void onSuccess(NativeAd nativeAd);

        void onError(int code, String msg);
    }

    private static volatile ExpressHelp mInstance;

    public static ExpressHelp getInstance() {
        if (mInstance == null) {
            synchronized (ExpressHelp.class) {
                if (mInstance == null) {
                    mInstance = new ExpressHelp();
                }
            }
        }
        return mInstance;
    }

    /**
     * With no listener, success and error do nothing, so only the request side of getExpress has
     * any effect.
     */
    public void cache(Context context, String adCode) {
        getExpress(context, adCode, ScreenUtils.getScreenWidth(), null);
    }

    public void getExpress(Context context, String adCode, int width, OnExpressListener listener) {
        // Set before the checks so that an invalid call is reported to this listener through
        // error.
        mListener = listener;
        if (TextUtils.isEmpty(adCode)) {
            error(0, "ID错误");
            return;
        }
        if (context == null) {
            error(0, "上下文无效");
            return;
        }
        // A width of zero or less, e.g. 0, falls back to the screen width.
        if (width <= 0) {
            width = ScreenUtils.getScreenWidth();
        }
        // The placement is fixed by the first call; a later call with a different adCode still
        // uses the first ATNative and its placement.
        if (mAtNative == null) {
            mAtNative = new ATNative(context, adCode, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    // With no listener waiting (a plain cache), error finds no listener and does
                    // nothing, and the ad stays in the SDK for a later getExpress.
                    if (mListener != null && mAtNative != null) {
                        NativeAd nativeAd = mAtNative.getNativeAd();
                        if (nativeAd != null) {
                            success(nativeAd);
                        } else {
                            error(0, "null");
                        }
                    } else {
                        error(0, "null");
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    error(AdSdk.errorCode(adError), adError.getFullErrorInfo());
                }
            });
        }
        // The extras are set on every call, so the latest width applies to the next request.
        Map<String, Object> map = new HashMap<>();
        map.put("key_width", width);
        map.put("key_height", FrameLayout.LayoutParams.WRAP_CONTENT);
        map.put("gdtad_height", FrameLayout.LayoutParams.WRAP_CONTENT);
        mAtNative.setLocalExtra(map);
        ATAdStatusInfo mAdStatusInfo = mAtNative.checkAdStatus();
        // If the SDK reports ready but getNativeAd gives null, a new request is made and
        // onNativeAdLoaded answers the listener; with no listener a ready ad is left alone.
        if (mAdStatusInfo.isReady()) {
            if (mListener != null) {
                NativeAd nativeAd = mAtNative.getNativeAd();
                if (nativeAd != null) {
                    success(nativeAd);
                } else {
                    mAtNative.makeAdRequest();
                }
            }
        } else if (mAdStatusInfo.isLoading()) {
            //广告在加载中，不可重复load
        } else {
            // Neither ready nor loading: hand over an ad if one can be taken, otherwise request
            // one; a cache call with no listener always requests.
            if (mListener != null) {
                NativeAd nativeAd = mAtNative.getNativeAd();
                if (nativeAd != null) {
                    success(nativeAd);
                } else {
                    mAtNative.makeAdRequest();
                }
            } else {
                mAtNative.makeAdRequest();
            }
        }
    }

    private void success(NativeAd nativeAd) {
        if (mListener != null) {
            OnExpressListener listener = mListener;
            mListener = null;
            listener.onSuccess(nativeAd);
        }
    }

    private void error(int code, String msg) {
        if (mListener != null) {
            OnExpressListener listener = mListener;
            mListener = null;
            listener.onError(code, msg);
        }
    }
}
