/*
 * Lists the pages of a chapter preview, mixing page images (type 0) and ad slots (type 1)
 * according to each ListBean's item type.
 */
package com.umeng.analytics.index.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.umeng.analytics.R;
import com.umeng.analytics.advert.view.ExpressView;
import com.umeng.analytics.index.bean.ChapterDetailBean;
import com.umeng.analytics.utils.ImageLoader;

import org.jetbrains.annotations.NotNull;

public class CartoonPreviewAdapter extends BaseMultiItemQuickAdapter<ChapterDetailBean.ListBean, BaseViewHolder> {

    public CartoonPreviewAdapter() {
        addItemType(0, R.layout.item_preview);
        addItemType(1, R.layout.item_preview_ad);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, ChapterDetailBean.ListBean data) {
        // type 1 is an ad slot, everything else is a page image
        if (1 == data.getItemType()) {
            ExpressView expressView = holder.getView(R.id.item_express_view);
            // showExpress runs each time the row is bound, not once per item.
            expressView.showExpress();
        } else {
            ImageView imageView = holder.getView(R.id.item_img);
            ImageLoader.loadImage(imageView, data.getImg_path());
        }
    }
}
