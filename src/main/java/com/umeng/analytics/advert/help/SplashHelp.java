/*
 * Loads splash ads through one ATSplashAd held in this singleton and reports load, show, click and
 * dismiss to one OnSplashListener. getSplash stores the listener and starts a load only when no ad
 * object exists. The ad object is kept until dismiss, a load error or onResetSplash clears it
 * along with the listener. cache is getSplash without a listener, so a later getSplash or
 * getSplash() can pick up the preloaded ad.
 */
package com.umeng.analytics.advert.help;

import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.umeng.analytics.App;
import com.umeng.analytics.advert.AdSdk;
import com.umeng.analytics.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class SplashHelp {

    private ATSplashAd mAdSdkSplash;
    private OnSplashListener mListener;

    public interface OnSplashListener {
        void onSuccess(ATSplashAd adSpdkSplash);

        void onClick();

        void onClose(ATAdInfo adInfo);

        void onShow(ATAdInfo adInfo);

        void onError(int code, String msg);
    }

    private static volatile SplashHelp mInstance;

    public static SplashHelp getInstance() {
        if (mInstance == null) {
            synchronized (SplashHelp.class) {
                if (mInstance == null) {
                    mInstance = new SplashHelp();
                }
            }
        }
        return mInstance;
    }

    public void cache(String adCode) {
        getSplash(adCode, null);
    }

    /**
     * Returns the ad only once it has finished loading, otherwise null; no load is started.
     */
    public ATSplashAd getSplash() {
        return mAdSdkSplash != null && mAdSdkSplash.isAdReady() ? mAdSdkSplash : null;
    }

    /**
     * Drops both the ad and the listener, so the next getSplash creates and loads a new ad.
     */
    public void onResetSplash() {
        mAdSdkSplash = null;
        mListener = null;
    }

    public void getSplash(String adCode, OnSplashListener listener) {
        // Set before validation so an empty code is reported to this listener; it replaces any
        // earlier listener.
        mListener = listener;
        if (TextUtils.isEmpty(adCode)) {
            error(0, "ID错误");
            return;
        }
        // mAdSdkSplash is assigned as soon as a request starts, so this branch is also taken while
        // a load is still running. Only a loaded ad is handed on; otherwise onAdLoaded does it.
        if (mAdSdkSplash != null) {
            if (mListener != null && mAdSdkSplash.isAdReady()) {
                mListener.onSuccess(mAdSdkSplash);
            }
        } else {
            // The application context lets the ad load without an activity; the callbacks read
            // mListener when they fire, so they reach whichever listener was set last.
            mAdSdkSplash = new ATSplashAd(App.getInstance().getContext(), adCode, new ATSplashAdListener() {

                @Override
                public void onAdLoaded(boolean isTimeout) {
                    // Splash event codes used with the logger: 1 loaded, 2 failed or timed out, 3
                    // shown. isTimeout is not checked; with no listener waiting (cache), the ad
                    // stays in mAdSdkSplash for a later getSplash.
                    AdHelp.getInstance().logger(AdSdk.AD_TYPE_SPLASH, "1");
                    if (mListener != null) {
                        mListener.onSuccess(mAdSdkSplash);
                    }
                }

                @Override
                public void onAdLoadTimeout() {
                    AdHelp.getInstance().logger(AdSdk.AD_TYPE_SPLASH, "2", 0, "Timeout");
                    error(0, "Timeout");
                }

                @Override
                public void onNoAdError(AdError adError) {
                    AdHelp.getInstance().logger(AdSdk.AD_TYPE_SPLASH, "2", AdSdk.errorCode(adError), adError.getFullErrorInfo());
                    error(AdSdk.errorCode(adError), adError.getFullErrorInfo());
                }

                @Override
                public void onAdShow(ATAdInfo entity) {
                    AdHelp.getInstance().logger(AdSdk.AD_TYPE_SPLASH, "3");
                    if (mListener != null) {
                        mListener.onShow(entity);
                    }
                }

                @Override
                public void onAdClick(ATAdInfo entity) {
                    if (mListener != null) {
                        mListener.onClick();
                    }
                }

                @Override
                public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo splashAdExtraInfo) {
                    // Cleared first so a shown ad is never reused even with no listener; with one,
                    // onResetSplash clears state before onClose, so the listener can request a new
                    // splash inside onClose.
                    mAdSdkSplash = null;
                    if (mListener != null) {
                        OnSplashListener listener = mListener;
                        onResetSplash();
                        listener.onClose(entity);
                    }
                }
            }, null);
            // Screen width and height are set as local extras before loadAd so they apply to this
            // load.
            Map<String, Object> map = new HashMap<>();
            map.put("key_width", ScreenUtils.getScreenWidth());
            map.put("key_height", ScreenUtils.getScreenHeight());
            mAdSdkSplash.setLocalExtra(map);
            mAdSdkSplash.loadAd();
        }
    }

    private void error(int code, String msg) {
        // A failed load drops the ad object even with no listener, so the next getSplash starts a
        // new request instead of waiting on the failed one.
        mAdSdkSplash = null;
        if (mListener != null) {
            OnSplashListener listener = mListener;
            onResetSplash();
            listener.onError(code, msg);
        }
    }
}
