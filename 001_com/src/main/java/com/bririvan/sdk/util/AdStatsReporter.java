/*
 * Keeps running totals of the SDK's own ad events in private preferences. Each record method adds
 * to one key, the getters read it back with 0 for missing keys, and clearStats wipes them all.
 */
package com.bririvan.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts of the SDK's own ads since the last heartbeat: requests, answers, shows (with the time
 * from answer to show) and clicks.
 */
public class AdStatsReporter {
    private static final String PREFS = "dm_ad_stats";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as 0, so the first add stores the value itself. apply() updates the
     * in-memory values at once and writes to disk asynchronously.
     */
    private static void add(Context context, String key, long value) {
        SharedPreferences p = prefs(context);
        p.edit().putLong(key, p.getLong(key, 0L) + value).apply();
    }

    public static void countRequest(Context context) {
        add(context, "request", 1);
    }

    public static void countResponse(Context context) {
        add(context, "response", 1);
    }

    public static void recordImpression(Context context) {
        add(context, "show", 1);
    }

    /**
     * The delay is a running sum of milliseconds and not an average. Shows after 200, 300 and 400
     * ms store 900, and dividing by getShowCount gives 300.
     */
    public static void recordImpressionDelay(Context context, long delay) {
        add(context, "delay", delay);
    }

    public static void recordClick(Context context) {
        add(context, "click", 1);
    }

    public static long getRequestCount(Context context) {
        return prefs(context).getLong("request", 0L);
    }

    /**
     * Reads the key that countResponse writes.
     */
    public static long getSuccessCount(Context context) {
        return prefs(context).getLong("response", 0L);
    }

    public static long getShowCount(Context context) {
        return prefs(context).getLong("show", 0L);
    }

    public static long getClickCount(Context context) {
        return prefs(context).getLong("click", 0L);
    }

    public static long getFillDelayTime(Context context) {
        return prefs(context).getLong("delay", 0L);
    }

    /**
     * Clears every key, delay total included, so all getters return 0 afterwards.
     */
    public static void clearStats(Context context) {
        prefs(context).edit().clear().apply();
    }
}
