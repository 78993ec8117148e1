/*
 * Declares a single query for whether something is currently loading.
 */
package com.umeng.analytics.index.interfaces;

public interface ICartoon {
    boolean isLoading();
}
