package com.bririvan.sdk.util;

import android.content.Context;

import com.bririvan.sdk.config.ConfigImpl;

/**
 * Looks the SDK's resources up by name in the host app (the SDK ships no R); 0 when absent.
 */
public class ResourceUtils {
    public static int getLayoutId(Context context, String name) {
        return id(context, name, "layout");
    }

    public static int getIdId(String name) {
        return id(ConfigImpl.context, name, "id");
    }

    public static int getDrawableId(String name) {
        return id(ConfigImpl.context, name, "drawable");
    }

    public static int getStringId(String name) {
        return id(ConfigImpl.context, name, "string");
    }

    public static int getDimenId(String name) {
        return id(ConfigImpl.context, name, "dimen");
    }

    private static int id(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
