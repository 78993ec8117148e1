/*
 * Binds bookshelf items to three-per-row cells, setting the title and loading the cover into an
 * ImageView whose size is computed once in the constructor from the screen width.
 */
package com.umeng.analytics.index.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.umeng.analytics.R;
import com.umeng.analytics.user.bean.BookshelfBean;
import com.umeng.analytics.utils.ImageLoader;
import com.umeng.analytics.utils.ScreenUtils;

import org.jetbrains.annotations.NotNull;

public class BookshelfAdpter extends BaseQuickAdapter<BookshelfBean.ItemBean, BaseViewHolder> {

    private final int width, height;

    public BookshelfAdpter() {
        super(R.layout.item_bookshelf);
        // Three covers share the screen width left after 76dp of margins; a 1080px screen at 3x
        // density gives (1080 - 228) / 3 = 284px wide, and a height of 284 * 140 / 100 = 397px by
        // integer division.
        width = (ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(76f)) / 3;
        height = width * 140 / 100;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, BookshelfBean.ItemBean data) {
        // The item is stored as the row's tag so code holding the view can read the bound item
        // back.
        holder.itemView.setTag(data);
        holder.setText(R.id.book_title, data.getTitle());
        ImageView imageView = holder.getView(R.id.book_cover);
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = height;
        ImageLoader.loadImage(imageView, data.getCover());
    }
}
