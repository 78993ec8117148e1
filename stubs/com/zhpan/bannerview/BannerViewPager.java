// Stand-in for the banner library's pager (the library is not served): a ViewPager with one page per item,
// bound through the adapter; a tapped page reports its position.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Shows one page per list item in a plain ViewPager with no looping, auto-play or indicator.
 * setAdapter must come before create, because each page inflates the adapter's layout for view
 * type 0 and is bound with its item, position and page count.
 */
public class BannerViewPager<T> extends FrameLayout {

    private final ViewPager pager;
    private BaseBannerAdapter<T> adapter;
    private OnPageClickListener clickListener;

    public interface OnPageClickListener {
        void onPageClick(View view, int position);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        clickListener = listener;
        return this;
    }

    // Gap between pages while swiping, in pixels.
    public BannerViewPager<T> setPageMargin(int px) {
        pager.setPageMargin(px);
        return this;
    }

    // No indicator is drawn, so the colours are not used.
    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        return this;
    }

    public void create(List<T> data) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = LayoutInflater.from(getContext()).inflate(adapter.getLayoutId(0), container, false);
                adapter.bindData(new BaseViewHolder<>(view), data.get(position), position, data.size());
                view.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.onPageClick(v, position);
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }
}
