/*
 * Callback interface reporting a selected view, its typed item and position.
 */
package com.umeng.analytics.index.interfaces;

import android.view.View;

public interface OnSelectedListener<T> {
    void onSelected(View v, T item, int position);
}
