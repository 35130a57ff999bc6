/*
 * Fixed codes and Chinese messages for SDK failures: 10000 general failure, 10001 network
 * unavailable, 10002 request failed.
 */
package com.bririvan.sdk.common.code;

/**
 * Error codes the SDK hands to its listeners.
 */
public class ErrorResult {
    public static int failed() {
        return 10000;
    }

    public static int netError() {
        return 10001;
    }

    public static String netErrorMsg() {
        return "网络不可用";
    }

    public static int reqFail() {
        return 10002;
    }

    public static String reqFailMsg() {
        return "请求失败";
    }
}
