// Stand-in for the banner library's page holder (the library is not served).
package com.zhpan.bannerview;

import android.view.View;

public class BaseViewHolder<T> {

    private final View itemView;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }
}
