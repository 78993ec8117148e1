/*
 * Holds one ad entry as six string fields with plain getters and setters. Nothing is parsed or
 * checked, and AdConfigs keeps lists of these, one list per ad kind.
 */
package com.umeng.analytics.user.bean;

public class AdConfig{

    private String ad_code;

    private String ad_source;

    private String ad_type;

    /**
     * Starts as "0", so an entry whose source never sets it still returns that text rather than
     * null. The other five fields stay null until a setter runs.
     */
    private String delayed_second = "0";

    /**
     * Stored as raw text with no parsing or range check, so any caller that needs a number must
     * convert it and handle null itself.
     */
    private String prob;

    private String show_index;

    public String getAd_code(){
        return ad_code;
    }

    public String getAd_source(){
        return ad_source;
    }

    public String getAd_type(){
        return ad_type;
    }

    public String getDelayed_second(){
        return delayed_second;
    }

    public String getProb(){
        return prob;
    }

    public String getShow_index(){
        return show_index;
    }

    public void setAd_code(String ad_code){
        this.ad_code = ad_code;
    }

    public void setAd_source(String ad_source){
        this.ad_source = ad_source;
    }

    public void setAd_type(String ad_type){
        this.ad_type = ad_type;
    }

    public void setDelayed_second(String delayed_second){
        this.delayed_second = delayed_second;
    }

    public void setProb(String prob){
        this.prob = prob;
    }

    public void setShow_index(String show_index){
        this.show_index = show_index;
    }
}


//      splash      ad_splash
//      横排广告    ad_stream
//      竖版广告    ad_banner
//      激励广告    ad_reward
//      插屏广告    ad_insert
//      全屏广告    ad_full
