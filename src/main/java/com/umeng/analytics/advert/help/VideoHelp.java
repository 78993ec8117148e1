/*
 * Wraps auto-loading rewarded video behind a singleton that reports one outcome per request to a
 * caller's listener. getVideo stores the listener and checks the ad unit's status. It then reports
 * success at once, waits for a load already running, or starts loading through cache. The
 * auto-load callbacks log the result and call success or error, which clear the stored listener
 * before notifying it, so a stored listener hears back at most once. With no listener stored,
 * cache only logs results, so it can be used alone to preload.
 */
package com.umeng.analytics.advert.help;

import android.app.Activity;
import android.text.TextUtils;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener;
import com.umeng.analytics.advert.AdSdk;

public class VideoHelp {
    /**
     * Double-checked lazy singleton; volatile makes other threads see the instance only once it is
     * fully built.
     */
    private static volatile VideoHelp mInstance = null;
    /**
     * Only one request can be pending; a newer getVideo call replaces this, and the older listener
     * then never hears back.
     */
    private OnVideoListener mListener;

    /**
     * Clears the field before notifying, so a listener that calls getVideo again from onError
     * keeps its new listener instead of having it wiped afterwards.
     */
    private void error(int errorCode,String msg){
        if(null!=mListener){
            OnVideoListener listener = mListener;
            mListener = null;
            listener.onError(errorCode,msg);
        }
    }

    public static VideoHelp getInstance() {
        if (mInstance == null) {
            synchronized (VideoHelp.class) {
                if (mInstance == null) {
                    mInstance = new VideoHelp();
                }
            }
        }
        return mInstance;
    }

    /**
     * Same clear-then-notify order as error, so each stored listener gets a single callback.
     */
    private void success(){
        if(null!=mListener){
            OnVideoListener listener = mListener;
            mListener = null;
            listener.onSuccess();
        }
    }

    /**
     * An empty id returns without any callback, even if a listener is stored; getVideo filters
     * empty ids first, so only direct callers reach this case.
     */
    public void cache(Activity activity, String adId){
        if(TextUtils.isEmpty(adId)) {
            return;
        }
        this.setCustomData(adId);
        ATRewardVideoAutoAd.init(activity, new String[]{adId}, new ATRewardVideoAutoLoadListener() {
            @Override
            public void onRewardVideoAutoLoadFail(String adUnitId,AdError adError) {
                // Logs status "2" with the error code and full error text, then passes the same
                // values to the pending listener.
                AdHelp.getInstance().logger(AdSdk.AD_TYPE_VIDEO, "2", AdSdk.errorCode(adError),adError.getFullErrorInfo());
                error(AdSdk.errorCode(adError),adError.getFullErrorInfo());
            }

            @Override
            public void onRewardVideoAutoLoaded(String adUnitId) {
                setCustomData(adUnitId);
                // Logs status "1" before success notifies the pending listener.
                AdHelp.getInstance().logger(AdSdk.AD_TYPE_VIDEO, "1");
                success();
            }
        });
    }

    public void getVideo(Activity activity, String adId, OnVideoListener listener){
        // The listener is stored before validation so that failed checks can reach it through
        // error, with code 0.
        mListener = listener;
        if(TextUtils.isEmpty(adId)) {
            error(0,"ID错误");
            return;
        }
        if (null == activity || activity.isFinishing()) {
            error(0,"上下文无效");
            return;
        }
        // A null status means the SDK has no record for this unit yet, so loading starts through
        // cache.
        ATAdStatusInfo atCheckLoadModel = ATRewardVideoAutoAd.checkAdStatus(adId);
        if (atCheckLoadModel == null) {
            //No status yet, start loading.
            this.cache(activity, adId);
        } else {
            // Returning keeps the listener stored; the running load's callback will later deliver
            // success or error to it.
            if (atCheckLoadModel.isLoading()) {
                //When the auto-playing ad is loading, wait for the loading event of this AD unit ID.
                return;
            }

            if (atCheckLoadModel.isReady()) {
                //Success.
                this.success();
            } else {
                this.cache(activity, adId);
                //When the auto-playing ad is not ready, start loading.
            }
        }
    }

    /**
     * Empty body; the calls in cache and the load callback have no effect.
     */
    private void setCustomData(String adId) {
    }

    /**
     * Results of getVideo: onError carries code 0 for bad input or the SDK's error code, and
     * onSuccess means the ad is ready to show.
     */
    public interface OnVideoListener{
        void onError(int code,String msg);
        void onSuccess();
    }
}
