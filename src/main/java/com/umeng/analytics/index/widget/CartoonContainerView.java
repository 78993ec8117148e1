/*
 * A home-page section with a title, an optional "more" button, optional category tabs and a flex
 * grid of CartoonAlbumView tiles. setData fills it from a CartoonIndexItem and stores the style,
 * column count and tag color that every later grid rebuild uses. The "换一换" (swap) button and tab
 * selection ask CartoonData for new items and pass this view as the callback. onRequest then shows
 * a loading label, onSuccess rebuilds the grid and onError restores the label. setCategory is
 * called separately to fill the tab row.
 */
package com.umeng.analytics.index.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.umeng.analytics.R;
import com.umeng.analytics.index.CartoonData;
import com.umeng.analytics.index.adapter.CartoonTabAdapter;
import com.umeng.analytics.index.bean.CartoonIndexItem;
import com.umeng.analytics.index.bean.CartoonItem;
import com.umeng.analytics.index.bean.CartoonItemStyle;
import com.umeng.analytics.index.interfaces.ICartoon;
import com.umeng.analytics.index.interfaces.OnSelectedListener;
import com.umeng.analytics.index.view.RecommendMoreActivity;
import com.umeng.analytics.user.call.OnHttpCallback;
import com.umeng.analytics.utils.ScreenUtils;
import com.umeng.analytics.utils.Utils;
import com.umeng.analytics.widget.GradientTextView;

import app.log.Logger;

import java.util.List;

public class CartoonContainerView extends LinearLayout implements View.OnClickListener, OnSelectedListener<String>, OnHttpCallback<List<CartoonItem>>,ICartoon {

    private GradientTextView mBtnChange;
    /**
     * Grid style and column count: they stay at these defaults until setData, and the screen width
     * is divided by the column count.
     */
    private int mStyle = 0;
    private int mColumn = 2;
    /**
     * Type and title are passed to RecommendMoreActivity when "more" is tapped; both are null
     * until setData.
     */
    private String mType;
    private String mTitle;
    private int mCategoryColor = Color.parseColor("#999999");


    public CartoonContainerView(Context context) {
        this(context, null);
    }

    public CartoonContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartoonContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_cartoons, this);

        mBtnChange = findViewById(R.id.view_item_change);
        mBtnChange.setText("换一换");
        mBtnChange.setOnClickListener(this);
        mBtnChange.setStyle(ScreenUtils.dip2px(18), Utils.parseColor("#FAF7F7"));
        findViewById(R.id.view_item_more).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_item_change:

                // While CartoonData reports a category load in progress, taps are ignored, so a
                // second request does not start on top of it.
                if (!CartoonData.isLoadingCategory()) {
                    CartoonData.changed(null, this);
                }

                break;
            case R.id.view_item_more:
                RecommendMoreActivity.startMoreActivity(getContext(),mType,mTitle);
                break;
        }
    }

    @Override
    public boolean isLoading() {
        return CartoonData.isLoadingCategory();
    }

    /**
     * Rebuilds the grid from nothing; a null or empty list leaves it empty. Example at a density
     * of 3: with a 1080 px screen, style 0 gives (1080-132)/2 = 474 px per column, and any other
     * style gives (1080-114)/2 = 483 px.
     */
    private void setCartoons(List<CartoonItem> list) {
        FlexboxLayout view_item_list = findViewById(R.id.view_item_list);
        view_item_list.removeAllViews();
        if (list != null && list.size() > 0) {

            int itemPadding = ScreenUtils.dip2px(44);
            int columnWidth = (ScreenUtils.getScreenWidth() - itemPadding) / mColumn;
            if (mStyle != 0) {
                columnWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(38);
                columnWidth = columnWidth / mColumn;
            }

            int hPadding = ScreenUtils.dip2px(3);
            int vPadding = ScreenUtils.dip2px(6);
            for (CartoonItem item : list) {
                CartoonAlbumView albumView = new CartoonAlbumView(view_item_list.getContext());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each tile gets 3 dp of margin on both sides and 6 dp below.
                layoutParams.setMargins(hPadding, 0, hPadding, vPadding);
                view_item_list.addView(albumView, layoutParams);
                albumView.setData(item, columnWidth, mStyle, mCategoryColor);
            }

        }
    }



    @Override
    public void onError(int code, String msg) {
        // Only the label is restored; the grid keeps its previous tiles.
        mBtnChange.setText("换一换");
    }

    @Override
    public void onRequest() {
        mBtnChange.setText("数据加载中...");
    }

    /**
     * A null or empty list returns early and leaves the tab row as the layout defines it.
     */
    public void setCategory(List<String> categories, CartoonItemStyle style) {
        if (categories == null || categories.size() <= 0) {
            return;
        }

        TextView subtitle = findViewById(R.id.view_item_subtitle);
        if (style != null) {
            int color = Utils.parseColor(style.getTabColor());
            subtitle.setTextColor(color);
            subtitle.setText(style.getSubTitle());
        }

        RecyclerView tabRecyclerView = findViewById(R.id.view_item_tab);
        tabRecyclerView.setVisibility(VISIBLE);
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Without a style, the tabs use mCategoryColor, which is the default gray until setData
        // has run.
        int categoryColor = style == null ? mCategoryColor : Utils.parseColor(style.getCategoryColor());
        // This view is passed twice, as the selection listener and as the ICartoon the adapter can
        // ask about loading.
        tabRecyclerView.setAdapter(new CartoonTabAdapter(categories,categoryColor, this,this));
    }

    private void setMoreText(GradientTextView viewItemMore,boolean more, CartoonItemStyle style) {
        viewItemMore.setVisibility(more?VISIBLE:GONE);
        viewItemMore.setText("更多");
        if (style != null) {
            viewItemMore.setStyle(ScreenUtils.dip2px(12), Utils.parseColor(style.getMoreColor()));
        }

    }

    @Override
    public void onSelected(View view, String item, int pos) {
        Logger.debug("onSelected-->item:" + item);
        CartoonData.category(item, this);
    }

    @Override
    public void onSuccess(List<CartoonItem> data) {
        mBtnChange.setText("换一换");
        setCartoons(data);
    }


    @SuppressLint("WrongConstant")
    public void setData(CartoonIndexItem indexItem, int viewStyle, int column) {
        this.mStyle = viewStyle;
        this.mColumn = column;
        CartoonItemStyle style = indexItem.getStyle();
        this.mType = indexItem.getType();
        this.mTitle = indexItem.getTitle();
        // A null style falls back to the same gray as the field default.
        this.mCategoryColor = Utils.parseColor(style == null ? "#999999" : style.getCategoryColor());

        TextView mViewItemTitle = findViewById(R.id.view_item_title);
        mViewItemTitle.setText(indexItem.getTitle());

        GradientTextView mViewItemMore = findViewById(R.id.view_item_more);
        // The "more" button is hidden when isMore is false; its colors change only when a style is
        // present.
        setMoreText(mViewItemMore,indexItem.isMore(), indexItem.getStyle());
        setCartoons(indexItem.getList());

        // Without a style, the layout's own background stays; with one, a top-to-bottom gradient
        // runs from the start color to the end color.
        if (style != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColors(new int[]{Utils.parseColor(style.getStartColor()), Utils.parseColor(style.getEndColor())});
            gradientDrawable.setCornerRadius(0);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            findViewById(R.id.view_item_root).setBackground(gradientDrawable);
        }
    }
}
