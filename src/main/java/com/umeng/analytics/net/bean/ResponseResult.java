/*
 * Holds a numeric code and an error text with getters and setters; they stay 0 and null until set.
 */
package com.umeng.analytics.net.bean;

public class ResponseResult {

    private int code;
    private String error;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
