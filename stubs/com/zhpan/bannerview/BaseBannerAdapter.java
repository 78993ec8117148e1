// Stand-in for the banner library's page adapter (the library is not served).
package com.zhpan.bannerview;

public abstract class BaseBannerAdapter<T> {

    public abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);

    public abstract int getLayoutId(int viewType);
}
