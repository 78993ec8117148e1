/*
 * Configuration of price, text and flag strings plus a nested TipsAttributeSet. Only three members
 * do more than field access. getShow_close maps a null or empty flag to "1", and isShowClose
 * builds on it, so a missing flag counts as showing. getDelayCloseTime parses show_close_display
 * through the one-argument Utils.parseInt.
 */
package com.umeng.analytics.user.bean;

import android.text.TextUtils;

import com.umeng.analytics.utils.Utils;

import java.util.List;

public class SuperConfig {

    private TipsAttributeSet attributeSet;
    private String bgm;
    private String deBlock_txt;
    private String price1;
    private String price1_sub;
    private String price1_txt;
    private String price2;
    private String price3;

    private String show_close; // 0 不显示 1 显示
    /**
     * Numeric text read by getDelayCloseTime. No unit or range is enforced here.
     */
    private String show_close_display;

    private String tips1;
    private String tips2;

    public TipsAttributeSet getAttributeSet() {
        return attributeSet;
    }

    public String getBgm() {
        return bgm;
    }

    public String getDeBlock_txt() {
        return deBlock_txt;
    }

    /**
     * Unlike AppConfig.getTabShowIndex, this uses the one-argument Utils.parseInt overload, so the
     * result for null or bad text depends on that overload. The string is reparsed on every call.
     */
    public int getDelayCloseTime(){
        return Utils.parseInt(getShow_close_display());
    }

    public String getPrice1() {
        return price1;
    }

    public String getPrice1_sub() {
        return price1_sub;
    }

    public String getPrice1_txt() {
        return price1_txt;
    }

    public String getPrice2() {
        return price2;
    }

    public String getPrice3() {
        return price3;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so both come back as "1". A single space " "
     * is returned unchanged, and isShowClose then gives false.
     */
    public String getShow_close() {
        if (TextUtils.isEmpty(show_close)){
            return "1";
        }
        return show_close;
    }

    public String getShow_close_display() {
        return show_close_display;
    }

    public String getTips1() {
        return tips1;
    }

    public String getTips2() {
        return tips2;
    }

    /**
     * Goes through the getter rather than the field so the empty-to-"1" fallback applies. So null
     * gives true, "1" gives true, and "0" or "2" gives false.
     */
    public boolean isShowClose() {
        return "1".equals(getShow_close());
    }

    public void setAttributeSet(TipsAttributeSet attributeSet) {
        this.attributeSet = attributeSet;
    }

    public void setBgm(String bgm) {
        this.bgm = bgm;
    }

    public void setDeBlock_txt(String deBlock_txt) {
        this.deBlock_txt = deBlock_txt;
    }

    public void setPrice1(String price1) {
        this.price1 = price1;
    }

    public void setPrice1_sub(String price1_sub) {
        this.price1_sub = price1_sub;
    }

    public void setPrice1_txt(String price1_txt) {
        this.price1_txt = price1_txt;
    }

    public void setPrice2(String price2) {
        this.price2 = price2;
    }

    public void setPrice3(String price3) {
        this.price3 = price3;
    }

    public void setShow_close(String show_close) {
        this.show_close = show_close;
    }

    public void setShow_close_display(String show_close_display) {
        this.show_close_display = show_close_display;
    }

    public void setTips1(String tips1) {
        this.tips1 = tips1;
    }

    public void setTips2(String tips2) {
        this.tips2 = tips2;
    }

    /**
     * Pairs a content string with a list of attribute strings. Nothing here links list entries to
     * positions in content, and either may be null.
     */
    public static class TipsAttributeSet {
        private List<String> attribute;

        private String content;

        public List<String> getAttribute(){
            return attribute;
        }

        public String getContent(){
            return content;
        }

        public void setAttribute(List<String> attribute){
            this.attribute = attribute;
        }

        public void setContent(String content){
            this.content = content;
        }
    }
}
