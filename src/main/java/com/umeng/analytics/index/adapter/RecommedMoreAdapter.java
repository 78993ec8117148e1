/*
 * Binds rows of a load-more recommendation list showing cover, title, intro, publish time and a
 * line of outlined category tags. Tags are rebuilt on every bind: the container is emptied, then
 * one TextView is added per category, using that category's colour for both text and border. The
 * container is hidden when there are no categories. Tag sizes are converted from dp once per
 * adapter.
 */
package com.umeng.analytics.index.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.umeng.analytics.R;
import com.umeng.analytics.user.bean.BookshelfBean;
import com.umeng.analytics.utils.ImageLoader;
import com.umeng.analytics.utils.ScreenUtils;

import org.jetbrains.annotations.NotNull;

public class RecommedMoreAdapter extends BaseQuickAdapter<BookshelfBean.ItemBean, BaseViewHolder>
        implements LoadMoreModule {

    /**
     * Tag height, horizontal padding and right margin, in px, converted once when the adapter is
     * created.
     */
    private int flagHeight = ScreenUtils.dip2px(20);
    private int flagPadding = ScreenUtils.dip2px(6);
    private int flagMargin = ScreenUtils.dip2px(8);

    public RecommedMoreAdapter() {
        super(R.layout.item_recommend_more);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, BookshelfBean.ItemBean data) {
        holder.itemView.setTag(data);
        ShapeableImageView cover = holder.getView(R.id.item_cover);
        ImageLoader.loadImage(cover, data.getCover());
        holder.setText(R.id.item_title, data.getTitle())
                .setText(R.id.item_intro, data.getIntro())
                .setText(R.id.item_pub, data.getAddtime() + " 发布");

        LinearLayout flexLayout = holder.getView(R.id.flex_layout);
        // Rows are recycled, so clearing first stops tags from a previous item staying in place.
        flexLayout.removeAllViews();
        if (data.getCategory() != null && !data.getCategory().isEmpty()) {
            // One LayoutParams instance is shared by every tag, so all tags get the same height
            // and right margin.
            LinearLayout.LayoutParams flagParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    flagHeight);
            flagParams.rightMargin = flagMargin;

            flexLayout.setVisibility(View.VISIBLE);
            for (BookshelfBean.ItemBean.CategoryBean categoryBean : data.getCategory()) {
                TextView textView = new TextView(getContext());
                // A null or empty colour falls back to #FF8889; a non-empty value must be a format
                // Color.parseColor accepts, or it throws.
                String textColor = TextUtils.isEmpty(categoryBean.getColor()) ? "#FF8889" : categoryBean.getColor();
                int color = Color.parseColor(textColor);
                textView.setTextColor(color);
                textView.setText(categoryBean.getTitle());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                textView.setPadding(flagPadding, 0, flagPadding, 0);
                textView.setGravity(Gravity.CENTER);
                textView.setIncludeFontPadding(false);

                GradientDrawable drawable = new GradientDrawable();
                // The stroke width is 3px, not dp, and a corner radius equal to the full tag
                // height gives pill-shaped ends.
                drawable.setStroke(3, color);
                drawable.setCornerRadius(flagHeight);
                textView.setBackground(drawable);

                flexLayout.addView(textView, flagParams);
            }
        } else {
            // GONE removes the empty container from layout so it takes no space.
            flexLayout.setVisibility(View.GONE);
        }
    }
}
