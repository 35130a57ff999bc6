/*
 * Runs on the downloader's handler. It reads the progress value current at run time and passes it
 * first to the caller's listener, if any, then to the notification.
 */
package com.bririvan.sdk.download;

public class ProgressPoster implements Runnable {
    public final ApkDownloadCallback callback;

    public ProgressPoster(ApkDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // 回调用户设置的监听器
        if (callback.listener != null) {
            callback.listener.onProgress(callback.downloader.getProgress(callback.downloader));
        }

        // 更新通知栏进度
        callback.downloader.updateProgress(callback.downloader, callback.downloader.getProgress(callback.downloader));
    }
}
