/*
 * Holds one chapter's page rows plus the title and id of the next chapter, and can pass between
 * Android components as a Parcelable. writeToParcel writes next_chapter_title and then
 * next_chapter_id, and the Parcel constructor reads them back in that order. ListBean entries act
 * as adapter rows whose view type is their own type field.
 */
package com.umeng.analytics.index.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 章节数据
 */

public class ChapterDetailBean implements Parcelable {
    /**
     * next_chapter_title : 第3卷: 故鄉風暴篇( 2 )
     * next_chapter_id : 1002
     */

    private String next_chapter_title;
    private String next_chapter_id;
    private List<ListBean> list;

    /**
     * Reads the fields in the order writeToParcel writes them. Reordering one side without the
     * other swaps the title and the id.
     */
    public ChapterDetailBean(Parcel in) {
        next_chapter_title = in.readString();
        next_chapter_id = in.readString();
    }

    /**
     * Used by the platform to rebuild instances from a Parcel. newArray only allocates an array of
     * null slots.
     */
    public static final Creator<ChapterDetailBean> CREATOR = new Creator<ChapterDetailBean>() {
        @Override
        public ChapterDetailBean createFromParcel(Parcel in) {
            return new ChapterDetailBean(in);
        }

        @Override
        public ChapterDetailBean[] newArray(int size) {
            return new ChapterDetailBean[size];
        }
    };

    public List<ListBean> getList() {
        return list;
    }

    public String getNext_chapter_id() {
        return next_chapter_id;
    }

    public String getNext_chapter_title() {
        return next_chapter_title;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setNext_chapter_id(String next_chapter_id) {
        this.next_chapter_id = next_chapter_id;
    }

    public void setNext_chapter_title(String next_chapter_title) {
        this.next_chapter_title = next_chapter_title;
    }

    /**
     * None of the parceled fields is a file descriptor, hence 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(next_chapter_title);
        dest.writeString(next_chapter_id);
    }

    /**
     * One row of the chapter reader: an image path and an int type that doubles as the adapter
     * view type, so rows of different types can use different layouts.
     */
    public static class ListBean implements Parcelable, MultiItemEntity {

        private String img_path;
        private int type;

        /**
         * Reads img_path, then type. The type is read with readInt, so writeToParcel must write it
         * with writeInt in the same position.
         */
        public ListBean(Parcel in) {
            img_path = in.readString();
            type = in.readInt();
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        public String getImg_path() {
            return img_path;
        }

        /**
         * Returns the same value as getType, so setType also changes which layout the adapter
         * picks.
         */
        @Override
        public int getItemType() {
            return type;
        }

        public int getType() {
            return type;
        }

        public void setImg_path(String img_path) {
            this.img_path = img_path;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(img_path);
            dest.writeInt(type);
        }

        /**
         * Leaves img_path null, so anything reading rows built this way must tolerate a missing
         * image path.
         */
        public ListBean(int type) {
            this.type = type;
        }
    }
}
