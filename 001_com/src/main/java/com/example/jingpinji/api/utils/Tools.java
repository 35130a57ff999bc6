/*
 * Static helpers that each work alone; the only shared state is lastBackTime, which exitBy2Click
 * reads and updates for every Activity that calls it.
 */
package com.example.jingpinji.api.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用工具：第三方应用是否安装、复制、灰色模式、日期与倒计时格式、双击退出。
 */
public class Tools {

    /**
     * Time of the last back press that showed the exit toast, in epoch milliseconds; 0 until the
     * first press.
     */
    private static long lastBackTime = 0L;

    /** 是否安装了指定包名的应用 */
    /**
     * Compares dotted versions part by part as numbers, so "1.10.0" is newer than "1.9.5"; a
     * missing part counts as 0. A part that is not a number throws.
     */
    public static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? Long.parseLong(x[i]) : 0;
            long q = i < y.length ? Long.parseLong(y[i]) : 0;
            // The first unequal part decides, so "2.0" and "2" compare equal (0 against a missing
            // part counted as 0).
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    public static boolean checkHasInstalledApp(Context context, String pkgName) {
        try {
            // Flags 0 asks only for basic info; NameNotFoundException means the package is not
            // visible as installed.
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeChatAppInstalled(Context context) {
        return checkHasInstalledApp(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        return checkHasInstalledApp(context, "com.tencent.mobileqq");
    }

    public static boolean checkAliPayInstalled(Context context) {
        return checkHasInstalledApp(context, "com.eg.android.AlipayGphone");
    }

    /** 复制到剪贴板 */
    public static void copy(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clipboard's primary clip with plain text labelled "text".
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** 按饱和度重绘整个控件（0 为黑白，用于纪念日的灰色页面） */
    public static void isSetAd(View view, float saturation) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(saturation);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        // A hardware layer draws the whole view, children included, through the saturation filter.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /** 当天日期，如 20240131 */
    public static String getCurDate() {
        // Uses the device clock and the default time zone to pick the day.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    /** 两秒内再按一次返回才退出 */
    public static void exitBy2Click(Activity activity) {
        long now = System.currentTimeMillis();
        // E.g. a press at 10000 ms stores 10000 and shows the toast; one at 11500 finishes the
        // Activity (1500 ≤ 2000); one at 12500 would instead show the toast again and restart the
        // window.
        if (now - lastBackTime > 2000) {
            lastBackTime = now;
            Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            activity.finish();
        }
    }

    /** 毫秒转 mm:ss */
    public static String secToTime2(long millis) {
        // Leftover milliseconds are dropped: 125999 ms is 125 s, giving "02:05". Minutes are not
        // capped, so one hour prints "60:00".
        long sec = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", sec / 60, sec % 60);
    }

    /** 毫秒转 mm分ss秒 */
    public static String secToTime3(long millis) {
        // Uses the same arithmetic as secToTime2, e.g. 125999 ms gives "02分05秒".
        long sec = millis / 1000;
        return String.format(Locale.CHINA, "%02d分%02d秒", sec / 60, sec % 60);
    }
}
