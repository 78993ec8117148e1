// Stand-in for the ad SDK's native ad loader (the real SDK is not served); a non-empty id loads one ad,
// which getNativeAd hands out once.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

/**
 * Any non-empty id loads on the next main-loop turn with no network request, and extras passed to
 * setLocalExtra are dropped.
 */
public class ATNative {

    private final String placementId;
    private final ATNativeNetworkListener listener;
    private boolean loading;
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loading, nativeAd != null);
    }

    public NativeAd getNativeAd() {
        NativeAd ad = nativeAd;
        nativeAd = null;
        return ad;
    }

    public void makeAdRequest() {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (TextUtils.isEmpty(placementId)) {
                listener.onNativeAdLoadFail(new AdError("2001", "placement id is empty"));
                return;
            }
            nativeAd = new NativeAd();
            listener.onNativeAdLoaded();
        });
    }
}
