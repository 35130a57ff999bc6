/*
 * Watches for a package install that matches the ad's package name and, on the first match, sends
 * the ad's install tracking urls and unregisters itself. The constructor registers the receiver on
 * the given context right away, so a new instance starts listening with no further calls. A
 * registration failure is only logged.
 */
package com.bririvan.sdk.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bririvan.sdk.common.proto.DMAdsApi;
import com.bririvan.sdk.locator.ServiceLocator;
import com.bririvan.sdk.rtb.AdTrackReporter;
import com.bririvan.sdk.log.LogUtils2;

import java.util.List;

/**
 * apk安装监听广播
 */
public class InstallReceiver extends BroadcastReceiver {

    public Context context;
    public DMAdsApi.RTBAdsResponseInfo.Seat.Ad adData;
    public List<String> uploadUrls;

    public InstallReceiver(Context context, DMAdsApi.RTBAdsResponseInfo.Seat.Ad adData, List<String> uploadUrl) {
        try {
            this.context = context;
            this.adData = adData;
            //获取上报地址
            this.uploadUrls = uploadUrl;

            IntentFilter installFilter = new IntentFilter();
            installFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            // ACTION_PACKAGE_ADDED broadcasts carry a package: data Uri, so the filter needs the
            // package scheme to match them.
            installFilter.addDataScheme("package");
            this.context.registerReceiver(this, installFilter);
            LogUtils2.logInfo("======多盟->APP安装监听广播注册完成======");
        } catch (Throwable throwable) {
            LogUtils2.logError("多盟->APP安装监听广播注册异常 : " + throwable);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (context != null && intent != null && adData != null) {
                LogUtils2.logInfo("多盟->APP安装监听收到广播 : " + intent);
                String appName = intent.getDataString();
                // The data string has the form package:name, so the ad's package name is compared
                // with that prefix added. Broadcasts for other packages are ignored, and the
                // receiver stays registered.
                if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
                        && ("package:" + adData.getPackageName()).equals(appName)) {
                    LogUtils2.logInfo("多盟->APP安装广播监测到 " + adData.getAppName() + " ->已安装完成");
                    ServiceLocator.getDeviceUtils().onEvent("安装完成广播监听");
                    //上传安装完成检测
                    AdTrackReporter.sendInstallUrls(uploadUrls);
                    // Unregistering after the first match keeps the install urls from being sent
                    // again if the package is added later.
                    context.unregisterReceiver(this);
                }
            }
        } catch (Throwable throwable) {
            LogUtils2.logError("广播接收处理异常 : " + throwable);
        }
    }


}
