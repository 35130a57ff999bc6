package com.sylaren.baseui.bean;

/**
 * Envelope of every server answer: {"status_code":200,"error_msg":"","data":...}.
 * Only status 200 counts as success.
 */
public class Result<T> {

    private int status_code;
    private String error_msg;
    private T data;

    public int getStatus_code() {
        return status_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public T getData() {
        return data;
    }

}
