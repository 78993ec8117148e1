/*
 * Models a bookshelf listing: a count plus a list of ItemBean entries, each carrying its own list
 * of CategoryBean tags. Every value, numbers and flags included, is a String, and nothing is
 * parsed or checked. As a result, sorting, counting and flag tests all happen in calling code, and
 * that code must handle null.
 */
package com.umeng.analytics.user.bean;

import java.util.List;

public class BookshelfBean {

    /**
     * Nothing ties this to list.size(). If the source sends, say, "20" with a list of 5 items,
     * both values are kept as given.
     */
    private String count;

    /**
     * Null until set. An empty shelf may therefore show up as null or as an empty list, and
     * readers should handle both.
     */
    private List<ItemBean> list;

    public String getCount(){
        return count;
    }

    public List<ItemBean> getList(){
        return list;
    }

    public void setCount(String count){
        this.count = count;
    }

    public void setList(List<ItemBean> list){
        this.list = list;
    }

    /**
     * One shelf entry with twenty-one fields, all strings except category. No field has a default,
     * so unset fields read as null.
     */
    public static class ItemBean {
        private String addtime;

        private String blood;

        private List<CategoryBean> category;

        private String chapters;

        private String cover;

        private String crosswise_img;

        private String end;

        private String fast;

        private String follow_time;

        private String free_num;

        private String hot;

        private String hot_const;

        /**
         * No check on uniqueness: two items with the same id are both kept, and any dedup must
         * happen in the caller.
         */
        private String id;

        private String intro;

        private String manually_add; //是否手动添加

        private String read;

        private String slow;

        /**
         * Held as text, so sorting entries by this value without parsing orders them lexically,
         * putting "10" before "9".
         */
        private String sort;

        private String star;

        private String title;

        private String type;


        public String getAddtime() {
            return addtime;
        }

        public String getBlood() {
            return blood;
        }

        /**
         * Returns the held list reference, which is null when the entry arrived without category
         * data.
         */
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

        public String getEnd() {
            return end;
        }

        public String getFast() {
            return fast;
        }

        public String getFollow_time() {
            return follow_time;
        }

        public String getFree_num() {
            return free_num;
        }

        public String getHot() {
            return hot;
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

        public String getManually_add() {
            return manually_add;
        }

        public String getRead() {
            return read;
        }

        public String getSlow() {
            return slow;
        }

        public String getSort() {
            return sort;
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

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setBlood(String blood) {
            this.blood = blood;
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

        public void setEnd(String end) {
            this.end = end;
        }

        public void setFast(String fast) {
            this.fast = fast;
        }

        public void setFollow_time(String follow_time) {
            this.follow_time = follow_time;
        }

        public void setFree_num(String free_num) {
            this.free_num = free_num;
        }

        public void setHot(String hot) {
            this.hot = hot;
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

        public void setManually_add(String manually_add) {
            this.manually_add = manually_add;
        }

        public void setRead(String read) {
            this.read = read;
        }

        public void setSlow(String slow) {
            this.slow = slow;
        }

        public void setSort(String sort) {
            this.sort = sort;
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
         * One tag attached to an item. color is kept as raw text and is neither parsed nor
         * validated here.
         */
        public static class CategoryBean {
            private String color;

            private String title;

            public String getColor(){
                return color;
            }

            public String getTitle(){
                return title;
            }

            public void setColor(String color){
                this.color = color;
            }

            public void setTitle(String title){
                this.title = title;
            }
        }
    }
}
