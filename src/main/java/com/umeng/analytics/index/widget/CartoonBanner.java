/*
 * A horizontal banner pager whose height follows the first banner's aspect ratio at full screen
 * width. Tapping a page opens the detail screen for the banner at that position.
 */
package com.umeng.analytics.index.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.umeng.analytics.R;
import com.umeng.analytics.index.adapter.CartoonBannerAdapter;
import com.umeng.analytics.index.bean.Banners;
import com.umeng.analytics.index.view.CartoonDetailActivity;
import com.umeng.analytics.utils.ScreenUtils;
import com.umeng.analytics.utils.Utils;
import com.zhpan.bannerview.BannerViewPager;

import java.util.List;

public class CartoonBanner extends FrameLayout {

    public CartoonBanner(Context context) {
        this(context, null);
    }

    public CartoonBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartoonBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_banner, this);
    }

    public void setBanners( List<Banners> banners) {
        // With no banners the pager is neither sized nor set up.
        if (banners == null || banners.isEmpty()) {
            return;
        }

        // Every page shares this height. Example: for a 1080 px screen and a first banner 750 wide
        // and 300 high, 1080*300/750 = 432 px.
        Banners first = banners.get(0);
        // scale the height to the screen width using the first banner's aspect ratio
        int height = ScreenUtils.getScreenWidth() * Utils.parseInt(first.getHeight()) / Utils.parseInt(first.getWidth());

        BannerViewPager bannerPager = findViewById(R.id.banner_pager);

        bannerPager.getLayoutParams().height = height;
        // The setters return the pager so they can be chained; create(banners) comes last and
        // passes the list along with the settings made before it.
        bannerPager.setAdapter(new CartoonBannerAdapter())
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View view, int position) {
                        // The position indexes the same list given to create, so the two stay
                        // aligned.
                        CartoonDetailActivity.startDetail(getContext(),banners.get(position).getId());
                    }
                })
                .setPageMargin(ScreenUtils.dip2px(5))
                .setIndicatorSliderColor(ContextCompat.getColor(getContext(), R.color.white), ContextCompat.getColor(getContext(), R.color.style))
                .create(banners);
    }
}
