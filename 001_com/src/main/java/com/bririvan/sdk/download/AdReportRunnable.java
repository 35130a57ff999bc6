/*
 * Posted to the downloader's handler once the temp file has been renamed, it reports the
 * install-track event for the callback's ad using the downloader's context.
 */
package com.bririvan.sdk.download;

import com.bririvan.sdk.rtb.AdTrackReporter;

public class AdReportRunnable implements Runnable {
    public final ApkDownloadCallback callback;

    public AdReportRunnable(ApkDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AdTrackReporter.reportInstallTrack(
                callback.downloader.getContext(callback.downloader),
                callback.ad
        );
    }
}
