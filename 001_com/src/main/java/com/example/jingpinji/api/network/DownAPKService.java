/*
 * Downloads an update APK named by the "apk_url" and "apk_name" extras on a background thread into
 * the app's external Download directory. On the main thread it then opens the system installer and
 * stops the service. A start without a URL stops at once, and a failed download only stops. The
 * file is written under a ".part" name and renamed when complete, so the final name appears only
 * for a fully written body.
 */
package com.example.jingpinji.api.network;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载新版本安装包：intent 带 "apk_url"（下载地址）与 "apk_name"（文件名）。在后台线程把安装包下载到
 * 应用的外部 Download 目录，下载完成后经 FileProvider 打开安装界面并结束服务；下载失败只结束服务。
 */
public class DownAPKService extends Service {

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Set for the life of this service instance and never cleared, so only the first start with a
     * URL downloads.
     */
    private Thread download;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra("apk_url");
        if (url == null || url.isEmpty()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        if (download != null) {
            // 已在下载：不重复下载
            return START_NOT_STICKY;
        }
        String name = intent.getStringExtra("apk_name");
        // Without a usable name the file is "update.apk".
        File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name == null || name.isEmpty() ? "update.apk" : name);
        download = new Thread(() -> {
            boolean done = save(url, apk);
            // The result goes back to the main looper, where install and stopSelf run.
            main.post(() -> {
                if (done) {
                    install(apk);
                }
                stopSelf();
            });
        });
        download.start();
        return START_NOT_STICKY;
    }

    private static boolean save(String url, File apk) {
        File part = new File(apk.getPath() + ".part");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx status returns false before any .part file is created.
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return part.renameTo(apk);
        } catch (IOException | IllegalArgumentException e) {
            Log.e("DownAPKService", "download failed: " + url, e);
            part.delete();
            return false;
        }
    }

    private void install(File apk) {
        // The authority must match a FileProvider declared as <package>.fileprovider in the
        // manifest, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
        startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
