package com.lansabex.wm.sdk.impl.error;

import com.lansabex.wm.sdk.core.model.AdErrorInfo;

/** The error an app is handed: code and message of an {@link AdErrorInfo}. */
public class AdErrorImpl {
    private final AdErrorInfo info;

    public AdErrorImpl(AdErrorInfo info) {
        this.info = info;
    }

    public int getErrorCode() {
        return info.code;
    }

    public String getErrorMsg() {
        return info.message;
    }
}
