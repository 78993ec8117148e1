/*
 * Holds one book entry used in index sections and plain lists: id, title, cover and crosswise
 * image, intro, star, chapter text, type, hot_const and category tags. All values are strings as
 * received, with no defaults, so a getter returns null for any field that was never set.
 * existCategory is the check to make before reading tags.
 */
package com.umeng.analytics.index.bean;

import java.util.List;

public class CartoonItem {
    private String id;
    /**
     * Held separately from cover. Neither getter falls back to the other when its value is null.
     */
    private String crosswise_img;
    private String title;
    private String cover;
    private String intro;
    /**
     * Kept as text like the other counts. Parsing is left to callers.
     */
    private String star;
    private String chapters;
    private String type;
    private String hot_const;

    /**
     * Uses the CategoryBean nested in this class, not CartoonDetailBean.CategoryBean.
     */
    private List<CategoryBean> category;

    /**
     * False for a null or empty list, so callers can skip drawing tags without their own null
     * check.
     */
    public boolean existCategory() {
        return null != getCategory() && getCategory().size() > 0;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    public String getChapters() {
        return chapters;
    }

    public String getCover() {
        return cover;
    }

    public String getCrosswise_img() {
        return crosswise_img;
    }

    public String getHot_const() {
        return hot_const;
    }

    public String getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public String getStar() {
        return star;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    public void setChapters(String chapters) {
        this.chapters = chapters;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCrosswise_img(String crosswise_img) {
        this.crosswise_img = crosswise_img;
    }

    public void setHot_const(String hot_const) {
        this.hot_const = hot_const;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A tag with a title and a color string. The sample shows a three-digit form ("#f00") besides
     * the six-digit form seen elsewhere, so a color parser fed from here should accept both.
     */
    public static class CategoryBean {
        /**
         * title : 修仙
         * color : #f00
         */

        private String title;
        private String color;

        public String getColor() {
            return color;
        }

        public String getTitle() {
            return title;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
