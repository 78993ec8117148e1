/*
 * Callback for ad event logging, carrying ad type, status, error code and message.
 */
package com.umeng.analytics.advert.listener;

public interface OnLoggerListener {
    void onEvent(String type, String status, int errorCode,String errorMsg);
}
