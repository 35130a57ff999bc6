/*
 * Routes Tinker log calls to Android's Log at the matching level. The message goes through
 * String.format only when arguments are given, so a message without arguments is printed verbatim
 * even if it contains % signs.
 */
package com.example.xzwhot.shareutil;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

final class ShareTinkerLogPrinter implements TinkerLog.TinkerLogImp {

    ShareTinkerLogPrinter() {
    }

    @Override
    public void v(String tag, String msg, Object... obj) {
        String log = msg;
        // For example, msg "patch %s" with obj {"v2"} logs "patch v2", while an empty array logs
        // "patch %s" unchanged.
        if (obj != null && obj.length != 0) {
            log = String.format(msg, obj);
        }
        Log.v(tag, log);
    }

    @Override
    public void i(String tag, String msg, Object... obj) {
        String log = msg;
        if (obj != null && obj.length != 0) {
            log = String.format(msg, obj);
        }
        Log.i(tag, log);
    }

    @Override
    public void d(String tag, String msg, Object... obj) {
        String log = msg;
        if (obj != null && obj.length != 0) {
            log = String.format(msg, obj);
        }
        Log.d(tag, log);
    }

    @Override
    public void w(String tag, String msg, Object... obj) {
        String log = msg;
        if (obj != null && obj.length != 0) {
            log = String.format(msg, obj);
        }
        Log.w(tag, log);
    }

    @Override
    public void e(String tag, String msg, Object... obj) {
        String log = msg;
        if (obj != null && obj.length != 0) {
            log = String.format(msg, obj);
        }
        Log.e(tag, log);
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... params) {
        String log = format;
        if (params != null && params.length != 0) {
            log = String.format(format, params);
        }
        // Covers a null format with no params, so the output starts empty instead of with "null".
        if (log == null) {
            log = "";
        }
        // Two spaces separate the message from the full stack trace of tr, and the combined text
        // is logged at error level.
        log = log + "  " + Log.getStackTraceString(tr);
        Log.e(tag, log);
    }
}
