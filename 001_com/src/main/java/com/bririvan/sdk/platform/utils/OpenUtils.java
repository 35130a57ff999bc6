/*
 * Gives channel code small device and display helpers: dp and pixel conversion, screen size with
 * fallback defaults, activity and orientation checks, and device ids taken from PlatformUtils.
 * createChannelTracker turns a ChannelAdTracker into a UnionDspTracker protobuf message. It still
 * returns a message when reading the tracker fails partway.
 */
package com.bririvan.sdk.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.bririvan.sdk.common.proto.UnionConfig;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.util.PlatformUtils;

import java.lang.reflect.Method;

/**
 * api utils
 */
public class OpenUtils {

    /**
     * dip units into pixels
     *
     * @param context context
     * @param dpValue the dip unit value
     * @return the pixel unit value
     */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * change the pixel to dip unit
     *
     * @param pxValue the pixel value
     * @return the dip unit value
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // A density of zero or below is treated as 1 to avoid dividing by it; 100 px at density 3
        // gives 33.3 + 0.5, which the cast turns into 33.
        return (int) (pxValue / (scale <= 0 ? 1 : scale) + 0.5f);
    }

    /**
     * get the screen width
     *
     * @param context context
     * @return screen width pixel
     */
    public static int getScreenWidth(Context context) {
        // 720 is returned when the lookup fails, and also below API 14, where no branch sets the
        // width.
        int width = 720;
        try {
            WindowManager manager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= 17) {
                DisplayMetrics metrics = new DisplayMetrics();
                // getRealMetrics measures the full display, including the areas taken by system
                // bars.
                display.getRealMetrics(metrics);
                width = metrics.widthPixels;
            } else {
                if (Build.VERSION.SDK_INT >= 14) {
                    try {
                        // On API 14 to 16 the width comes from Display.getRawWidth through
                        // reflection, with getMetrics as the fallback if that call fails.
                        Method mGetRawW = Display.class.getMethod("getRawWidth");
                        width = (Integer) mGetRawW.invoke(display);
                    } catch (Throwable e) {
                        DisplayMetrics metrics = new DisplayMetrics();
                        display.getMetrics(metrics);
                        width = metrics.widthPixels;
                    }
                }
            }
        } catch (Throwable e) {
            LogUtils2.logError("");
        }
        return width;
    }

    /**
     * get the screen height
     *
     * @param context context
     * @return screen height pixel
     */
    public static int getScreenHeight(Context context) {
        // 1280 is the default in the same cases as the width's 720, and the branches below mirror
        // getScreenWidth.
        int height = 1280;
        try {
            WindowManager manager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= 17) {
                DisplayMetrics metrics = new DisplayMetrics();
                display.getRealMetrics(metrics);
                height = metrics.heightPixels;
            } else {
                if (Build.VERSION.SDK_INT >= 14) {
                    try {
                        Method mGetRawW = Display.class.getMethod("getRawHeight");
                        height = (Integer) mGetRawW.invoke(display);
                    } catch (Throwable e) {
                        DisplayMetrics metrics = new DisplayMetrics();
                        display.getMetrics(metrics);
                        height = metrics.heightPixels;
                    }
                }
            }
        } catch (Throwable e) {
            LogUtils2.logError("");
        }
        return height;
    }

    /**
     * 判断activity是否可用[是否销毁,finishing状态]
     *
     * @param activity activity
     * @return true activity存活
     */
    public static boolean checkActivity(final Activity activity) {
        boolean alive = false;
        // A destroyed activity and a finishing one both count as not alive, as does null.
        if (activity != null
                && !activity.isDestroyed()
                && !activity.isFinishing()) {
            alive = true;
        }
        return alive;
    }

    /**
     * 判断是否横竖屏
     *
     * @return true-竖屏；false-横屏
     */
    public static boolean isVertical(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        // Only ORIENTATION_PORTRAIT gives true; landscape and an undefined orientation both give
        // false.
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 转换渠道信息标准结构
     */
    public static UnionTracker.UnionDspTracker createChannelTracker(ChannelAdTracker channelAdTracker, String name) {
        UnionTracker.UnionDspTracker.Builder builder = UnionTracker.UnionDspTracker.newBuilder();
        try {
            // A null tracker, or a setter that throws partway, jumps to the catch. Fields set
            // before that point stay, the rest keep their protobuf defaults, and build still
            // returns a message.
            builder.setUnionDspId(channelAdTracker.getDspId());
            builder.setUnionAppid(channelAdTracker.getAppId());
            builder.setUnionAdZoneId(channelAdTracker.getChannelCodeId());
            // Bid mode and cost mode are both fixed to CPM, whatever the channel.
            builder.setBidMode(UnionTracker.CostMode.CPM);
            builder.setCostMode(UnionTracker.CostMode.CPM);
            builder.setBid(channelAdTracker.getBid());
            builder.setBidTs(channelAdTracker.getBidTs());
            // For the one DSP id named here the profit is always sent as 0; every other DSP id
            // sends the tracker's profit.
            if (channelAdTracker.getDspId() == UnionConfig.UnionDspId.UNION_DOMOB.getNumber()) {
                builder.setProfit(0);
            } else {
                builder.setProfit(channelAdTracker.getProfit());
            }
            if (channelAdTracker.getMaterial() != null) {
                builder.setMaterial(channelAdTracker.getMaterial());
            }
        } catch (Throwable e) {
            // The logging has its own try, so a failure while building the message text cannot
            // keep build from running.
            try {
                LogUtils2.logError(name + "渠道信息组装异常 : " + e.toString());
            } catch (Throwable ex) {
            }
        }
        return builder.build();
    }

    /**
     * 获取oaid
     */
    public static String getOAID(Context context) {
        return PlatformUtils.getOaid(context);
    }


    /**
     * 获取设备安卓id
     */
    public static String getAndroidId(Context context) {
        return PlatformUtils.getAndroidId(context);
    }

    /**
     * 获取设备IMEI
     */
    public static String getIMEI(Context context) {
        return PlatformUtils.getImei(context);
    }
}
