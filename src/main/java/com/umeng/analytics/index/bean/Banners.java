/*
 * Read-only holder for one banner: an id, an image url, and a width and height, all kept as
 * strings.
 */
package com.umeng.analytics.index.bean;

public class Banners {

    private String id;
    private String img_url;
    private String width;
    private String height;

    public String getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
