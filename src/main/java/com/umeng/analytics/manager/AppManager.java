/*
 * Holds the app-wide configuration as a lazily created singleton. It loads the configuration from
 * cached JSON on first read and writes it back whenever a new one is set. Every accessor here goes
 * through getAppConfig, which never returns null: it hands back an empty AppConfig while nothing
 * is stored. Observer registration and notifications are forwarded to a CmdObserver that is
 * created on the first addObserver call, and the notify and remove methods do nothing before then.
 */
package com.umeng.analytics.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.umeng.analytics.constance.Constance;
import com.umeng.analytics.user.bean.AdConfigs;
import com.umeng.analytics.user.bean.AppConfig;
import com.umeng.analytics.user.bean.Tips;
import com.umeng.analytics.utils.CacheUtils;
import com.umeng.analytics.utils.Utils;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AppManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile AppManager mInstance = null;
    /**
     * Stays null until it is parsed from the cache or set through setAppConfig.
     */
    private AppConfig mAppConfig;
    private CmdObserver mObserver;

    public static AppManager getInstance() {
        if (mInstance == null) {
            synchronized (AppManager.class) {
                if (mInstance == null) {
                    mInstance = new AppManager();
                }
            }
        }
        return mInstance;
    }

    public void addObserver(Observer observer) {
        if (mObserver == null) {
            mObserver = new CmdObserver();
        }
        mObserver.addObserver(observer);
    }

    public AdConfigs getAdConfigs() {
        AppConfig appConfig = getAppConfig();
        // May be null when the stored config carries no ad section.
        return appConfig.getAd_code_config();
    }

    public AppConfig getAppConfig() {
        if (mAppConfig == null) {
            String config = CacheUtils.getInstance().getString(Constance.SP_CONFIG);
            if (!TextUtils.isEmpty(config)) {
                Gson gson = new Gson();
                mAppConfig = gson.fromJson(config, AppConfig.class);
            }
        }
        // The fallback AppConfig is not kept in the field, so each call retries the cache read
        // until a config is stored.
        return mAppConfig == null ? new AppConfig() : mAppConfig;
    }

    public String getGamePath() {
        AppConfig appConfig = getAppConfig();
        String gameUrl = appConfig.getGame_url();
        if (TextUtils.isEmpty(gameUrl)) {
            // Used when the config has no game url, including the empty fallback config.
            gameUrl = "http://game.example/travel";
        }
        return gameUrl;
    }

    /**
     * @param type 0 VIP弹窗
     *             1 领取任务
     *             2 章节文案
     *             3 更多
     */
    public String getTips(int type) {
        Tips tips = getAppConfig().getVideo_ad_popup();
        // Text is returned only when the popup switch is exactly the string "1". A missing
        // section, any other switch value or a type outside 0 to 3 gives null.
        if (tips != null && "1".equals(tips.getOffon_window())) {
            if (type == 0) {
                return tips.getToast_window_vip();
            } else if (type == 1) {
                return tips.getToast_window_task();
            } else if (type == 2) {
                return tips.getChapter_txt();
            } else if (type == 3) {
                return tips.getChapter_more();
            }
        }
        return null;
    }

    public boolean installBlackPkg() {
        AppConfig appConfig = getAppConfig();
        List<String> pkgs = appConfig.getBlack_package();
        if (pkgs != null) {
            for (String pkg : pkgs) {
                // Stops at the first listed package found installed; a null list counts as none
                // installed.
                if (Utils.isInstallApk(pkg)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isMaJiaChannel() {
        AppConfig appConfig = getAppConfig();
        // True only for exactly "1"; null or any other string gives false.
        return "1".equals(appConfig.getIs_majia());
    }

    public void notifyObserver(Object data) {
        if (mObserver != null)
            mObserver.notify(data);
    }

    public void removeAllObserver() {
        if (mObserver != null) {
            mObserver.deleteObservers();
        }
    }

    public void removeObserver(Observer observer) {
        if (mObserver != null) {
            mObserver.deleteObserver(observer);
        }
    }

    public void setAppConfig(AppConfig config) {
        mAppConfig = config;
        // Passing null clears the in-memory value but leaves the cached JSON, so the next
        // getAppConfig reloads the stored config.
        if (mAppConfig != null) {
            CacheUtils.getInstance().putString(Constance.SP_CONFIG, new Gson().toJson(mAppConfig));
        }
    }

    public int vipDialogDelayed() {
        AppConfig appConfig = getAppConfig();
        int second = 0;
        // The result is in seconds and stays 0 when the section or its value is missing or empty.
        if (appConfig.getVip_num_config() != null && !TextUtils.isEmpty(appConfig.getVip_num_config().getStop_num())) {
            second = Utils.parseInt(appConfig.getVip_num_config().getStop_num());
        }
        return second;
    }
}
