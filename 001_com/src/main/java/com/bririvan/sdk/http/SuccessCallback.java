package com.bririvan.sdk.http;

/**
 * Told when an upload went through.
 */
public interface SuccessCallback {
    void onSuccess();
}
