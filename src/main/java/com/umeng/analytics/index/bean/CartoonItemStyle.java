/*
 * Carries per-section styling as raw strings: colors for the tab, the category and the more-link,
 * a subtitle, and a gradient given by startColor, endColor and angle. Nothing is parsed or checked
 * here, so a null or malformed value reaches whatever code turns it into a display value.
 */
package com.umeng.analytics.index.bean;

public class CartoonItemStyle {
    /**
     * tabColor : #444444
     * categoryColor : #c0392b
     * subTitle : 感觉很不错的样子
     * angle : 0
     * startColor : #f2f2f2
     * endColor : #FFFFFF
     * moreColor : #c0392b
     */

    private String tabColor;
    private String categoryColor;
    private String subTitle;
    /**
     * Kept as text, such as "0" in the sample. Convert it before using it as a number.
     */
    private String angle;
    /**
     * The sample pairs "#f2f2f2" with "#FFFFFF", so the letter case of color strings varies and
     * comparisons should not depend on it.
     */
    private String startColor;
    private String endColor;
    private String moreColor;

    public String getAngle() {
        return angle;
    }

    public String getCategoryColor() {
        return categoryColor;
    }

    public String getEndColor() {
        return endColor;
    }

    public String getMoreColor() {
        return moreColor;
    }

    public String getStartColor() {
        return startColor;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTabColor() {
        return tabColor;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    public void setCategoryColor(String categoryColor) {
        this.categoryColor = categoryColor;
    }

    public void setEndColor(String endColor) {
        this.endColor = endColor;
    }

    public void setMoreColor(String moreColor) {
        this.moreColor = moreColor;
    }

    public void setStartColor(String startColor) {
        this.startColor = startColor;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTabColor(String tabColor) {
        this.tabColor = tabColor;
    }
}
