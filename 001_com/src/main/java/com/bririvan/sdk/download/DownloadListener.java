package com.bririvan.sdk.download;

/**
 * Progress of an APK download.
 */
public interface DownloadListener {
    void onStart();

    void onProgress(int progress);

    void onComplete();

    void onFailed();
}
