package com.bririvan.sdk.http;

import java.io.File;

/**
 * Result of a file download. NetUtils calls onSuccess/onError, which hand on to the
 * onDownloadSuccess/onDownloadFail that callers write.
 */
public abstract class DownloadCallback {
    public void onSuccess(File file) {
        onDownloadSuccess(file);
    }

    public void onError(String msg) {
        onDownloadFail(msg);
    }

    public abstract void onDownloadSuccess(File file);

    public abstract void onDownloadFail(String msg);
}
