package com.meishu.sdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.meishu.sdk.core.AdSdk;

/** The SDK's own settings file: values that must outlive a run (such as the accepted act types). */
public final class FilePreferences {
    private static FilePreferences instance;
    private final SharedPreferences prefs;

    private FilePreferences(Context context) {
        prefs = context.getSharedPreferences("meishu_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized FilePreferences getInstance() {
        if (instance == null) {
            instance = new FilePreferences(AdSdk.getContext());
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
