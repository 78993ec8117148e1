/*
 * Sets up the process once at start: it stores the shared instance, starts the cache, configures
 * the analytics SDK with the channel's site id, starts the ad SDK and routes every ad logger event
 * to UserData.reportAdLogger. It also registers itself for activity lifecycle callbacks and counts
 * the started activities. From that count it records when the app leaves the foreground and, on
 * return, how many whole seconds it stayed away.
 */
package com.umeng.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.SystemClock;

import com.umeng.analytics.advert.AdSdk;
import com.umeng.analytics.constance.Constance;
import com.umeng.analytics.user.UserData;
import com.umeng.analytics.utils.CacheUtils;
import com.umeng.analytics.utils.DeviceUtils;
import com.umeng.commonsdk.UMConfigure;

public class App extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set in onCreate, so it is null before the Application has been created.
     */
    private static App sInstance;
    /**
     * Number of activities between onStart and onStop; 0 means no activity is visible.
     */
    private int mStarted;
    /**
     * elapsedRealtime at the last drop to zero started activities; it stays 0 until that first
     * happens, so the very first start computes nothing.
     */
    private long mBackTime;
    private int mBackRunSecond;

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        CacheUtils.init(this);
        UMConfigure.init(this, Constance.KEY_UM, DeviceUtils.getChannel().getSite_id(), UMConfigure.DEVICE_TYPE_PHONE, null);
        AdSdk.initAdSdk(this);
        AdSdk.registerOnLoggerListener((type, status, errorCode, errorMsg) ->
                UserData.reportAdLogger(type, status, errorCode, errorMsg, null));
        registerActivityLifecycleCallbacks(this);
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public boolean isDevelop() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 最近一次切到后台的秒数
     */
    public int getBackRunSecond() {
        return mBackRunSecond;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the step from 0 to 1 started activities counts, and only after an earlier
        // background time; e.g. leaving at 5000 ms and coming back at 12500 ms gives 7500 / 1000 =
        // 7 seconds, truncated by integer division.
        if (mStarted++ == 0 && mBackTime > 0) {
            mBackRunSecond = (int) ((SystemClock.elapsedRealtime() - mBackTime) / 1000);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--mStarted == 0) {
            mBackTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
