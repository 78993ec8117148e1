/*
 * Binds rows of a hot-recommendation list with load-more support from LoadMoreModule: cover,
 * title, intro and a chapter-count line.
 */
package com.umeng.analytics.index.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.umeng.analytics.R;
import com.umeng.analytics.user.bean.BookshelfBean;
import com.umeng.analytics.utils.ImageLoader;

import org.jetbrains.annotations.NotNull;

public class RecommedHotAdapter extends BaseQuickAdapter<BookshelfBean.ItemBean, BaseViewHolder>
        implements LoadMoreModule {

    public RecommedHotAdapter() {
        super(R.layout.item_recommend_hot);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, BookshelfBean.ItemBean data) {
        // Tagging the row with its item lets code holding the view read the item back.
        holder.itemView.setTag(data);

        ShapeableImageView cover = holder.getView(R.id.item_cover);
        ImageLoader.loadImage(cover, data.getCover());

        holder.setText(R.id.item_title, data.getTitle())
                .setText(R.id.item_intro, data.getIntro())
                .setText(R.id.item_chapters, "更新至第" + data.getChapters() + "话");
    }
}
