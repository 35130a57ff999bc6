package com.bririvan.sdk.common.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.bririvan.sdk.common.proto.DMAdsApi;
import com.bririvan.sdk.config.ConfigImpl;
import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.util.PlatformUtils;

/**
 * The device facts the SDK sends with its requests, gathered at init and after a permission
 * request.
 */
public class DeviceUtils {
    public static String oaid = "";
    public static String oaidHash = "";
    private static final DeviceUtils INSTANCE = new DeviceUtils();
    private Context context;
    private DMAdsApi.Device device = DMAdsApi.Device.getDefaultInstance();

    public static DeviceUtils getInstance() {
        return INSTANCE;
    }

    public void collectInfo(Context context) {
        this.context = context.getApplicationContext();
        refreshDeviceInfo();
    }

    public void refreshDeviceInfo() {
        if (context == null) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        DMAdsApi.Device.Builder builder = DMAdsApi.Device.newBuilder()
                .setOs("Android")
                .setOsVersion(Build.VERSION.RELEASE)
                .setBrand(Build.BRAND)
                .setModel(Build.MODEL)
                .setOaid(oaid)
                .setOaidHash(oaidHash)
                .setScreenWidth(metrics.widthPixels)
                .setScreenHeight(metrics.heightPixels)
                .setUserAgent(PlatformUtils.getUserAgent(context));
        if (ConfigImpl.getInstance().isCanGetAndroidId()) {
            builder.setAndroidId(PlatformUtils.getAndroidId(context));
        }
        builder.setImei(PlatformUtils.getImei(context));
        device = builder.build();
    }

    /** An event seen on the device (e.g. an install the SDK watched for). */
    public void onEvent(String event) {
        LogUtils2.logInfo("设备事件 : " + event);
    }

    public DMAdsApi.Device getDeviceInfo() {
        return device;
    }

    /** Version of the phone maker's app store; none is known here. */
    public String getAppStoreVersion(Context context) {
        return "";
    }
}
