/*
 * Holds the detail record of one book as plain string fields plus three lists: categories,
 * chapters and comments. Numeric-looking values such as view_num, up_num or addtime are kept as
 * strings, so callers must parse them and cope with null or non-numeric text. Nothing here
 * supplies a default. Any field or list that was never set comes back null from its getter.
 */
package com.umeng.analytics.index.bean;

import java.util.List;

public class CartoonDetailBean {

    private String id;
    private String title;
    private String intro;
    private String cover;
    private String user_up;
    private String hot;
    private String type;
    private String read;
    private String follow;
    private String sort;
    private String up_num;
    /**
     * Raw text. Turning it into a date or a number is left to whoever reads it.
     */
    private String addtime;
    private String view_num;
    private String free_num;
    private String hot_const;
    private String record_id;
    /**
     * Uses the CategoryBean nested below, which is a different type from CartoonItem.CategoryBean
     * even though both carry title and color. A list of one cannot be assigned to the other.
     */
    private List<CategoryBean> category;
    /**
     * Entries are the top-level ChaptersBean, whose getters replace empty free and is_read values
     * when read.
     */
    private List<ChaptersBean> chapters;
    /**
     * Holds the whole list of CommentsBean entries despite the singular name. It is null when
     * never set, so check it before iterating.
     */
    private List<CommentsBean> comment;

    public String getAddtime() {
        return addtime;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    public List<ChaptersBean> getChapters() {
        return chapters;
    }

    public List<CommentsBean> getComment() {
        return comment;
    }

    public String getCover() {
        return cover;
    }

    public String getFollow() {
        return follow;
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

    public String getRead() {
        return read;
    }

    public String getRecord_id() {
        return record_id;
    }

    public String getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUp_num() {
        return up_num;
    }

    public String getUser_up() {
        return user_up;
    }

    public String getView_num() {
        return view_num;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getCategory.
     */
    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    public void setChapters(List<ChaptersBean> chapters) {
        this.chapters = chapters;
    }

    public void setComment(List<CommentsBean> comment) {
        this.comment = comment;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setFollow(String follow) {
        this.follow = follow;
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

    public void setRead(String read) {
        this.read = read;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUp_num(String up_num) {
        this.up_num = up_num;
    }

    public void setUser_up(String user_up) {
        this.user_up = user_up;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    /**
     * A tag on the detail page: a title plus a color string such as the sample "#eef120". The
     * color is stored unchecked, so a malformed value only surfaces where it is parsed.
     */
    public static class CategoryBean {
        /**
         * title : 仙侠
         * color : #eef120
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

    /**
     * One comment entry. Time is kept as text in whatever form it was set.
     */
    public static class CommentsBean {

        private String avatar;
        private String name;
        private String content;
        private String time;

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

}
