/*
 * Describes one chapter in a book's chapter list: ids, order, name, cover, add time, and the free
 * and is_read flags, all as strings. getFree and getIs_read replace a null or empty value on read
 * and write that default back into the field, so those getters change state. The two defaults
 * differ: free becomes "1", is_read becomes "0".
 */
package com.umeng.analytics.index.bean;

import android.text.TextUtils;

public class ChaptersBean {
    /**
     * id : 825
     * book_id : 1
     * chapterorder : 0
     * chapter_name : 第0话
     * addtime : 1484669355
     * is_read : 0
     * free : 0
     */

    private String id;
    private String book_id;
    private String chaptercover;
    private String chapterorder;
    private String chapter_name;
    private String addtime;
    private String is_read;
    /**
     * Starts as "0", but once a setter or deserializer stores null or "", getFree answers "1"
     * instead.
     */
    private String free = "0"; // 值类型为 string

    public ChaptersBean() {
    }

    public String getAddtime() {
        return addtime;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public String getChaptercover() {
        return chaptercover;
    }

    public String getChapterorder() {
        return chapterorder;
    }

    /**
     * For example, after setFree(""), getFree() stores and returns "1", and later calls see "1"
     * directly.
     */
    public String getFree() {
        if(TextUtils.isEmpty(free)) {
            // 为空时默认为 "1"
            free = "1";
        }
        return free;
    }

    public String getId() {
        return id;
    }

    public String getIs_read() {
        // Null or empty becomes "0", which is kept in the field, so later reads and callers
        // sharing this object see "0".
        if(TextUtils.isEmpty(is_read)) {
            is_read = "0";
        }
        return is_read;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public void setChaptercover(String chaptercover) {
        this.chaptercover = chaptercover;
    }

    public void setChapterorder(String chapterorder) {
        this.chapterorder = chapterorder;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }
}
