package com.umeng.analytics.index.adapter;

import android.widget.ImageView;

import com.umeng.analytics.R;
import com.umeng.analytics.index.bean.Banners;
import com.umeng.analytics.utils.ImageLoader;

import d.g.a.e_2;
import d.g.a.f_2;

/**
 * Banner pages show only the image from getImg_url. getLayoutId returns the same layout for every
 * view type.
 */
public class CartoonBannerAdapter extends e_2<Banners> {

    @Override
    public void bindData(f_2<Banners> holder, Banners data, int position, int pageSize) {
        ImageLoader.loadImage((ImageView) holder.b(R.id.item_banner), data.getImg_url());
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_banner_view;
    }

}
