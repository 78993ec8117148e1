/*
 * Maps each CartoonIndexItem to a layout by its item type and binds it. The three cartoon-list
 * types share item_index_cartoons and differ only in how their CartoonContainerView is configured.
 * The banner type hands its banner list to CartoonBanner, and the ad type triggers
 * ExpressView.showExpress. The home fragment fills the adapter with setList and reads rows back by
 * position on click.
 */
package com.umeng.analytics.index.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.umeng.analytics.R;
import com.umeng.analytics.advert.view.ExpressView;
import com.umeng.analytics.index.bean.CartoonIndexItem;
import com.umeng.analytics.index.widget.CartoonBanner;
import com.umeng.analytics.index.widget.CartoonContainerView;

import java.util.List;

/**
 * Index feed with one layout per item type. Convert binds nothing for types 0 and 8, so those
 * rows show their layout only; type 5 loads a native ad into its ExpressView.
 */
public class CartoonIndexAdapter extends BaseMultiItemQuickAdapter<CartoonIndexItem, BaseViewHolder> {

    /**
     * Three types share item_index_cartoons, so the same CartoonContainerView is reused and
     * reconfigured on every bind.
     */
    public CartoonIndexAdapter(List<CartoonIndexItem> data) {
        super(data);
        addItemType(CartoonIndexItem.DATA_ITEM_UNKNOWN, R.layout.item_cartoon_unknown);
        addItemType(CartoonIndexItem.DATA_ITEM_HOR_2, R.layout.item_index_cartoons);
        addItemType(CartoonIndexItem.DATA_ITEM_VER_3_C, R.layout.item_index_cartoons);
        addItemType(CartoonIndexItem.DATA_ITEM_VER_3, R.layout.item_index_cartoons);
        addItemType(CartoonIndexItem.DATA_ITEM_BANNER, R.layout.item_cartoon_banner);
        addItemType(CartoonIndexItem.DATA_ITEM_BIXUE, R.layout.item_cartoon_bx);
        addItemType(CartoonIndexItem.DATA_ITEM_AD, R.layout.item_cartoon_express);
    }

    private void setDataHorizontal2(BaseViewHolder holder, CartoonIndexItem item) {
        CartoonContainerView cartoonsView = holder.getView(R.id.item_cartoons_view);
        // The two int arguments differ by type: horizontal-2 passes (1, 2), while both vertical
        // variants pass (0, 3).
        cartoonsView.setData(item, 1, 2);
    }

    private void setDataVertical3(BaseViewHolder holder, CartoonIndexItem item) {
        CartoonContainerView cartoonsView = holder.getView(R.id.item_cartoons_view);
        cartoonsView.setData(item, 0, 3);
    }

    private void setDataVerticalCategory3(BaseViewHolder holder, CartoonIndexItem item) {
        CartoonContainerView cartoonsView = holder.getView(R.id.item_cartoons_view);
        cartoonsView.setData(item, 0, 3);
        // Only the category variant adds the category strip, built from the item's categories and
        // style.
        cartoonsView.setCategory(item.getCategorys(), item.getStyle());
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, CartoonIndexItem data) {
        // The switch uses the holder's view type, which the multi-item adapter takes from the
        // item, so it matches the layout registered for that type.
        int type = baseViewHolder.getItemViewType();
        switch (type) {
            case CartoonIndexItem.DATA_ITEM_HOR_2:
                setDataHorizontal2(baseViewHolder, data);
                break;
            case CartoonIndexItem.DATA_ITEM_VER_3_C:
                setDataVerticalCategory3(baseViewHolder, data);
                break;
            case CartoonIndexItem.DATA_ITEM_VER_3:
                setDataVertical3(baseViewHolder, data);
                break;
            case CartoonIndexItem.DATA_ITEM_BANNER:
                CartoonBanner cartoonBanner = baseViewHolder.findView(R.id.item_banner_view);
                // The banner list is handed over on every bind, so a recycled row is refilled with
                // this item's banners.
                cartoonBanner.setBanners(data.getBanners());
                break;
            case CartoonIndexItem.DATA_ITEM_AD:
                ExpressView expressView = baseViewHolder.getView(R.id.item_express_view);
                // showExpress runs on every bind, including when a recycled ad row is bound again.
                expressView.showExpress();
                break;
        }
    }
}
