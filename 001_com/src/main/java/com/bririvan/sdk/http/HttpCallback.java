package com.bririvan.sdk.http;

/**
 * Answer of an HTTP request as raw bytes.
 */
public interface HttpCallback {
    void onResponse(byte[] data);

    void onFailed(int code, String msg);
}
