package com.bririvan.sdk.unionstore;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The boot uid (made once per install, at the SDK's first start) and the aggregation
 * configuration's version and effective time, kept in the SDK's preferences.
 */
public class BootUidUtils {
    private static final String PREFS = "dm_union_store";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void record(Context context) {
        if (!prefs(context).contains("boot_uid")) {
            prefs(context).edit().putString("boot_uid", UUID.randomUUID().toString()).apply();
        }
    }

    public static String getBootUid(Context context) {
        return prefs(context).getString("boot_uid", "");
    }

    public static String getConfigVersion(Context context) {
        return prefs(context).getString("config_version", "");
    }

    public static void setConfigVersion(Context context, String version) {
        prefs(context).edit().putString("config_version", version).apply();
    }

    public static long getEffectiveTime(Context context) {
        return prefs(context).getLong("effective_time", 0L);
    }

    public static void setEffectiveTime(Context context, long time) {
        prefs(context).edit().putLong("effective_time", time).apply();
    }

    /** The stored version took effect now. */
    public static void markConfigApplied(Context context) {
        setEffectiveTime(context, System.currentTimeMillis());
    }
}
