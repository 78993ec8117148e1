// Stand-in for the ad SDK's auto-loading rewarded video (the real SDK is not served); a non-empty id loads,
// show opens a plain ad page (ADActivity) and, once it is up, reports play start, then after a second's play reward and close.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.qq.e.ads.ADActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads end on the next main-loop turn with no network request, and a shown placement stays
 * unloaded, while the real auto-loading SDK fetches again by itself.
 */
public class ATRewardVideoAutoAd {

    private static final Map<String, ATAdStatusInfo> STATUS = new HashMap<>();

    public static void init(Activity activity, String[] placementIds, ATRewardVideoAutoLoadListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (String id : placementIds) {
            if (TextUtils.isEmpty(id)) {
                handler.post(() -> listener.onRewardVideoAutoLoadFail(id, new AdError("2001", "placement id is empty")));
                continue;
            }
            STATUS.put(id, new ATAdStatusInfo(true, false));
            handler.post(() -> {
                STATUS.put(id, new ATAdStatusInfo(false, true));
                listener.onRewardVideoAutoLoaded(id);
            });
        }
    }

    public static ATAdStatusInfo checkAdStatus(String placementId) {
        ATAdStatusInfo info = STATUS.get(placementId);
        return info != null ? info : new ATAdStatusInfo(false, false);
    }

    // The shown ad is used up; the next show needs a new load.
    public static void show(Activity activity, String placementId, ATRewardVideoAutoEventListener listener) {
        STATUS.remove(placementId);
        ATAdInfo info = new ATAdInfo();
        Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity page) {
                if (!(page instanceof ADActivity)) {
                    return;
                }
                app.unregisterActivityLifecycleCallbacks(this);
                listener.onRewardedVideoAdPlayStart(info);
                // Play end and play failure are never reported here, while the real SDK also
                // reports play end.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    listener.onReward(info);
                    page.finish();
                    listener.onRewardedVideoAdClosed(info);
                }, 1000);
            }

            @Override
            public void onActivityCreated(Activity page, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity page) {
            }

            @Override
            public void onActivityPaused(Activity page) {
            }

            @Override
            public void onActivityStopped(Activity page) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity page, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity page) {
            }
        });
        activity.startActivity(new Intent(activity, ADActivity.class));
    }
}
