/*
 * Carries DownloadThread events for an ad-driven download back to ApkDownloader, posting progress
 * and results to the downloader's handler, where the caller's optional listener is told. On
 * completion it reports event 5 and renames the temp file. It then posts the install report and
 * the success result, and opens the installer. Any failure goes through the downloader's shared
 * failure path.
 */
package com.bririvan.sdk.download;

import android.content.Intent;
import android.net.Uri;

import com.bririvan.sdk.common.proto.DMAdsApi;
import com.bririvan.sdk.rtb.AdTrackReporter;
import com.bririvan.sdk.util.FileUriUtils;
import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.util.PlatformUtils;

public class ApkDownloadCallback implements DownloadListener {
    public final ApkDownloader downloader;
    public final DownloadListener listener;
    public final DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad;
    public final String fileName;

    // Constructor
    public ApkDownloadCallback(ApkDownloader downloader, DownloadListener listener,
                        DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad, String fileName) {
        this.downloader = downloader;
        this.listener = listener;
        this.ad = ad;
        this.fileName = fileName;
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onProgress(int newProgress) {
        // Only a strictly higher percentage is stored and posted, so the many 4 KB reads that land
        // on the same percent cause one update. With an unknown content length every value is 0,
        // so nothing is ever posted.
        if (newProgress > downloader.getProgress(downloader)) {
            downloader.setProgress2(downloader, newProgress);
            downloader.post(new ProgressPoster(this));
        }
    }

    @Override
    public void onComplete() {
        try {
            LogUtils2.logInfo("apk下载完成,filePath= " + downloader.getApkFile(downloader).getAbsolutePath());
            AdTrackReporter.reportDownloadEvent(ad, 5);
            // 重命名文件并尝试安装
            if (downloader.renameTempFile(downloader)) {
                // Runs only after a successful rename, and the install Uri below must be built
                // after it because renameTempFile switches apkFile to the final .apk path.
                downloader.post(new AdReportRunnable(this));

                // 获取安装文件Uri
                Uri uri = FileUriUtils.getFileUri(downloader.getContext(downloader), downloader.getApkFile(downloader));
                LogUtils2.logDebug("文件名称修改完成, uri= " + uri);
                // Success is posted before the installer opens; if startActivity throws, the catch
                // posts a failure as well.
                downloader.postResult(downloader, true, uri, listener);

                // 创建并启动安装Intent
                Intent intent = PlatformUtils.createApkInstallIntent(uri);
                downloader.getContext(downloader).startActivity(intent);
            } else {
                LogUtils2.logError(fileName + " 重命名失败,安装失败");
                downloader.postResult(downloader, false, null, listener);
            }
        } catch (Throwable throwable) {
            // 异常处理：记录错误并标记安装失败
            LogUtils2.logError(downloader.getAppName(downloader) + "安装异常 : " + throwable);
            downloader.postResult(downloader, false, null, listener);
        }
    }


    @Override
    public void onFailed() {
        // Delegates to the shared failure path, which posts the failure and deletes whatever file
        // apkFile points to.
        downloader.handleFailure(downloader, listener);
    }

}
