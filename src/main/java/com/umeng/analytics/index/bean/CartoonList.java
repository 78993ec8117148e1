/*
 * Wraps a single list of CartoonItem entries, which is null until set.
 */
package com.umeng.analytics.index.bean;

import java.util.List;

public class CartoonList {

    private List<CartoonItem> list;

    public List<CartoonItem> getList() {
        return list;
    }

    public void setList(List<CartoonItem> list) {
        this.list = list;
    }

}
