/*
 * Performs the HTTP download for ApkDownloader. run records the url in the shared in-progress list
 * and enqueues an OkHttp request, so the thread itself ends quickly and the transfer runs on an
 * OkHttp callback thread. The response body is streamed into the target file in 4 KB reads. The
 * listener gets onStart, then a percentage after each read, then onComplete once the file is
 * closed; every error path reports onFailed instead. Listener calls happen on that callback
 * thread, which is why ApkDownloader's listeners post their work to its handler.
 */
package com.bririvan.sdk.download;

import android.content.Context;

import com.bririvan.sdk.http.OkHttpFactory;
import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.util.PlatformUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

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
                // Added before the request is made; ApkDownloader.postResult removes it when the
                // result is delivered.
                downloadList.add(downUrl);
            }

            // 创建请求客户端
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new OkHttpFactory.LoggingInterceptor()).build();
            // 添加 User-Agent
            Request request = new Request.Builder().url(downUrl).removeHeader("User-Agent").addHeader("User-Agent", PlatformUtils.getUserAgent(context)).build();
            // 创建网络请求
            OkHttpClient httpClient = client;
            // The request carries the platform User-Agent in place of any default value.
            Call call = httpClient.newCall(request);
            // enqueue returns at once, so the outer catch only covers errors while building the
            // client or request, such as a malformed url.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    //下载失败
                    LogUtils2.logError("下载app失败: " + e.toString());
                    if (listener != null) {
                        listener.onFailed();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response == null) {
                        LogUtils2.logError("下载app失败,Response为空");
                        if (listener != null) {
                            listener.onFailed();
                        }
                        return;
                    }

                    if (!response.isSuccessful()) {
                        LogUtils2.logError("下载app失败: " + response.message());
                        // The unused response is closed before reporting so its connection is
                        // released.
                        response.close();
                        if (listener != null) {
                            listener.onFailed();
                        }
                        return;
                    }
                    ResponseBody body = response.body();
                    try {
                        // contentLength is -1 when the server sends no length, which keeps every
                        // reported percentage at 0 below.
                        long total = body.contentLength();
                        long current = 0;
                        BufferedSink sink = Okio.buffer(Okio.sink(downloadFile));
                        try {
                            BufferedSource source = body.source();
                            Buffer buffer = new Buffer();
                            long len = 0;
                            if (listener != null) {
                                // Called only after the file is opened for writing, so a failure
                                // to open the file reports onFailed without any onStart.
                                listener.onStart();
                            }
                            while ((len = source.read(buffer, (long) 1024 * 4)) != (-1)) {
                                sink.write(buffer, len);
                                current += len;
                                if (listener != null) {
                                    // Multiplying before dividing keeps whole-percent precision in
                                    // long arithmetic: 12,288 of 1,000,000 bytes gives 1,228,800 /
                                    // 1,000,000 = 1.
                                    int progress = total > 0 ? (int) ((current * 100) / total) : 0;
                                    listener.onProgress(progress);
                                }
                            }
                            sink.flush();
                        } finally {
                            // The sink is closed before onComplete, so the file is fully written
                            // when the listener renames it.
                            sink.close();
                        }
                        if (listener != null) {
                            listener.onComplete();
                        }
                    } catch (Throwable e) {
                        // Stream, file and listener errors land here alike, so a throw from a
                        // listener method is also reported as onFailed.
                        LogUtils2.logError("下载app异常: " + e);
                        if (listener != null) {
                            listener.onFailed();
                        }
                    } finally {
                        // Closes the body on every path once streaming has been attempted.
                        body.close();
                    }
                }
            });
        } catch (Throwable e) {
            // Reached only for errors before or during enqueue, such as a bad url or a failure
            // building the client.
            LogUtils2.logError("下载app异常: " + e);
            if (listener != null) {
                listener.onFailed();
            }
        }
    }
}
