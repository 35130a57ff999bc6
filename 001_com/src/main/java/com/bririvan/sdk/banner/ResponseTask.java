/*
 * Carries a response body onto the work executor and passes it, with the originating task's
 * context, to the requester's parseResponse.
 */
package com.bririvan.sdk.banner;

public class ResponseTask implements Runnable {
    public final ResponseCallback callback;
    public final byte[] bytes;

    public ResponseTask(ResponseCallback callback, byte[] bytes) {
        this.callback = callback;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        callback.task.requester.parseResponse(callback.task.context, bytes);
    }

}
