/*
 * Models the index page payload: one Banner block and the ordered list of CartoonIndexItem
 * sections. Both are null until set.
 */
package com.umeng.analytics.index.bean;

import java.util.List;

public class CartoonIndex {

    private Banner banners;
    private List<CartoonIndexItem> book_list;

    public Banner getBanners() {
        return banners;
    }

    public List<CartoonIndexItem> getBook_list() {
        return book_list;
    }

    public void setBanners(Banner banners) {
        this.banners = banners;
    }

    public void setBook_list(List<CartoonIndexItem> book_list) {
        this.book_list = book_list;
    }

    /**
     * Carousel block: a list of Banners entries plus an item_category string of the same kind that
     * CartoonIndexItem.getItemType matches against.
     */
    public static class Banner {

        private String item_category;
        private List<Banners> banners;

        public List<Banners> getBanners() {
            return banners;
        }

        public String getItem_category() {
            return item_category;
        }

        public void setBanners(List<Banners> banners) {
            this.banners = banners;
        }

        public void setItem_category(String item_category) {
            this.item_category = item_category;
        }


    }
}
