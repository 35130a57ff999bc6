package com.bririvan.sdk.http;

/**
 * Callback of HttpClient. HttpClient calls onSuccess, which hands the bytes on to onResponse, so a
 * caller may override either name.
 */
public abstract class ResponseCallback implements HttpCallback {
    public void onSuccess(byte[] data) {
        onResponse(data);
    }

    @Override
    public void onResponse(byte[] data) {
    }

    @Override
    public void onFailed(int code, String msg) {
    }
}
