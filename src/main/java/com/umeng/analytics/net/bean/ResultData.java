/*
 * Read-only wrapper of a response's code, message and a payload of type T.
 */
package com.umeng.analytics.net.bean;

public class ResultData<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
