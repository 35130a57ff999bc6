package com.meishu.sdk.core.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.meishu.sdk.core.AdSdk;

/** What this device accepts of the ad interactions (ClickUtil's ACT_* bits) and which sensors it has. */
public final class DeviceUtil {
    private static int acceptActType;

    private DeviceUtil() {
    }

    public static int getAccept_act_type() {
        return acceptActType;
    }

    public static void setAccept_act_type(int type) {
        acceptActType = type;
    }

    /** A new set of accepted types, replacing the one before. */
    public static void setNewAccept_act_type(int type) {
        acceptActType = type;
    }

    /** Shaking needs an accelerometer. */
    public static boolean isSupportShake() {
        return hasSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /** Turning needs a gyroscope. */
    public static boolean isSupportTurn() {
        return hasSensor(Sensor.TYPE_GYROSCOPE);
    }

    private static boolean hasSensor(int type) {
        Context context = AdSdk.getContext();
        SensorManager sm = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sm != null && sm.getDefaultSensor(type) != null;
    }
}
