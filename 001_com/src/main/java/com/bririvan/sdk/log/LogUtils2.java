package com.bririvan.sdk.log;

import android.util.Log;

import com.bririvan.sdk.platform.DMAdSdk;

/**
 * 打印日志
 */
public class LogUtils2 {
    /**
     * Each method writes only while DMAdSdk config enables logging, under one shared tag with a
     * fixed prefix.
     */
    public static void debug(String info) {
        if (DMAdSdk.config().isShowLog()) {
            Log.d("DM_SDK_CHANNEL","快手渠道->" + info);
        }
    }

    public static void error(String info) {
        if (DMAdSdk.config().isShowLog()) {
            Log.e("DM_SDK_CHANNEL","快手渠道->" + info);
        }
    }

    public static void info(String info) {
        if (DMAdSdk.config().isShowLog()) {
            Log.i("DM_SDK_CHANNEL","快手渠道->" + info);
        }
    }
}
