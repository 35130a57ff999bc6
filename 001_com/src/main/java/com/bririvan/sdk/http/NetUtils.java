/*
 * Answers whether the device has an active network, and downloads a file into one created by
 * CacheFileUtils. isNetworkAvailable is the gate that each HttpClient request passes first.
 * downloadFile fetches the bytes with a GET through the client from ServiceLocator and writes them
 * on the work executor. It then renames the file to drop its .download suffix before handing it to
 * the DownloadCallback.
 */
package com.bririvan.sdk.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.bririvan.sdk.locator.ServiceLocator;
import com.bririvan.sdk.util.CacheFileUtils;
import com.bririvan.sdk.log.LogUtils2;

import java.io.File;
import java.io.FileOutputStream;

public class NetUtils {

    /**
     * 检测网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean available = false;
        // Any throwable, such as one caused by a null context, yields false, so a lookup error
        // reads as no network.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // From API 23 the active network counts only when it has one of the four
                // transports checked below; this does not test whether the network reaches the
                // internet. Older releases fall back to NetworkInfo.isConnected.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Network activeNetwork = connectivityManager.getActiveNetwork();
                    if (activeNetwork != null) {
                        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                        if (networkCapabilities != null) {
                            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                                available = true;
                            }
                        }
                    }
                } else {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null) {
                        available = networkInfo.isConnected();
                    }
                }
            }
        } catch (Throwable e) {
            LogUtils2.logError("" + e);
        }
        return available;
    }

    /**
     * 下载文件视频
     */
    public static void downloadFile(Context context, String url, final DownloadCallback callback) {
        ServiceLocator.getHttpClient().get(url, new ResponseCallback() {
            @Override
            public void onSuccess(byte[] bytes) {
                // Writing and renaming run on the work executor, not on the thread that called
                // onSuccess.
                ServiceLocator.getWorkExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //创建用于缓存的Video
                            File videoFile = CacheFileUtils.createVideoFile(context, url);
                            FileOutputStream fileOutputStream = new FileOutputStream(videoFile);
                            fileOutputStream.write(bytes);
                            fileOutputStream.close();
                            String name = videoFile.getName();
                            if (!TextUtils.isEmpty(name)) {
                                // Cuts the last nine characters, the length of ".download", so
                                // abc.mp4.download becomes abc.mp4. A name shorter than that makes
                                // substring throw, and the catch reports it through onError.
                                String replaceName = name.substring(0, name.length() - ".download".length());
                                File realFile = new File(videoFile.getParentFile(), replaceName);
                                boolean result = videoFile.renameTo(realFile);
                                // If the rename fails, the .download file is kept and is still
                                // passed to onSuccess.
                                if (result)
                                    videoFile = realFile;
                            }
                            callback.onSuccess(videoFile);
                        } catch (Throwable e) {
                            callback.onError("" + e.toString());
                        }
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                // Only the message reaches onError; the failure code is dropped.
                callback.onError("下载视频失败," + msg);
            }
        });

    }

}
