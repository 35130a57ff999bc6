package com.seldenix.ssp.ad.manager;

import com.seldenix.ssp.ad.utils.AdLog;

/** Records the SDK's caught exceptions with a code (the ad server that took them can't be had: they go to the log). */
public final class ExceptionReporter {
    private static final ExceptionReporter INSTANCE = new ExceptionReporter();

    public static ExceptionReporter getInstance() {
        return INSTANCE;
    }

    public void report(String code, String message, Throwable e) {
        AdLog.error("ExceptionReporter", code + " " + message + (e == null ? "" : " " + e));
    }
}
