/*
 * Holds a channel id and a software id. Both start from fixed defaults, so a fresh instance
 * returns non-null values unless a setter is later given null.
 */
package com.umeng.analytics.user.bean;

public class Channel {
    private String site_id = "app_group";   //渠道号
    private String soft_id = "0";           //软件ID


    public String getSite_id() {
        return site_id;
    }

    public String getSoft_id() {
        return soft_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setSoft_id(String soft_id) {
        this.soft_id = soft_id;
    }
}
