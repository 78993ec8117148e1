/*
 * Read-only holder of a list of T, with no setter.
 */
package com.umeng.analytics.user.bean;

import java.util.List;

public class ResultList<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
