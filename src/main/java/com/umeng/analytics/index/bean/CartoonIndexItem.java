/*
 * Describes one section of the index list and tells a multi-type adapter which layout to use.
 * getItemType derives the type on every call from the item_category string, matched against the
 * Constance keys, so changing item_category changes the layout with no other call. A section
 * carries a title, a style, category names, and a list of CartoonItem entries and a list of
 * banners. isMore and isBxItem answer display questions from this same data.
 */
package com.umeng.analytics.index.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.umeng.analytics.App;
import com.umeng.analytics.constance.Constance;

import java.util.List;

public class CartoonIndexItem implements MultiItemEntity {


    /**
     * Numeric view types returned by getItemType. Each must stay distinct because the adapter
     * picks a layout per value; 4 and 6 are not assigned here.
     */
    public static final  int DATA_ITEM_UNKNOWN= 0;// -> 未知类型
    public static final  int DATA_ITEM_HOR_2= 1;// -> 2个横向
    public static final  int DATA_ITEM_VER_3_C= 2;// -> 3个竖向 -> 无动画
    public static final  int DATA_ITEM_VER_3= 3;// -> 3个竖向 -> 有动画
    public static final  int DATA_ITEM_BANNER= 7;// -> banner类型，为首页的轮播图
    public static final  int DATA_ITEM_BIXUE= 8;// -> 必雪类型
    public static final int DATA_ITEM_AD = 5;

    /**
     * Public as well as reachable through setItem_category. Either way, this text alone decides
     * getItemType.
     */
    public String item_category; // 值类型为 string
    private int itemType;

    private String title;
    /**
     * Defaults to "0", so a section whose data omits the flag reports no more-link unless develop
     * mode is on.
     */
    private String is_more = "0"; // 值类型为 string
    private String type;
    private CartoonItemStyle style;
    private List<String> categorys;
    private List<CartoonItem> list;
    private List<Banners> banners;

    /**
     * Guard to call before indexing the list: false for a null list and for an empty one.
     */
    public boolean existList() {
        return getList() != null && getList().size() > 0;
    }

    public List<Banners> getBanners() {
        return banners;
    }

    public List<String> getCategorys() {
        return categorys;
    }

    public String getIs_more() {
        return is_more;
    }

    /**
     * The checks run in a fixed order and the first Constance key equal to item_category wins.
     * Null, empty or unmatched text gives DATA_ITEM_UNKNOWN (0). For example, a category equal to
     * Constance.DATA_ITEM_BANNER yields 7. Each comparison calls equals on the constant, so a null
     * category cannot throw here.
     */
    @Override
    public int getItemType() {
        if(TextUtils.isEmpty(getItem_category()))
            return DATA_ITEM_UNKNOWN;

        if(Constance.DATA_ITEM_HOR_2.equals(getItem_category()))// 2个横向显示
            return DATA_ITEM_HOR_2;
        else if(Constance.DATA_ITEM_VER_3_C.equals(getItem_category()))// 3个竖向显示 -> 无动画
            return DATA_ITEM_VER_3_C;
        else if(Constance.DATA_ITEM_VER_3.equals(getItem_category()))// 3个竖向显示 -> 有动画
            return DATA_ITEM_VER_3;
        else if(Constance.DATA_ITEM_BANNER.equals(getItem_category()))// 轮播， banner
            return DATA_ITEM_BANNER;
        else if(Constance.DATA_ITEM_BIXUE.equals(getItem_category()))// 必雪类型
            return DATA_ITEM_BIXUE;
        else if(Constance.DATA_ITEM_AD.equals(getItem_category()))// 广告
            return DATA_ITEM_AD;

        return DATA_ITEM_UNKNOWN;
    }

    public String getItem_category() {
        return item_category;
    }

    public List<CartoonItem> getList() {
        return list;
    }

    public CartoonItemStyle getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Recomputes the type on each call, so the answer follows the current item_category.
     */
    public boolean isBxItem() {
        return DATA_ITEM_BIXUE == getItemType();
    }

    /**
     * When the app instance reports develop mode, every section answers true. Otherwise only the
     * exact string "1" counts, so "true", " 1" or null give false.
     */
    public boolean isMore() {
        if(App.getInstance().isDevelop())
            return true;
        return  "1".equals(is_more);
    }

    public void setBanners(List<Banners> banners) {
        this.banners = banners;
    }

    public void setCategorys(List<String> categorys) {
        this.categorys = categorys;
    }

    public void setIs_more(String is_more) {
        this.is_more = is_more;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    public void setList(List<CartoonItem> list) {
        this.list = list;
    }

    public void setStyle(CartoonItemStyle style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "CartoonIndexItem{" +
                "item_category='" + item_category + '\'' +
                ", itemType=" + itemType +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", is_more='" + is_more + '\'' +
                ", style=" + style +
                ", categorys=" + categorys +
                ", list=" + list +
                ", banners=" + banners +
                '}';
    }
}
