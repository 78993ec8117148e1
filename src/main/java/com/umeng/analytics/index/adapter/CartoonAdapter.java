/*
 * Binds comic items to three-per-row cells: a title, a cover sized from the screen width, and a
 * category line joined from the titles of the item's categories.
 */
package com.umeng.analytics.index.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.umeng.analytics.R;
import com.umeng.analytics.user.bean.BookshelfBean;
import com.umeng.analytics.utils.ImageLoader;
import com.umeng.analytics.utils.ScreenUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CartoonAdapter extends BaseQuickAdapter<BookshelfBean.ItemBean, BaseViewHolder> {

    private final int width, height;

    public CartoonAdapter() {
        super(R.layout.item_cartoon);
        // With 46dp of margins, a 1080px screen at 3x density gives (1080 - 138) / 3 = 314px wide
        // and 314 * 150 / 112 = 420px high.
        width = (ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(46f)) / 3;
        height = width * 150 / 112;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, BookshelfBean.ItemBean data) {
        holder.itemView.setTag(data);
        holder.setText(R.id.book_title, data.getTitle());
        ImageView imageView = holder.getView(R.id.book_cover);
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = height;
        ImageLoader.loadImage(imageView, data.getCover());
        // getCategory must not return null, because the loop iterates it directly; an empty list
        // yields an empty category line.
        List<BookshelfBean.ItemBean.CategoryBean> categorys = data.getCategory();
        StringBuilder categoryText = new StringBuilder();
        // Each title is followed by a space, so the text keeps a trailing space, e.g. "A B ".
        for (BookshelfBean.ItemBean.CategoryBean category : categorys) {
            categoryText.append(category.getTitle()).append(" ");
        }
        holder.setText(R.id.book_category, categoryText.toString());
    }
}
