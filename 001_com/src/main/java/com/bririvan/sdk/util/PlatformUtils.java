/*
 * Static helpers used across the SDK for app and device facts, dates, views, intents, streams and
 * bid prices; apart from one shared Random, none keeps state. Device ids come from the system
 * where possible and otherwise from the dm_local_config preferences that LocalConfigStore fills.
 */
package com.bririvan.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The SDK's helpers for the device, the app, views, streams, dates and prices.
 */
public class PlatformUtils {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final Random RANDOM = new Random();

    /** The bid price after the profit rate (a percentage) is kept back. */
    public static long calcPriceAfterMargin(long priceOrigin, float margin) {
        // Computed in float and truncated toward zero: a price of 1000 with margin 15 gives 1000 *
        // 85 / 100 = 850.
        return (long) (priceOrigin * (100 - margin) / 100);
    }

    /** For "com.bririvan.sdk.channel.gdt.ChannelImpl" this gives "gdt". */
    public static String getChannelName(String className) {
        String[] parts = className.split("\\.");
        // A name with no dot comes back unchanged.
        return parts.length >= 2 ? parts[parts.length - 2] : className;
    }

    public static String generateUuid() {
        // 32 hex characters: the UUID without its dashes.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** 1..bound, evenly. */
    public static int getRandomInt(int bound) {
        // bound must be positive, or nextInt throws IllegalArgumentException. For bound 3 the
        // result is 1, 2 or 3.
        return RANDOM.nextInt(bound) + 1;
    }

    public static String formatDateTime(long time) {
        // Builds a new formatter on each call, so concurrent calls share no SimpleDateFormat.
        // Output uses the device's default time zone.
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date(time));
    }

    public static String getCurrentDateTime() {
        return formatDateTime(System.currentTimeMillis());
    }

    public static long parseDateTime(String text) throws java.text.ParseException {
        // Text that does not match "yyyy-MM-dd HH:mm:ss" throws ParseException instead of
        // returning a value.
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(text).getTime();
    }

    /**
     * Any lookup failure, a missing meta-data bundle or a missing key gives "". Non-string values
     * such as numbers come back as their String.valueOf text.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLanguage2(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    public static String getUserAgent(Context context) {
        // The context is not used. The JVM http.agent property is read, with "Android" when it is
        // unset.
        String agent = System.getProperty("http.agent");
        return agent == null ? "Android" : agent;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The stored id is used only when the system returns null.
        return id == null ? stored(context, "android_id") : id;
    }

    /** What the app handed in (the SDK reads no phone state itself). */
    public static String getImei(Context context) {
        return stored(context, "imei");
    }

    public static String getOaid(Context context) {
        return stored(context, "oaid");
    }

    /**
     * Same file name as LocalConfigStore.PREFS, so values saved there are found here. A missing
     * key gives "".
     */
    private static String stored(Context context, String key) {
        return context.getSharedPreferences("dm_local_config", Context.MODE_PRIVATE).getString(key, "");
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform has no such dimension resource.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void applyAlphaTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static Intent createApkInstallIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static Bundle mapToBundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // String.valueOf turns a null value into the text "null" rather than skipping the
                // key.
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return bundle;
    }

    /** Widens the view's touch area by px on each side, through its parent. */
    public static void expandTouchArea(final View view, final int px) {
        // Posting to the parent defers the work until after a layout pass, when getHitRect
        // reflects the view's real position. Without a parent nothing happens.
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                // A negative inset grows the rectangle outward, for example 10 px wider on every
                // side.
                rect.inset(-px, -px);
                // A parent holds one TouchDelegate, so calling this for two children of the same
                // parent keeps only the later one.
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    public static void expandTouchAreaDefault(View view) {
        // 10 dp in pixels: on a density-3 screen that is 30 px.
        expandTouchArea(view, (int) (10 * view.getResources().getDisplayMetrics().density));
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void setViewGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void setViewVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static byte[] readStreamBytes(InputStream in) throws IOException {
        // try-with-resources closes the caller's stream whether reading ends normally or throws.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    public static String readStreamAsString(InputStream in) throws IOException {
        return new String(readStreamBytes(in), StandardCharsets.UTF_8);
    }
}
