/*
 * Holds the server host chosen at runtime and returns ApiConstance.HOST1 while it is null or
 * empty. setHost must run before ApiConstance is first used for the new host to reach its base
 * URLs.
 */
package com.umeng.analytics.net;

import android.text.TextUtils;

public class HostManager {

    private static volatile HostManager mInstance = null;
    private String mHost;

    public static HostManager getInstance() {
        if (mInstance == null) {
            synchronized (HostManager.class) {
                if (mInstance == null) {
                    mInstance = new HostManager();
                }
            }
        }
        return mInstance;
    }

    public String getHost() {
        return TextUtils.isEmpty(mHost) ? ApiConstance.HOST1 : mHost;
    }

    public void setHost(String host) {
        mHost = host;
    }
}
