// Stand-in for the WindMill (ToBid) SDK's WindMillError, which no registry serves: the SDK's
// errors, each with a code and a message.
package com.windmill.sdk;

import com.example.stubads.StubAds;

public enum WindMillError {
    ERROR_AD_ADAPTER_LOAD(600102, "adapter failed to load"),
    ERROR_AD_NO_FILL(StubAds.NO_FILL, StubAds.NO_FILL_MSG);

    private final int errorCode;
    private final String message;

    WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
