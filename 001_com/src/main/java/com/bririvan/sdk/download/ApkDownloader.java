/*
 * Downloads an APK into the cache apk directory, shows a progress notification and, once the file
 * is renamed from its .temp name, opens the install screen. Both startDownload overloads set the
 * instance fields before starting a DownloadThread: context, url, app name, progress, notification
 * id and file. A second download on the same instance therefore replaces the first one's state.
 * Thread callbacks come back through ApkDownloadCallback or an inner listener. Every result
 * funnels through postResult, which runs on this Handler's thread, clears the url from the static
 * in-progress list, informs the listener and rewrites the notification.
 */
package com.bririvan.sdk.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bririvan.sdk.common.proto.DMAdsApi;
import com.bririvan.sdk.rtb.AdTrackReporter;
import com.bririvan.sdk.util.CacheFileUtils;
import com.bririvan.sdk.util.FileUriUtils;
import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.util.PlatformUtils;
import com.bririvan.sdk.util.ResourceUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Apk 下载器
 */
public class ApkDownloader extends Handler {

    /**
     * Starts as the name.apk.temp path inside the apk directory and is replaced by the renamed
     * .apk file once renameTempFile succeeds, so later readers see the final file.
     */
    public File apkFile;
    public Context context;
    public String downloadUrl;
    public String appName;
    /**
     * Highest percentage seen for the current download; each startDownload resets it to 0, and
     * only the progress handlers raise it.
     */
    public int progress = 0;
    /**
     * Shared by all downloaders: DownloadThread adds the url when it runs, and postResult removes
     * it when a result is delivered.
     */
    public static List<String> downloadingUrls = new ArrayList<>();
    /**
     * Used as the notification channel id, the notification id and the PendingIntent request code,
     * so the progress, completion and install-click all address one notification.
     */
    public int notificationId;
    public NotificationCompat.Builder notificationBuilder;
    public NotificationManagerCompat notificationManager;

    /**
     * Static accessors that take the instance explicitly; ApkDownloadCallback, ProgressPoster and
     * AdReportRunnable reach the downloader's state through these.
     */
    public static int getProgress(ApkDownloader downloader) {
        return downloader.progress;
    }

    /**
     * Returns the value just stored, unchanged.
     */
    public static int setProgress2(ApkDownloader downloader, int progress) {
        downloader.progress = progress;
        return progress;
    }

    public static void handleFailure(ApkDownloader downloader, DownloadListener callback) {
        downloader.handleFailure(callback);
    }

    public static void postResult(ApkDownloader downloader, boolean success, Uri uri, DownloadListener callback) {
        downloader.postResult(success, uri, callback);
    }

    public static void updateProgress(ApkDownloader downloader, int progress) {
        downloader.updateProgress(progress);
    }

    public static File getApkFile(ApkDownloader downloader) {
        return downloader.apkFile;
    }

    public static boolean renameTempFile(ApkDownloader downloader) {
        return downloader.renameTempFile();
    }

    public static Context getContext(ApkDownloader downloader) {
        return downloader.context;
    }

    public static String getAppName(ApkDownloader downloader) {
        return downloader.appName;
    }

    /**
     * 开始下载
     *
     * @param context  上下文
     * @param downData 广告返回数据
     * @param callback 回调
     */
    public void startDownload(Context context, DMAdsApi.RTBAdsResponseInfo.Seat.Ad downData, DownloadListener callback) {
        try {
            this.context = context;
            String appName = downData.getAppName();
            downloadUrl = downData.getDownloadUrl();
            // An empty or missing name falls back to the current time in milliseconds as a decimal
            // string, so the file and channel names are never empty.
            this.appName = TextUtils.isEmpty(appName) ? "" + System.currentTimeMillis() : appName;
            progress = 0;
            String fileName = this.appName + ".apk.temp";
            // Set before createNotification, which uses it together with appName for the channel
            // and the notification.
            notificationId = PlatformUtils.getRandomInt(10000);
            //创建通知
            createNotification();

            LogUtils2.logInfo(fileName + " 开始下载,notificationId = " + notificationId);
            // The toast is shown and event 4 is reported before the file is resolved;
            // ApkDownloadCallback reports event 5 on completion.
            PlatformUtils.showToast(this.context, "开始下载");
            //上传下载开始
            AdTrackReporter.reportDownloadEvent(downData, 4);
            // Throws IOException when the app name escapes the apk directory, and the catch below
            // turns that into a failure result.
            apkFile = resolveApkFile(fileName);
            // The callback keeps a reference to this downloader so its events can post back to
            // this handler.
            new DownloadThread(this.context, apkFile, downloadUrl, downloadingUrls, new ApkDownloadCallback(this, callback, downData, fileName)).start();
        } catch (Throwable throwable) {
            LogUtils2.logError(appName + ".apk 下载异常 : " + throwable);
            handleFailure(callback);
        }
    }

    /**
     * Posts the failure first, then deletes whatever apkFile points to: the .temp file, or the
     * final .apk after a successful rename.
     */
    public final void handleFailure(DownloadListener callback) {
        //下载失败
        postResult(false, null, callback);
        //删除文件
        if (apkFile != null && apkFile.exists()) {
            apkFile.delete();
            LogUtils2.logError("app下载失败,文件已删除");
        }
    }

    /**
     * 开始下载
     *
     * @param context 上下文
     */
    public void startDownload(Context context, String name, String url) {
        // Same flow as the ad overload but with no tracking reports and no external listener, so
        // every result is posted with a null callback.
        try {
            this.context = context;
            downloadUrl = url;
            appName = TextUtils.isEmpty(name) ? "" + System.currentTimeMillis() : name;
            progress = 0;
            String fileName = appName + ".apk.temp";
            notificationId = PlatformUtils.getRandomInt(10000);
            //创建通知
            createNotification();

            LogUtils2.logInfo(fileName + " 开始下载,notificationId = " + notificationId);
            PlatformUtils.showToast(this.context, "开始下载");
            apkFile = resolveApkFile(fileName);
            new DownloadThread(this.context, apkFile, downloadUrl, downloadingUrls, new DownloadListener() {

                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int newProgress) {
                    // Same strictly-higher filter as ApkDownloadCallback. The posted Runnable
                    // reads the field when it runs, so it may show a later percentage than the one
                    // that triggered it.
                    if (newProgress > progress) {
                        progress = newProgress;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                updateProgress(progress);
                            }
                        });
                    }
                }

                @Override
                public void onComplete() {
                    try {
                        LogUtils2.logInfo("apk下载完成,filePath= " + apkFile.getAbsolutePath());
                        //重命名 尝试安装
                        if (renameTempFile()) {
                            // Built only after the rename succeeds, because apkFile is switched to
                            // the final path only then.
                            Uri uri = FileUriUtils.getFileUri(ApkDownloader.this.context, apkFile);
                            LogUtils2.logDebug("文件名称修改完成, uri= " + uri);
                            // There is no caller to inform here, so the result only updates the
                            // in-progress list and the notification.
                            postResult(true, uri, null);
                            Intent intent = PlatformUtils.createApkInstallIntent(uri);
                            ApkDownloader.this.context.startActivity(intent);
                        } else {
                            LogUtils2.logError(fileName + " 重命名失败,安装失败");
                            postResult(false, null, null);
                        }
                    } catch (Throwable throwable) {
                        LogUtils2.logError(appName + "安装异常 : " + throwable);
                        postResult(false, null, null);
                    }
                }

                @Override
                public void onFailed() {
                    // Also deletes the partial file through handleFailure.
                    handleFailure(null);
                }
            }).start();
        } catch (Throwable throwable) {
            LogUtils2.logError(appName + ".apk 下载异常 : " + throwable);
            handleFailure(null);
        }
    }

    /**
     * 在apk目录下解析文件，文件必须位于该目录内
     */
    private File resolveApkFile(String fileName) throws IOException {
        // Canonical paths resolve ".." segments and links, so the comparison below is made on real
        // locations rather than on the raw name.
        File apkDir = new File(CacheFileUtils.getApkDir(this.context), ".");
        File file = new File(CacheFileUtils.getApkDir(this.context), fileName);
        String basePath = apkDir.getCanonicalPath();
        // Without the trailing separator, a base ending in apk would also prefix a sibling
        // directory named apkx and let it pass.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        // Example: a file name of ../x.apk.temp canonicalizes to the parent of the apk directory,
        // fails this prefix test and throws.
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("非法文件名: " + fileName);
        }
        return file;
    }

    /**
     * 创建下载通知
     */
    public void createNotification() {
        try {

            // Channels exist only from API 26; each notification id gets its own low-importance
            // channel named after the app.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel channel = new NotificationChannel("" + notificationId,
                        appName, NotificationManager.IMPORTANCE_LOW);
                NotificationManager systemManager = context.getSystemService(NotificationManager.class);
                if (systemManager != null) {
                    systemManager.createNotificationChannel(channel);
                }
            }

            // The builder and manager are kept in fields so updateProgress and postResult can
            // rebuild and reissue this same notification. If something here throws before both are
            // set, those methods skip the notification.
            notificationBuilder = new NotificationCompat.Builder(context, "" + notificationId)
                    .setSmallIcon(ResourceUtils.getDrawableId("dm_ads_image_download_small_icon"))
                    .setContentTitle(appName)
                    .setContentText("准备下载")
                    .setProgress(100, 0, false)
                    .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                    .setPriority(NotificationCompat.PRIORITY_MAX);
            notificationManager = NotificationManagerCompat.from(context);
            notificationManager.notify(notificationId, notificationBuilder.build());
        } catch (Throwable throwable) {
            LogUtils2.logError("下载通知创建异常: " + throwable);
        }
    }

    /**
     * 更新下载进度
     */
    public final void updateProgress(int progress) {
        // Does nothing unless createNotification set both fields.
        if (notificationManager != null && notificationBuilder != null) {
            notificationBuilder.setContentText("已下载 " + progress + "%")
                    .setProgress(100, progress, false);
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    public final void postResult(boolean success, Uri uri, DownloadListener callback) {
        // Posting keeps the listener callbacks and notification updates on this handler's thread,
        // whichever thread reported the result.
        post(new Runnable() {
            @Override
            public void run() {
                if (downloadingUrls != null) {
                    // The url is dropped on every outcome, so the shared list holds only downloads
                    // that have not yet delivered a result.
                    downloadingUrls.remove(downloadUrl);
                }
                if (callback != null) {
                    if (success) {
                        callback.onComplete();
                    } else {
                        callback.onFailed();
                    }
                }

                // 确保通知不为空
                if (notificationBuilder == null || notificationManager == null) {
                    // The listener has already been told above, so a missing notification stops
                    // only the notification update.
                    LogUtils2.logError("通知为空,无法设置下载完成状态");
                    return;
                }

                // Failure text is the default; both outcomes end with the bar filled to 100 of
                // 100.
                String content = "下载失败，请稍后重试";
                if (success) {
                    content = context.getResources().getString(ResourceUtils.getStringId("dm_ads_download_finish"));
                    // A success with a null Uri keeps the plain finish text and gets no click
                    // action.
                    if (context != null && uri != null) {
                        // 获取安装 Intent
                        Intent intent = PlatformUtils.createApkInstallIntent(uri);

                        // 根据 Android 版本设置 PendingIntent 标志
                        int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT;
                        // ONE_SHOT lets the install intent fire once, and CANCEL_CURRENT replaces
                        // any earlier PendingIntent with the same request code; FLAG_IMMUTABLE is
                        // added from API 23.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            flags |= PendingIntent.FLAG_IMMUTABLE;
                        }

                        // 创建 PendingIntent
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, flags);

                        // 设置通知内容
                        notificationBuilder.setContentIntent(pendingIntent)
                                .setAutoCancel(true);

                        // 替换为获取到的字符串
                        content = context.getResources().getString(ResourceUtils.getStringId("dm_ads_download_finish_click_install"));
                    }
                }
                // 设置最终进度条状态
                notificationBuilder.setContentText(content)
                        .setProgress(100, 100, false);

                // 关键代码：使用 notificationId 更新通知，不创建新通知
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
        });
    }

    /**
     * 重命名临时文件
     */
    public final boolean renameTempFile() {
        // A null file returns false; a path without the .temp suffix is treated as already renamed
        // and returns true.
        if (apkFile != null) {
            String filePath = apkFile.getAbsolutePath();
            //重命名
            if (filePath.endsWith(".temp")) {
                // Example: /dir/App.apk.temp becomes /dir/App.apk.
                String newFilePath = filePath.substring(0, filePath.length() - ".temp".length());
                File newFile = new File(newFilePath);
                boolean result = apkFile.renameTo(newFile);
                LogUtils2.logDebug(apkFile.getName() + " 重命名结果: " + result);
                // Only a confirmed rename moves apkFile to the new path; otherwise apkFile keeps
                // pointing at the temp file.
                if (result && newFile.exists()) {
                    apkFile = newFile;
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
