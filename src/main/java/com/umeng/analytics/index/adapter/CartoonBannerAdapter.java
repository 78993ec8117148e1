/*
 * Supplies banner pages to the bannerview library: each page inflates item_banner_view and loads
 * the Banners image URL into its ImageView, ignoring the position and page size given to bindData.
 */
package com.umeng.analytics.index.adapter;

import android.widget.ImageView;

import com.umeng.analytics.R;
import com.umeng.analytics.index.bean.Banners;
import com.umeng.analytics.utils.ImageLoader;

import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class CartoonBannerAdapter extends BaseBannerAdapter<Banners> {

    @Override
    public void bindData(BaseViewHolder<Banners> holder, Banners data, int position, int pageSize) {
        ImageLoader.loadImage((ImageView) holder.findViewById(R.id.item_banner), data.getImg_url());
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_banner_view;
    }

}
