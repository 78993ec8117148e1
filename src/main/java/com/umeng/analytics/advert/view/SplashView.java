/*
 * Shows a splash ad and reports one closure per showSplash. showSplash stores the listener and
 * ends at once in develop mode or with an empty ID; otherwise it arms a 10-second timeout and
 * shows the cached splash from SplashHelp or requests one. Timeout, load error and ad close all
 * end in error, which cancels the timeout, clears the listener and passes the collected reward,
 * click and eCPM to onClosure, so later events are ignored.
 */
package com.umeng.analytics.advert.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.splashad.api.ATSplashAd;
import com.umeng.analytics.App;
import com.umeng.analytics.advert.help.AdSdkCode;
import com.umeng.analytics.advert.help.Result;
import com.umeng.analytics.advert.help.SplashHelp;
import com.umeng.analytics.advert.listener.OnShowListener;
import com.umeng.analytics.utils.Utils;

/**
 * @Description 开屏广告View
 */
public class SplashView extends FrameLayout implements SplashHelp.OnSplashListener {


    private OnShowListener mListener;
    /**
     * Non-null only while a timeout is pending.
     */
    private Handler mHandler;
    /**
     * Set only by onClose.
     */
    private boolean isReward;
    private double mEcpm;
    private boolean isClick;

    public SplashView(Context context) {
        super(context);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showSplash() {
        showSplash(null);
    }

    public void showSplash(OnShowListener onShowListener) {
        showSplash(AdSdkCode.getInstance().getCoddSplash(), onShowListener);
    }

    public void showSplash(String id, OnShowListener onShowListener) {
        mListener = onShowListener;
        if (App.getInstance().isDevelop()) {
            // No ad is shown in develop mode; the listener gets an immediate closure carrying this
            // error.
            error("develop model");
            return;
        }
        if (TextUtils.isEmpty(id)) {
            error("ID无效");
            return;
        }
        // 10秒内未关闭则按超时处理
        mHandler = new Handler(Looper.myLooper());
        // The handler uses the calling thread's looper, so the timeout runs on that thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                error("time out");
            }
        }, 10 * 1000);
        // A cached splash is shown at once; otherwise one is loaded with this view as callback.
        ATSplashAd splashAd = SplashHelp.getInstance().getSplash();
        if (splashAd != null) {
            onSuccess(splashAd);
        } else {
            SplashHelp.getInstance().getSplash(id, this);
        }
    }

    private void error(String error) {
        removeAllViews();
        if (mHandler != null) {
            // Passing null drops every pending callback, including the timeout runnable.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.removeMessages(0);
            mHandler = null;
        }
        if (mListener != null) {
            OnShowListener listener = mListener;
            // Cleared before onClosure so a later timeout or close finds no listener and reports
            // nothing; e.g. onClose with eCPM 2.0 yields valid true, price 2.0, error null, and a
            // later timeout then does nothing.
            mListener = null;
            double ecpm = mEcpm;
            boolean isReward = this.isReward;
            boolean isClick = this.isClick;
            mEcpm = 0;
            this.isReward = false;
            this.isClick = false;
            Result result = new Result();
            result.setValid(isReward);
            result.setClick(isClick);
            result.setPrice(ecpm);
            result.setError(error);
            listener.onClosure(result);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Detaching drops the listener without any closure callback.
        mListener = null;
        super.onDetachedFromWindow();
        removeAllViews();
    }

    @Override
    public void onClick() {
        isClick = true;
        if (mListener != null) {
            mListener.onCLick();
        }
    }

    @Override
    public void onClose(ATAdInfo entity) {
        // A normal close counts as valid and carries the ad's eCPM into the closure Result.
        mEcpm = entity.getEcpm();
        isReward = true;
        error(null);
    }

    @Override
    public void onError(int code, String error) {
        error(error);
    }

    @Override
    public void onShow(ATAdInfo adInfo) {
        if (mListener != null) {
            mListener.onShow(adInfo);
        }
    }

    @Override
    public void onSuccess(ATSplashAd ad) {
        removeAllViews();
        // Shown in the activity obtained from this view's context, with this view receiving the ad
        // events.
        ad.show(Utils.getActivity(getContext()), SplashView.this);
    }
}
