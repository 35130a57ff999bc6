package com.bririvan.sdk.download;

import android.content.Context;

import com.bririvan.sdk.http.OkHttpFactory;
import com.bririvan.sdk.j0.c;
import com.bririvan.sdk.j0.d;
import com.bririvan.sdk.j0.l;
import com.bririvan.sdk.j0.m;
import com.bririvan.sdk.util.LogUtils2;
import com.bririvan.sdk.util.PlatformUtils;
import com.bririvan.sdk.z.a0;
import com.bririvan.sdk.z.b0;
import com.bririvan.sdk.z.e;
import com.bririvan.sdk.z.f;
import com.bririvan.sdk.z.v;
import com.bririvan.sdk.z.x;
import com.bririvan.sdk.z.y;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Apk下载线程
 */
public class DownloadThread extends Thread {

    public List<String> downloadList;
    public String downUrl;
    public DownloadListener listener;
    public Context context;
    public File downloadFile;

    public DownloadThread(Context context, File downloadFile, String downUrl, List<String> downloadList, DownloadListener listener) {
        this.context = context;
        this.downloadFile = downloadFile;
        this.downUrl = downUrl;
        this.downloadList = downloadList;
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();
        try {
            if (downloadList != null) {
                downloadList.add(downUrl);
            }

            // 创建请求客户端
            v client = new v.b().a(new OkHttpFactory.LoggingInterceptor()).a();
            // 添加 User-Agent
            y request = new y.a().b(downUrl).a("User-Agent").a("User-Agent", PlatformUtils.getUserAgent(context)).a();
            // 创建网络请求
            v httpClient = client;
            x call = ((x) httpClient.a(request));
            call.a(new f() {
                @Override
                public void a(e call, IOException e) {
                    //下载失败
                    LogUtils2.logError("下载app失败: " + e.toString());
                    if (listener != null) {
                        listener.onFailed();
                    }
                }

                @Override
                public void a(e call, a0 response) throws IOException {
                    if (response == null) {
                        LogUtils2.logError("下载app失败,Response为空");
                        if (listener != null) {
                            listener.onFailed();
                        }
                        return;
                    }

                    if (!response.o()) {
                        LogUtils2.logError("下载app失败: " + response.p());
                        if (listener != null) {
                            listener.onFailed();
                        }
                        return;
                    }
                    b0 body = response.a();
                    long total = body.b();
                    long current = 0;
                    d sink = l.a(l.a(downloadFile));
                    com.bririvan.sdk.j0.e source = body.c();
                    c buffer = new c();
                    long len = 0;
                    if (listener != null) {
                        listener.onStart();
                        while ((len = source.b(buffer, (long) 1024 * 4)) != (-1)) {
                            ((m) sink).a(buffer, len);
                            current += len;
                            int progress = (int) ((current * 100) / total);
                            listener.onProgress(progress);
                        }
                        listener.onComplete();
                    }
                    ((m) sink).flush();
                    ((m) sink).close();
                }
            });
        } catch (Throwable e) {
            LogUtils2.logError("下载app异常: " + e);
            if (listener != null) {
                listener.onFailed();
            }
        }
    }
}
