/*
 * Builds a tab strip of category names that tracks one selected position, drawn bold with a
 * visible coloured indicator. The adapter registers itself as its own item click listener. A click
 * changes the selection, redraws every row and reports the category to the OnSelectedListener.
 * This happens only when the clicked position differs from the current one and the ICartoon, if
 * present, is not loading.
 */
package com.umeng.analytics.index.adapter;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.umeng.analytics.R;
import com.umeng.analytics.index.interfaces.ICartoon;
import com.umeng.analytics.index.interfaces.OnSelectedListener;
import com.umeng.analytics.utils.ScreenUtils;

import java.util.List;

public class CartoonTabAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements OnItemClickListener {

    /**
     * Index of the selected tab; it starts at 0, so the first tab is selected before any click.
     */
    private int mSelectedPosition = 0;
    private final int mTabColor;
    private final OnSelectedListener<String> mListener;
    private final ICartoon mICartoon;

    public CartoonTabAdapter(List<String> data, int color, OnSelectedListener<String> listener, ICartoon iCartoon) {
        super(R.layout.item_cartoon_tab, data);
        mTabColor = color;
        mListener = listener;
        mICartoon = iCartoon;
        setOnItemClickListener(this);
    }

    private boolean isSelected(int position) {
        return position == mSelectedPosition;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // A null ICartoon counts as not loading, so clicks are never blocked for lack of one.
        boolean cartoonNoLoading = mICartoon != null ? !mICartoon.isLoading() : true;
        if (cartoonNoLoading && mSelectedPosition != position) {
            mSelectedPosition = position;
            // All tabs are redrawn so the previous selection loses its bold text and indicator.
            notifyDataSetChanged();
            if (mListener != null) {
                String category = getData().get(position);
                mListener.onSelected(view, category, position);
            }
        }
    }

    @Override
    public void convert(BaseViewHolder holder, String category) {
        TextView textView = holder.getView(R.id.item_tab_text);
        textView.setText(category);
        // The typeface and the indicator come from the same position check, so they always change
        // together.
        textView.setTypeface(Typeface.defaultFromStyle(isSelected(holder.getAbsoluteAdapterPosition()) ? Typeface.BOLD : Typeface.NORMAL));

        View indicator = holder.getView(R.id.item_tab_indicator);
        // A new rounded drawable in mTabColor is built on every bind; INVISIBLE rather than GONE
        // keeps the indicator's space, so tab height does not shift when the selection moves.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(mTabColor);
        drawable.setCornerRadius(ScreenUtils.dip2px(3));
        indicator.setBackground(drawable);
        indicator.setVisibility(isSelected(holder.getAbsoluteAdapterPosition()) ? View.VISIBLE : View.INVISIBLE);
    }

}
