/*
 * Binds chapter list rows showing the cover, name, add time and a VIP badge, with the title
 * coloured by the chapter's state.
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

public class ChapterAdapter extends BaseQuickAdapter<ChaptersBean, BaseViewHolder> {

    /**
     * Must be set through setCurrentChapterId before rows are bound, since convert calls equals on
     * it and it has no default.
     */
    private String currentChapterId;

    public ChapterAdapter() {
        super(R.layout.item_chapter);
    }

    public void setCurrentChapterId(String currentChapterId) {
        this.currentChapterId = currentChapterId;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, ChaptersBean data) {
        ShapeableImageView cover = holder.getView(R.id.chapter_cover);
        ImageLoader.loadImage(cover, data.getChaptercover());
        TextView title = holder.getView(R.id.chapter_title);
        title.setText(data.getChapter_name());
        // The current chapter takes priority over read state: it is purple even if marked read.
        // Otherwise, is_read "1" turns the title grey, and any other value, including null, gives
        // dark text.
        if (currentChapterId.equals(data.getId())) {
            title.setTextColor(Color.parseColor("#9347FF"));
        } else {
            title.setTextColor(Color.parseColor("1".equals(data.getIs_read()) ? "#CCCCCC" : "#333333"));
        }
        holder.setText(R.id.chapter_time, data.getAddtime());
        // The VIP badge shows only when free is exactly "0"; null or any other value hides it.
        holder.setVisible(R.id.chapter_vip, "0".equals(data.getFree()));
    }
}
