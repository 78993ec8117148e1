/*
 * Preloads and shows interstitial ads through ATInterstitialAutoAd, keeping the listener, ad code,
 * activity and click flag of one pending show in this singleton. showInsert stores that state,
 * then shows a ready ad, waits for a running load, or calls cache; the load callback then calls
 * show. isShowIng is set when the SDK reports the ad shown and cleared on close or video error;
 * while set it stops new showInsert calls and auto-shows. close and error each clear the listener
 * before calling onClosure, so a pending show ends with one Result.
 */
package com.umeng.analytics.advert.help;

import android.app.Activity;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialAutoAd;
import com.anythink.interstitial.api.ATInterstitialAutoEventListener;
import com.anythink.interstitial.api.ATInterstitialAutoLoadListener;
import com.umeng.analytics.advert.AdSdk;
import com.umeng.analytics.advert.listener.OnShowListener;

import app.log.Logger;

import java.lang.ref.WeakReference;

public class InsertHelp {

    private OnShowListener mListener;
    /**
     * Set by a click during the current show and reported in the closing Result.
     */
    private boolean isClick = false;
    /**
     * Held weakly, so a pending show does not keep a finished activity alive.
     */
    private WeakReference<Activity> mActivity;
    private String mAdCode;
    private boolean isShowIng = false;

    private static volatile InsertHelp mInstance;

    public static InsertHelp getInstance() {
        if (mInstance == null) {
            synchronized (InsertHelp.class) {
                if (mInstance == null) {
                    mInstance = new InsertHelp();
                }
            }
        }
        return mInstance;
    }

    public void cache(Activity activity, String adCode) {
        // An empty code ends any pending show with an error Result; with no pending listener
        // nothing happens.
        if (TextUtils.isEmpty(adCode)) {
            error(0, "ID错误");
            return;
        }
        // Once loaded, the ad is shown at once. show() does nothing until showInsert has stored an
        // activity, and takes it for that one show, so a plain cache or the SDK's reload after a
        // close only preloads.
        ATInterstitialAutoAd.init(activity, new String[]{adCode}, new ATInterstitialAutoLoadListener() {
            @Override
            public void onInterstitialAutoLoaded(String placementId) {
                // A load that finishes while an ad is on screen must not start a second show.
                if (isShowIng) {
                    return;
                }
                // Interstitial event codes used with the logger: 1 loaded, 2 load failed, 3 shown,
                // 4 video error.
                AdHelp.getInstance().logger(AdSdk.AD_TYPE_INSERT, "1");
                show();
            }

            @Override
            public void onInterstitialAutoLoadFail(String placementId, AdError adError) {
                AdHelp.getInstance().logger(AdSdk.AD_TYPE_INSERT, "2", AdSdk.errorCode(adError), adError.getFullErrorInfo());
                error(AdSdk.errorCode(adError), adError.getFullErrorInfo());
            }
        });
    }

    public void showInsert(Activity activity, String adCode, OnShowListener listener) {
        // Ignored while an ad is on screen, and the caller's listener gets no callback in that
        // case.
        if (isShowIng) {
            return;
        }
        // Logs the ad code; a true result ends the call after the argument checks, with no state
        // stored and the listener not called.
        boolean blocked = Logger.logAtLevel("showInsert-->adCode:" + adCode, 1);
        if (TextUtils.isEmpty(adCode)) {
            error(0, "ID错误");
            return;
        }
        if (activity == null || activity.isFinishing()) {
            error(0, "上下文无效");
            return;
        }
        if (blocked) {
            return;
        }
        // State is stored before the status check because show and the load callback read it; a
        // listener from an earlier unanswered show is replaced.
        mListener = listener;
        mAdCode = adCode;
        isClick = false;
        mActivity = new WeakReference<>(activity);
        // Ready: show now. Loading: the running load's onInterstitialAutoLoaded calls show.
        // Otherwise, including a null status, cache starts a load whose success shows on the
        // stored activity.
        ATAdStatusInfo statusInfo = ATInterstitialAutoAd.checkAdStatus(adCode);
        if (statusInfo != null && statusInfo.isReady()) {
            show();
        } else if (statusInfo != null && statusInfo.isLoading()) {
            // 广告正在加载中
        } else {
            cache(activity, adCode);
        }
    }

    private void show() {
        if (isShowIng) {
            return;
        }
        // A missing or finishing activity makes show return quietly, and the listener stays
        // pending.
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        mActivity = null;

        try {
            // Any throwable from the SDK ends the pending show with an error Result carrying its
            // message.
            ATInterstitialAutoAd.show(activity, mAdCode, mEventListener);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            error(0, throwable.getMessage());
        }
    }

    private ATInterstitialAutoEventListener mEventListener = new ATInterstitialAutoEventListener() {
        @Override
        public void onInterstitialAdClicked(ATAdInfo entity) {
            isClick = true;
            if (mListener != null) {
                mListener.onCLick();
            }
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo entity) {
            // The flag is set on the SDK's show event, not when show is called, so showInsert is
            // not blocked between the two.
            isShowIng = true;
            AdHelp.getInstance().logger(AdSdk.AD_TYPE_INSERT, "3");
            if (mListener != null) {
                mListener.onShow(entity);
            }
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo entity) {
            isShowIng = false;
            // eCPM and network firm id of the closed ad go into the Result.
            close(entity.getEcpm(), entity.getNetworkFirmId());
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo entity) {

        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo entity) {

        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            // A video error ends the show like a close, but with an error Result, and clears
            // isShowIng so later shows can run.
            isShowIng = false;
            AdHelp.getInstance().logger(AdSdk.AD_TYPE_INSERT, "4", AdSdk.errorCode(adError), adError.getFullErrorInfo());
            error(AdSdk.errorCode(adError), adError.getFullErrorInfo());
        }
    };

    private Activity getActivity() {
        if (mActivity == null || mActivity.get() == null) {
            return null;
        }
        return mActivity.get();
    }

    private void close(double price, int adnPlatform) {
        if (mListener != null) {
            OnShowListener listener = mListener;
            mListener = null;
            boolean click = isClick;
            isClick = false;
            // A close with eCPM 1.5 after a click gives price 1.5, valid true and click true; the
            // flag is reset above so the next show starts unclicked.
            Result result = new Result(price, true);
            result.setAdnPlatform(adnPlatform);
            result.setClick(click);
            listener.onClosure(result);
        }
    }

    private void error(int code, String msg) {
        if (mListener != null) {
            OnShowListener listener = mListener;
            mListener = null;
            // An error Result has only the message set, so it reads as price 0, not valid and not
            // clicked.
            Result result = new Result(msg);
            listener.onClosure(result);
        }
    }
}
