// Stand-in for TopOn's ErrorCode, which no registry serves: makes an AdError.
package com.anythink.core.api;

public final class ErrorCode {

    private ErrorCode() {
    }

    public static AdError getErrorCode(String code, String platformCode, String msg) {
        return new AdError(code, platformCode, msg);
    }
}
