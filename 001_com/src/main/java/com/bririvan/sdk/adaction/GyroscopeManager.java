package com.bririvan.sdk.adaction;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.bririvan.sdk.log.LogUtils2;

/**
 * ClassName : com.bririvan.sdk.adaction.GyroscopeManager
 * Description : 陀螺仪管理类
 */

public class GyroscopeManager extends Handler implements SensorEventListener {

    //最大最小灵敏度
    public static int MIN_SENSITIVITY = 1;
    public static int MAX_SENSITIVITY = 100;

    //默认的最大最小阈值
    public float highThreshold = 5.0f;
    public float lowThreshold = 0.1f;
    public SensorManager sensorManager;
    public ShakeListener listener;
    /**
     * This is static, so one shake suppresses further triggers on every instance until the 2000 ms
     * reset runs.
     */
    public static int triggerState = 0;//触发状态 0 未触发 1 已触发,2秒后复位为0

    //标签
    public String tag;

    /**
     * The Handler binds to the creating thread's looper, which runs the delayed reset. Events
     * arrive only after start().
     */
    public GyroscopeManager(Context context, int sensitivity,String tag ,ShakeListener listener) {

        //获取传感器
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // applySensitivity sets tag to this "默认" variant; the assignment below then restores the
        // plain tag.
        applySensitivity(sensitivity,tag+"默认");

        //回调接口
        this.listener = listener;

        this.tag = tag;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        try {
            if (listener != null) {
                // 获取 X、Y、Z 三轴的加速度（单位：米/秒^2）
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                //除以重力加速度,换算为单位g
                float _x = x / SensorManager.GRAVITY_EARTH;
                float _y = y / SensorManager.GRAVITY_EARTH;
                float _z = z / SensorManager.GRAVITY_EARTH;
                // The magnitude is in g and is about 1 at rest. A reading above highThreshold or
                // below lowThreshold counts as a shake, which includes near free fall.
                float force = (float) Math.sqrt(_x * _x + _y * _y + _z * _z);

                ///判断触发状态
                if (triggerState == 0) {
                    if (force >= highThreshold || force <= lowThreshold) {
                        // The state is raised before onShake so that events arriving during the
                        // callback and the next 2000 ms are ignored.
                        triggerState ++;
                        LogUtils2.logError(tag+"手机摇晃达到预设的灵敏度 : "+force);
                        listener.onShake();

                        //隔段时间才能继续触发
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setTriggerState(0);
                            }
                        }, 2000);
                    }
                }

            }else{
                LogUtils2.logError("陀螺仪回调为空,不处理陀螺仪摇动事件");
            }
        } catch (Throwable e) {
            LogUtils2.logError("陀螺仪监听发生异常 : " + e);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    //设置灵敏度
    public void applySensitivity(int sensitivity,String tag) {

        this.tag = tag;

        // The clamp keeps the ratio within 0..1, so both thresholds stay within their ranges.
        if(sensitivity < MIN_SENSITIVITY){
            sensitivity = MIN_SENSITIVITY;
        }else if(sensitivity > MAX_SENSITIVITY){
            sensitivity = MAX_SENSITIVITY;
        }
        // Sensitivity 1 gives high 5.0 and low about 0.1. Sensitivity 100 gives 1.05 and 0.95, a
        // narrow band around 1 g that triggers most easily. Sensitivity 50 gives about 3.05 and
        // 0.52.
        LogUtils2.logInfo(tag+ "设置的陀螺仪灵敏度 = " +sensitivity);

        //比例 = (最大灵敏度 - 灵敏度) / (最大灵敏度 - 最小灵敏度)
        //高阈值 = 比例 * (最大阈值 - 最小阈值) + 最小阈值
        this.highThreshold = 3.95f * (MAX_SENSITIVITY - sensitivity) / (MAX_SENSITIVITY - MIN_SENSITIVITY) + 1.05f;

        //低阈值 = 比例 * (最大阈值 - 最小阈值) + 最小阈值
        this.lowThreshold = -0.84999996f * (MAX_SENSITIVITY - sensitivity) / (MAX_SENSITIVITY - MIN_SENSITIVITY) + 0.95f;

        LogUtils2.logError(tag+"设置的摇晃阈值 = " +highThreshold+" , "+lowThreshold);
    }

    // 启动监听
    public void start() {
        if(sensorManager != null){
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    // 停止监听
    public void stop() {
        if(sensorManager != null){
            sensorManager.unregisterListener(this);
        }
    }

    //释放
    public void release(){
        // After release, start and stop do nothing, because the sensor manager is gone.
        if(sensorManager != null){
            sensorManager.unregisterListener(this);
        }
        if(sensorManager != null){
            sensorManager = null;
        }
    }

    // 摇晃回调接口
    public interface ShakeListener {
        void onShake();
    }

    /**
     * Returns the value just stored.
     */
    public static int setTriggerState(int triggerState) {
        GyroscopeManager.triggerState = triggerState;
        return triggerState;
    }
}
