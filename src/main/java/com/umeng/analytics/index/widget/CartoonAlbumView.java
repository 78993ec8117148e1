/*
 * A single grid tile with a rounded cover, a title and a line of category names. setData sizes the
 * cover from the column width and style, fills the text and stores the item as this view's tag. A
 * tap reads that tag back and opens the detail screen for the item's id.
 */
package com.umeng.analytics.index.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.core.common.ui.component.RoundImageView;
import com.umeng.analytics.R;
import com.umeng.analytics.index.bean.CartoonItem;
import com.umeng.analytics.index.view.CartoonDetailActivity;
import com.umeng.analytics.utils.ImageLoader;

import java.util.List;

public class CartoonAlbumView extends LinearLayout implements View.OnClickListener {

    public CartoonAlbumView(Context context) {
        this(context, null);
    }

    public CartoonAlbumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartoonAlbumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_cartoon_item, this);
    }


    @Override
    public void onClick(View v) {
        // Before setData has stored an item the tag is null, and the tap is ignored.
        CartoonItem tag = (CartoonItem) v.getTag();
        if(tag!=null){
            CartoonDetailActivity.startDetail(getContext(),tag.getId());
        }
    }

    public void setData(CartoonItem item, int columnWidth, int viewStyle, int categoryColor) {
        RoundImageView viewCover = findViewById(R.id.view_cover);
        viewCover.setNeedRadiu(true);
        viewCover.setRadiusInDip(5);
        // Multiplying before dividing keeps integer precision. For a 330 px column, style 0 gives
        // 330*130/110 = 390, and any other style gives 330*100/168 = 196.
        int imageHeight = columnWidth * 130 / 110;
        if (viewStyle != 0) {
            imageHeight = columnWidth * 100 / 168;
        }
        viewCover.getLayoutParams().height=imageHeight;
        ImageLoader.loadImage(viewCover,item.getCover());
        TextView view_item_title =findViewById(R.id.view_item_title);
        view_item_title.setText(item.getTitle());

        TextView view_tags =findViewById(R.id.view_tags);
        view_tags.setTextColor(categoryColor);
        // Every category title is followed by one space. Without categories, the tags view keeps
        // whatever text it already had.
        if(item.existCategory()){
            List<CartoonItem.CategoryBean> category = item.getCategory();
            StringBuilder sb=new StringBuilder();
            for (CartoonItem.CategoryBean categoryBean : category) {
                sb.append(categoryBean.getTitle()).append(" ");
            }
            view_tags.setText(sb.toString());
        }

        // The listener is on this view itself, so onClick receives this view and finds the item
        // here.
        setTag(item);
        setOnClickListener(this);

    }

}
