/*
 * Reads the placement code for each ad format from the ad configuration held by AppManager,
 * fetched anew on each call so a refreshed config applies to the next request. Each getter returns
 * the code of the first entry in that format's list, or an empty string when the config or list is
 * missing or empty; the helpers reject an empty code as an invalid ID.
 */
package com.umeng.analytics.advert.help;

import com.umeng.analytics.manager.AppManager;
import com.umeng.analytics.user.bean.AdConfig;
import com.umeng.analytics.user.bean.AdConfigs;

import java.util.List;

public class AdSdkCode {

    private static volatile AdSdkCode mInstance;

    public static AdSdkCode getInstance() {
        if (mInstance == null) {
            synchronized (AdSdkCode.class) {
                if (mInstance == null) {
                    mInstance = new AdSdkCode();
                }
            }
        }
        return mInstance;
    }

    public String getCoddSplash() {
        AdConfigs config = AppManager.getInstance().getAdConfigs();
        return config != null ? parseAdCode(config.getAd_splash()) : "";
    }

    public String getCoddInsert() {
        AdConfigs config = AppManager.getInstance().getAdConfigs();
        return config != null ? parseAdCode(config.getAd_insert()) : "";
    }

    public String getCodeVideo() {
        AdConfigs config = AppManager.getInstance().getAdConfigs();
        return config != null ? parseAdCode(config.getAd_reward()) : "";
    }

    public String getCoddStream() {
        AdConfigs config = AppManager.getInstance().getAdConfigs();
        return config != null ? parseAdCode(config.getAd_stream()) : "";
    }

    private String parseAdCode(List<AdConfig> codes) {
        // Only the first entry counts: for a list [A, B], A's code is returned and B is ignored.
        return codes != null && codes.size() > 0 ? codes.get(0).getAd_code() : "";
    }
}
