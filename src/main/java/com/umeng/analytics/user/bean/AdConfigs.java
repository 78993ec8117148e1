/*
 * Groups AdConfig entries into six lists, one per ad kind, and is reached through
 * AppConfig.getAd_code_config. It holds no logic, only field access, so every rule about the lists
 * is left to the code that reads them.
 */
package com.umeng.analytics.user.bean;

import java.util.List;

public class AdConfigs{
    /**
     * Each list starts null rather than empty, so readers must null-check before iterating. One
     * kind can carry several entries, in whatever order they were set.
     */
    private List<AdConfig> ad_banner;

    private List<AdConfig> ad_full;

    private List<AdConfig> ad_insert;

    private List<AdConfig> ad_reward;

    private List<AdConfig> ad_splash;

    private List<AdConfig> ad_stream;

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by every later
     * reader of this object.
     */
    public List<AdConfig> getAd_banner(){
        return ad_banner;
    }

    public List<AdConfig> getAd_full(){
        return ad_full;
    }

    public List<AdConfig> getAd_insert(){
        return ad_insert;
    }

    public List<AdConfig> getAd_reward(){
        return ad_reward;
    }

    public List<AdConfig> getAd_splash(){
        return ad_splash;
    }

    public List<AdConfig> getAd_stream(){
        return ad_stream;
    }

    /**
     * Keeps the given reference without copying. Passing null clears the kind, and later getter
     * calls return null.
     */
    public void setAd_banner(List<AdConfig> ad_banner){
        this.ad_banner = ad_banner;
    }

    public void setAd_full(List<AdConfig> ad_full){
        this.ad_full = ad_full;
    }

    public void setAd_insert(List<AdConfig> ad_insert){
        this.ad_insert = ad_insert;
    }

    public void setAd_reward(List<AdConfig> ad_reward){
        this.ad_reward = ad_reward;
    }

    public void setAd_splash(List<AdConfig> ad_splash){
        this.ad_splash = ad_splash;
    }

    public void setAd_stream(List<AdConfig> ad_stream){
        this.ad_stream = ad_stream;
    }
}
