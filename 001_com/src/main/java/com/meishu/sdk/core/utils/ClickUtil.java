/*
 * Keeps the device's supported ad-interaction types as a bitmask of the ACT_ flags and maps
 * requested types onto what the device and server configuration allow. checkShakeAndTurn probes
 * the accelerometer, gravity and gyroscope sensors and caches them in static fields. It persists
 * the resulting bits under the "shake_act_type" preference and publishes them through DeviceUtil.
 * The query methods intersect a requested act_type with DeviceUtil's accepted types, so their
 * answers depend on what checkShakeAndTurn has written. getCurrentActType falls back to ACT_BUTTON
 * whenever no requested type survives filtering.
 */
package com.meishu.sdk.core.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.ad.AdType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClickUtil {
    private static final String TAG="ClickUtil";
    public static final int ACT_FULLSCREEN = 1;//点/全屏展示
    public static final int ACT_BUTTON = 2;//点/移动
    public static final int ACT_SHAKE = 4;//摇/移动
    public static final int ACT_TURN = 8;//翻转/移动
    public static final int ACT_DOUBLE_SHAKE = 64;//摇/移动 摇/静止
    public static final int ACT_UP_MOVE = 32;//上移
    public static final int ACT_ALL_MOVE = 128;//左右滑

    public static final int ACT_DOUBLE_TURN = 256;//翻转/移动 翻转/静止
    public static final int DEFAULT_SUPPORT_TYPE=ACT_FULLSCREEN|ACT_BUTTON|
            ACT_UP_MOVE|ACT_ALL_MOVE;
    public static final int ACT_SCORLL_CLICK=512;

    /**
     * Maps a combination of sensor flags to a shake type code; only the eight listed combinations
     * have entries. Example: ACT_SHAKE|ACT_TURN is 4|8 = 12, which maps to 3.
     */
    private final static Map<Integer, Integer> shakeTypeMap = new HashMap();

    static {
        shakeTypeMap.put(ACT_SHAKE, 1);
        shakeTypeMap.put(ACT_TURN, 2);
        shakeTypeMap.put(ACT_DOUBLE_SHAKE, 4);
        shakeTypeMap.put(ACT_DOUBLE_TURN, 6);
        shakeTypeMap.put(ACT_SHAKE|ACT_TURN, 3);
        shakeTypeMap.put(ACT_TURN|ACT_DOUBLE_SHAKE, 5);

        shakeTypeMap.put(ACT_DOUBLE_TURN | ACT_SHAKE, 7);
        shakeTypeMap.put(ACT_DOUBLE_TURN|ACT_DOUBLE_SHAKE, 8);

    }

    public static int getShakeType(int type) {
        // Drops every non-sensor bit before the lookup, so button or fullscreen bits do not change
        // the key. Example: 2|4|8 = 14 becomes 12.
        type = type & (ACT_SHAKE | ACT_TURN | ACT_DOUBLE_SHAKE | ACT_DOUBLE_TURN);
        try {
            // A combination with no entry, such as 0 or ACT_SHAKE|ACT_DOUBLE_SHAKE = 68, makes get
            // return null. Unboxing that null throws NullPointerException, which is caught below,
            // and the method returns 0.
            int shakeType = shakeTypeMap.get(type);
            return shakeType == 0 ? 4 :shakeType ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }
    public static boolean isTurnType(int act_type){
        // True only when the requested type asks for a turn variant that DeviceUtil also lists as
        // accepted.
        return (act_type&(ACT_TURN | ACT_DOUBLE_TURN)& DeviceUtil.getAccept_act_type())!=0;
    }
    public static boolean isShakeType(int act_type){
        return (act_type&(ACT_SHAKE | ACT_DOUBLE_SHAKE)& DeviceUtil.getAccept_act_type())!=0;
    }
    public static boolean isShakeOrTurn(int act_type){
        // Uses the non-short-circuit operator, so both checks always run; the result is the same
        // as with ||.
        return isTurnType(act_type)|isShakeType(act_type);
    }
    public static boolean isSupportType(int act_type,int adType) {
        // Every defined action flag except ACT_SCORLL_CLICK, which is added only for the FEED_MIX
        // ad type.
        int type=ACT_FULLSCREEN|ACT_BUTTON|ACT_SHAKE|ACT_DOUBLE_SHAKE|ACT_TURN|ACT_DOUBLE_TURN|ACT_ALL_MOVE|ACT_UP_MOVE;
        if(AdType.FEED_MIX.value()==adType){
            type |= ACT_SCORLL_CLICK;
        }
        // True if any single bit is requested, accepted and in the mask. For example, act_type 512
        // passes only for FEED_MIX and only if the accepted types include 512.
        return (DeviceUtil.getAccept_act_type()&act_type&type)!=0;
    }

    /**
     * Sensor handles cached across calls: mMagSensor holds the gyroscope, gravitySensor the
     * gravity sensor and sensor the accelerometer. A non-null handle is what later marks a type as
     * available.
     */
    private static Sensor mMagSensor;
    private static Sensor gravitySensor;
    private static Sensor sensor;
    private static SensorManager sensorManager;


    /**
     * 检查支持的摇一摇，翻转
     * 使用前检查是否已经获取过,写入文件
     */
    public static void checkShakeAndTurn(int adType) {
        try {
            // 摇一摇标志，检查设备是否支持某种类型
            int accept_act_type = FilePreferences.getInstance().getInt("shake_act_type", 0);
            try {
                if (AdSdk.adConfig() != null){
                    if (AdSdk.adConfig().getDisableSensorTypes() != null && (!AdSdk.adConfig().getDisableSensorTypes().isEmpty())){
                        List<Integer> disableSensorTypes = AdSdk.adConfig().getDisableSensorTypes();
                        // Without accelerometer or gravity, both shake types are removed and their
                        // handles cleared, so the availability checks below cannot add them back.
                        if ((disableSensorTypes.contains(Sensor.TYPE_ACCELEROMETER) || disableSensorTypes.contains(Sensor.TYPE_GRAVITY))){
                            sensor = null;
                            gravitySensor = null;
                            accept_act_type = accept_act_type & (~ACT_DOUBLE_SHAKE) & (~ACT_SHAKE);
                        }else {
                            // Both shake bits are already cached, so the sensor lookup is skipped.
                            if ((accept_act_type & ACT_SHAKE) == ACT_SHAKE && (accept_act_type & ACT_DOUBLE_SHAKE) == ACT_DOUBLE_SHAKE){

                            }else {
                                if (sensorManager == null){
                                    sensorManager = (SensorManager) AdSdk.getContext().getSystemService(Context.SENSOR_SERVICE);
                                }
                                if (gravitySensor == null){
                                    gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
                                }
                                if (sensor == null){
                                    sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                                }
                            }
                        }
                        if (disableSensorTypes.contains(Sensor.TYPE_GYROSCOPE)){
                            mMagSensor = null;
                            // Double shake also depends on the gyroscope, as the three-sensor
                            // check further down shows, so it is cleared here too.
                            accept_act_type = accept_act_type & (~ACT_TURN) & (~ACT_DOUBLE_TURN) & (~ACT_DOUBLE_SHAKE);
                        }else {
                            if ((accept_act_type & ACT_TURN) == ACT_TURN && (accept_act_type & ACT_DOUBLE_TURN) == ACT_DOUBLE_TURN ){

                            }else {
                                if (sensorManager == null){
                                    sensorManager = (SensorManager) AdSdk.getContext().getSystemService(Context.SENSOR_SERVICE);
                                }
                                if (mMagSensor == null){
                                    mMagSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                                }
                            }
                        }
                        try {
                            // The published value also sets the four non-sensor defaults, while
                            // the persisted value is stored without them.
                            DeviceUtil.setNewAccept_act_type(accept_act_type | ACT_FULLSCREEN | ACT_BUTTON | ACT_UP_MOVE | ACT_ALL_MOVE);
                            FilePreferences.getInstance().putInt("shake_act_type", accept_act_type);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }else {
                        // No server restrictions: if all four sensor bits are already cached,
                        // nothing needs probing and the method returns.
                        if (((accept_act_type & ACT_TURN) == ACT_TURN && (accept_act_type & ACT_DOUBLE_TURN) == ACT_DOUBLE_TURN )
                            &&((accept_act_type & ACT_SHAKE) == ACT_SHAKE && (accept_act_type & ACT_DOUBLE_SHAKE) == ACT_DOUBLE_SHAKE)){
                            return;
                        }
                        if (sensorManager == null){
                            sensorManager = (SensorManager) AdSdk.getContext().getSystemService(Context.SENSOR_SERVICE);
                        }
                        if (gravitySensor == null){
                            gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
                        }
                        if (sensor == null){
                            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                        }

                        if (mMagSensor == null){
                            mMagSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                        }
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            // Double shake is added only when all three sensors are present: gyroscope, gravity
            // and accelerometer.
            if (mMagSensor != null && gravitySensor != null && sensor != null){

                if((accept_act_type & ACT_DOUBLE_SHAKE) != ACT_DOUBLE_SHAKE){
                    accept_act_type |= ACT_DOUBLE_SHAKE;
                    try {
                        DeviceUtil.setAccept_act_type(accept_act_type);
                        FilePreferences.getInstance().putInt("shake_act_type", accept_act_type);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            if (mMagSensor != null){
                // The gyroscope alone enables both turn and double turn.
                if ((accept_act_type & ACT_TURN) != ACT_TURN || (accept_act_type & ACT_DOUBLE_TURN) != ACT_DOUBLE_TURN){
                    accept_act_type |= ACT_TURN | ACT_DOUBLE_TURN;
                    try {
                        DeviceUtil.setAccept_act_type(accept_act_type);
                        FilePreferences.getInstance().putInt("shake_act_type", accept_act_type);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

            }
            // Shake needs gravity and accelerometer. Each of these branches writes and persists
            // only when it adds a missing bit.
            if (gravitySensor != null && sensor != null){
                if ((accept_act_type & ACT_SHAKE) != ACT_SHAKE){
                    accept_act_type |= ACT_SHAKE;
                    try {
                        DeviceUtil.setAccept_act_type(accept_act_type);
                        FilePreferences.getInstance().putInt("shake_act_type", accept_act_type);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static int getCurrentActType(int act_type,int adType) {
        int currentType = act_type;
        // Example: act_type 266 (ACT_BUTTON|ACT_TURN|ACT_DOUBLE_TURN) becomes 2 when turn is not
        // supported.
        if (!DeviceUtil.isSupportTurn()){
            act_type = act_type & (~ACT_TURN) & (~ACT_DOUBLE_TURN);
            // A result of 0, or a negative one, falls back to ACT_BUTTON.
            if (act_type > 0){
                currentType = act_type;
            }else {
                currentType = ACT_BUTTON;
            }

        }else if ((act_type & ACT_DOUBLE_TURN) == ACT_DOUBLE_TURN && (act_type & ACT_TURN) == ACT_TURN){
            currentType = act_type & (~ACT_TURN);
        }
        if (!DeviceUtil.isSupportShake()){
            // Filters currentType, so the result of the turn step above carries into the shake
            // step.
            act_type = currentType & (~ACT_SHAKE) & (~ACT_DOUBLE_SHAKE);
            if (act_type > 0){
                currentType = act_type;
            }else {
                currentType = ACT_BUTTON;
            }
        }

        // Final check against the accepted types and the ad type's mask; anything unsupported
        // falls back to ACT_BUTTON.
        if (!isSupportType(currentType,adType)) {
            return ACT_BUTTON;
        }

        return currentType;
    }

    /**
     * 按服务端禁用的传感器去掉对应的交互类型
     * @param type 传送的act_type
     * @return 去掉被禁用类型后的act_type
     */
    public static int getSensorDisabled(int type) {
        // Applies the same removals as the server-config path of checkShakeAndTurn, but to a
        // requested type and without touching sensors or preferences. Example: 4|8|64 = 76 gives 4
        // with the gyroscope disabled, and 0 if the accelerometer is disabled as well.
        int act_type = type;
        if (AdSdk.adConfig() != null){
            if (AdSdk.adConfig().getDisableSensorTypes() != null && (!AdSdk.adConfig().getDisableSensorTypes().isEmpty())){
                List<Integer> disableSensorTypes = AdSdk.adConfig().getDisableSensorTypes();
                if (disableSensorTypes.contains(Sensor.TYPE_GYROSCOPE)){
                    // Built from the original type. The accelerometer step below then works on
                    // this result, so both removals add up.
                    act_type = type & (~ACT_TURN) & (~ACT_DOUBLE_TURN) & (~ACT_DOUBLE_SHAKE);
                }
                if ((disableSensorTypes.contains(Sensor.TYPE_ACCELEROMETER) || disableSensorTypes.contains(Sensor.TYPE_GRAVITY))){
                    act_type = act_type & (~ACT_DOUBLE_SHAKE) & (~ACT_SHAKE);
                }

            }

        }
        return act_type;
    }
}
