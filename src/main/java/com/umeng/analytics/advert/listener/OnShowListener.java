/*
 * Base listener for ad display events; only onClosure must be implemented, and the show and click
 * hooks do nothing by default.
 */
package com.umeng.analytics.advert.listener;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.umeng.analytics.advert.help.Result;

public abstract class OnShowListener {
    public void onShow(ATAdInfo adInfo){}
    public void onShow(ATAdInfo adInfo, Activity activity){}
    public abstract void onClosure(Result result);
    public void onCLick(){}
}
