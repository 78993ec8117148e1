/*
 * Binds comment rows for a detail screen, loading the avatar and setting the nickname, time and
 * text from each CommentsBean.
 */
package com.umeng.analytics.index.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.umeng.analytics.R;
import com.umeng.analytics.index.bean.CartoonDetailBean;
import com.umeng.analytics.utils.ImageLoader;

import org.jetbrains.annotations.NotNull;

public class DetailCommentAdapter extends BaseQuickAdapter<CartoonDetailBean.CommentsBean, BaseViewHolder> {

    @Override
    public void convert(@NotNull BaseViewHolder holder, CartoonDetailBean.CommentsBean data) {
        ShapeableImageView avatar = holder.getView(R.id.comment_avatar);
        ImageLoader.loadImage(avatar, data.getAvatar());
        // The view with id comment_id receives the comment's time, not an identifier.
        holder.setText(R.id.comment_nick, data.getName())
                .setText(R.id.comment_id, data.getTime())
                .setText(R.id.comment_desc, data.getContent());
    }

    public DetailCommentAdapter() {
        super(R.layout.item_comment);
    }
}
