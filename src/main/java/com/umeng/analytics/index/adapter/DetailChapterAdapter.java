/*
 * Binds chapter rows for a detail screen like the chapter list but without the add time, with the
 * current chapter id fixed when the adapter is built.
 */
package com.umeng.analytics.index.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.umeng.analytics.R;
import com.umeng.analytics.index.bean.ChaptersBean;
import com.umeng.analytics.utils.ImageLoader;

import org.jetbrains.annotations.NotNull;

public class DetailChapterAdapter extends BaseQuickAdapter<ChaptersBean, BaseViewHolder> {

    private String currentChapterId;

    /**
     * The id must be non-null, because convert calls equals on it; it can only be read afterwards,
     * through getCurrentChapterId.
     */
    public DetailChapterAdapter(String currentChapterId) {
        super(R.layout.item_detail_chapter);
        this.currentChapterId = currentChapterId;
    }

    public String getCurrentChapterId() {
        return currentChapterId;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, ChaptersBean data) {
        ShapeableImageView cover = holder.getView(R.id.chapter_cover);
        ImageLoader.loadImage(cover, data.getChaptercover());
        TextView title = holder.getView(R.id.chapter_title);
        title.setText(data.getChapter_name());
        // Title colour priority is purple for the current chapter, then grey when is_read is "1",
        // else dark; a null is_read counts as unread.
        if (currentChapterId.equals(data.getId())) {
            title.setTextColor(Color.parseColor("#9347FF"));
        } else {
            title.setTextColor(Color.parseColor("1".equals(data.getIs_read()) ? "#CCCCCC" : "#333333"));
        }
        // The badge is visible only when free equals "0".
        holder.setVisible(R.id.chapter_vip, "0".equals(data.getFree()));
    }
}
