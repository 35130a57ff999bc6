// Stand-in for the WindMill (ToBid) SDK's WMAdapterError, which no registry serves: an error a
// custom adapter reports (code and message).
package com.windmill.sdk.base;

public class WMAdapterError {

    private final int errorCode;
    private final String message;

    public WMAdapterError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "error " + errorCode + ": " + message;
    }
}
