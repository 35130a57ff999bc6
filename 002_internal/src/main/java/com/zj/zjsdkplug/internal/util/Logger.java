package com.zj.zjsdkplug.internal.util;

import android.util.Log;

/** The plug-in's log: every line is tagged "ZJPlug" and carries the caller's code prefix. */
public class Logger {
    public static final String TAG = "ZJPlug";

    public static void info(String code, String msg) {
        Log.i(TAG, code + " " + msg);
    }

    public static void debug(String code, String msg) {
        Log.d(TAG, code + " " + msg);
    }

    public static void warn(String code, String msg, Throwable t) {
        Log.w(TAG, code + " " + msg, t);
    }

    public static void error(String code, String msg, Throwable t) {
        Log.e(TAG, code + " " + msg, t);
    }

    public static void warn(String code, String msg) {
        Log.w(TAG, code + " " + msg);
    }
}
