package com.lansabex.wm.sdk.core.model;

/** An error code and message; the empty one stands for an unknown error. */
public class AdErrorInfo {
    public final int code;
    public final String message;

    public AdErrorInfo() {
        this(-1, "未知错误");
    }

    public AdErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
