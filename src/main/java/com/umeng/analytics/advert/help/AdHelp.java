/*
 * Process-wide holder for a single show listener and a single logging listener, through which
 * helpers and ad activities forward show, click and close events. Registering a new show listener
 * drops the old one. onClose clears the listener before calling it, so a listener is closed at
 * most once, and events after that are ignored until the next register.
 */
package com.umeng.analytics.advert.help;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.umeng.analytics.advert.listener.OnLoggerListener;
import com.umeng.analytics.advert.listener.OnShowListener;

public class AdHelp {

    private OnShowListener mShowListener;
    private OnLoggerListener mLoggerListener;

    private static volatile AdHelp mInstance;

    /**
     * Double-checked lazy singleton; the volatile field makes the fully built instance visible to
     * other threads.
     */
    public static AdHelp getInstance() {
        if (mInstance == null) {
            synchronized (AdHelp.class) {
                if (mInstance == null) {
                    mInstance = new AdHelp();
                }
            }
        }
        return mInstance;
    }

    public void registerShowListener(OnShowListener listener) {
        mShowListener = listener;
    }

    public void adShow(ATAdInfo adInfo) {
        if (mShowListener != null) {
            mShowListener.onShow(adInfo);
        }
    }

    public void adShow(ATAdInfo adInfo, Activity activity) {
        if (mShowListener != null) {
            mShowListener.onShow(adInfo, activity);
        }
    }

    public void adClick() {
        if (mShowListener != null) {
            mShowListener.onCLick();
        }
    }

    public void onClose(Result result) {
        if (mShowListener != null) {
            // Cleared before the callback, so a listener that starts another show inside onClosure
            // can register a new listener without it being wiped.
            OnShowListener listener = mShowListener;
            mShowListener = null;
            listener.onClosure(result);
        }
    }

    public void registerOnLoggerListener(OnLoggerListener logger) {
        mLoggerListener = logger;
    }

    public void logger(String adType, String event) {
        logger(adType, event, 0, null);
    }

    public void logger(String adType, String event, int errCode, String msg) {
        if (mLoggerListener != null) {
            mLoggerListener.onEvent(adType, event, errCode, msg);
        }
    }
}
