/*
 * Bridges the HTTP client back to the requester. A response body is handed to the work executor as
 * a ResponseTask for parsing, while a failure goes straight to the listener with the client's own
 * code and message.
 */
package com.bririvan.sdk.banner;

import com.bririvan.sdk.http.HttpCallback;
import com.bririvan.sdk.listener.AdRequestCallback;
import com.bririvan.sdk.locator.ServiceLocator;

public class ResponseCallback implements HttpCallback {

    public final RequestTask task;

    public ResponseCallback(RequestTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(byte[] bytes) {
        ServiceLocator.getWorkExecutor().submit(new ResponseTask(ResponseCallback.this, bytes));
    }

    @Override
    public void onFailed(int code, String detailMsg) {
        AdRequestCallback listener = task.requester.listener;
        if (listener != null) {
            listener.onFailed(code, detailMsg);
        }
    }

}
