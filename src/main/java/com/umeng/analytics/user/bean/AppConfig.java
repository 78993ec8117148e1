/*
 * Top-level app configuration that nests AdConfigs, SuperConfig, Tips and the two inner beans
 * NumConfig and DownInfoBean, next to raw strings and string lists. getTabShowIndex is the only
 * member that derives a value: it feeds show_main_position to Utils.parseInt with 0 as the second
 * argument. Every other member only reads or writes a field. Nested objects are held by reference,
 * so getters return the same instances the setters stored, and any of them is null when never set.
 */
package com.umeng.analytics.user.bean;

import com.umeng.analytics.utils.Utils;

import java.util.List;

public class AppConfig {
    private AdConfigs ad_code_config;

    /**
     * A plain list of strings with no dedup or validation. Duplicates and nulls pass through
     * unchanged.
     */
    private List<String> black_package;
    private DownInfoBean down_info;
    private String game_url;

    private List<String> index_category_config;
    private String is_majia;
    private NumConfig vip_num_config;
    private String show_main_position;
    private SuperConfig super_config;
    private Tips video_ad_popup;

    public AdConfigs getAd_code_config() {
        return ad_code_config;
    }

    public List<String> getBlack_package() {
        return black_package;
    }

    public DownInfoBean getDown_info() {
        return down_info;
    }

    public String getGame_url() {
        return game_url;
    }

    public List<String> getIndex_category_config() {
        return index_category_config;
    }

    public String getIs_majia() {
        return is_majia;
    }

    public String getShow_main_position() {
        return show_main_position;
    }

    public SuperConfig getSuper_config() {
        return super_config;
    }

    /**
     * Reparses the current string on every call instead of caching, so a later
     * setShow_close_display... setShow_main_position takes effect at once. Null or non-numeric
     * text is handled inside Utils.parseInt, which receives 0 alongside it.
     */
    public int getTabShowIndex(){
        return Utils.parseInt(getShow_main_position(),0);
    }

    public Tips getVideo_ad_popup() {
        return video_ad_popup;
    }

    public NumConfig getVip_num_config() {
        return vip_num_config;
    }

    public void setAd_code_config(AdConfigs ad_code_config) {
        this.ad_code_config = ad_code_config;
    }

    public void setBlack_package(List<String> black_package) {
        this.black_package = black_package;
    }

    public void setDown_info(DownInfoBean down_info) {
        this.down_info = down_info;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }

    public void setIndex_category_config(List<String> index_category_config) {
        this.index_category_config = index_category_config;
    }

    public void setIs_majia(String is_majia) {
        this.is_majia = is_majia;
    }

    public void setShow_main_position(String show_main_position) {
        this.show_main_position = show_main_position;
    }

    public void setSuper_config(SuperConfig super_config) {
        this.super_config = super_config;
    }

    public void setVideo_ad_popup(Tips video_ad_popup) {
        this.video_ad_popup = video_ad_popup;
    }

    public void setVip_num_config(NumConfig vip_num_config) {
        this.vip_num_config = vip_num_config;
    }

    /**
     * Wraps the single string stop_num. Any comparison against a count needs the caller to parse
     * it first.
     */
    public static class NumConfig {
        private String stop_num;

        public String getStop_num() {
            return stop_num;
        }

        public void setStop_num(String stop_num) {
            this.stop_num = stop_num;
        }
    }

    /**
     * Groups four download-related strings. None is validated or required, so any may be null and
     * callers must check before use.
     */
    public static class DownInfoBean {
        private String apk_name;
        private String apk_path;
        private String h5_url;
        private String package_name;

        public String getApk_name() {
            return apk_name;
        }

        public String getApk_path() {
            return apk_path;
        }

        public String getH5_url() {
            return h5_url;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setApk_name(String apk_name) {
            this.apk_name = apk_name;
        }

        public void setApk_path(String apk_path) {
            this.apk_path = apk_path;
        }

        public void setH5_url(String h5_url) {
            this.h5_url = h5_url;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }
    }
}
