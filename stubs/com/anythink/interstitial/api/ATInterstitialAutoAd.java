// Stand-in for the ad SDK's auto-loading interstitial (the real SDK is not served); a non-empty id loads,
// show reports show, then close, and the placement loads again; a load takes 300 ms.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

public class ATInterstitialAutoAd {

    private static final Map<String, ATAdStatusInfo> STATUS = new HashMap<>();
    private static final Map<String, ATInterstitialAutoLoadListener> LISTENERS = new HashMap<>();

    public static void init(Activity activity, String[] placementIds, ATInterstitialAutoLoadListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (String id : placementIds) {
            if (TextUtils.isEmpty(id)) {
                handler.post(() -> listener.onInterstitialAutoLoadFail(id, new AdError("2001", "placement id is empty")));
                continue;
            }
            LISTENERS.put(id, listener);
            load(id);
        }
    }

    private static void load(String id) {
        STATUS.put(id, new ATAdStatusInfo(true, false));
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            STATUS.put(id, new ATAdStatusInfo(false, true));
            LISTENERS.get(id).onInterstitialAutoLoaded(id);
        }, 300);
    }

    public static ATAdStatusInfo checkAdStatus(String placementId) {
        ATAdStatusInfo info = STATUS.get(placementId);
        return info != null ? info : new ATAdStatusInfo(false, false);
    }

    // The shown ad is used up; a new load starts after its close.
    public static void show(Activity activity, String placementId, ATInterstitialAutoEventListener listener) {
        STATUS.remove(placementId);
        ATAdInfo info = new ATAdInfo();
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onInterstitialAdShow(info);
            listener.onInterstitialAdClose(info);
            load(placementId);
        });
    }
}
