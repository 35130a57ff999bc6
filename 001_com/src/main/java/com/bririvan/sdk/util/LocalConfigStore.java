/*
 * Keeps SDK settings and the device ids the app supplies in a private SharedPreferences file, as
 * strings plus one long. PlatformUtils reads the imei, oaid and android_id keys directly from the
 * same file name. Every write goes through apply(), so the new value can be read at once while the
 * disk write finishes in the background.
 */
package com.bririvan.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK configuration's version and effective time, the WeChat app id, and the device ids the
 * app handed in, kept in the SDK's preferences.
 */
public class LocalConfigStore {
    private static final String PREFS = "dm_local_config";

    /**
     * Going through the application context means every caller, Activity or not, opens the same
     * preferences file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getConfigVersion(Context context) {
        return prefs(context).getString("config_version", "");
    }

    public static void saveConfigVersion(Context context, String version) {
        put(context, "config_version", version);
    }

    /**
     * Shares the config_version key with saveConfigVersion and stores the number as text, so a
     * code of 42 reads back from getConfigVersion as "42".
     */
    public static void saveConfigVersionCode(Context context, long versionCode) {
        put(context, "config_version", String.valueOf(versionCode));
    }

    /**
     * 0 until refreshConfigTime has run once.
     */
    public static long getEffectiveTime(Context context) {
        return prefs(context).getLong("effective_time", 0L);
    }

    public static void refreshConfigTime(Context context) {
        prefs(context).edit().putLong("effective_time", System.currentTimeMillis()).apply();
    }

    public static String getWxAppId(Context context) {
        return prefs(context).getString("wx_app_id", "");
    }

    public static void saveWxAppId(Context context, String wxAppId) {
        put(context, "wx_app_id", wxAppId);
    }

    public static void saveImei(Context context, String imei) {
        put(context, "imei", imei);
    }

    public static void saveOaid(Context context, String oaid) {
        put(context, "oaid", oaid);
    }

    public static void saveAndroidId(Context context, String androidId) {
        put(context, "android_id", androidId);
    }
}
