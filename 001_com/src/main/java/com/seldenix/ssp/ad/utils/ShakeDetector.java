/*
 * Turns accelerometer and gyroscope readings into one shake report. Readings count only while the
 * state is RUNNING. The first detection pauses the detector, and resume clears the accumulated
 * turn and starts counting again.
 */
package com.seldenix.ssp.ad.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Hears the accelerometer and the gyroscope: a movement of at least {@code acceleration} m/s²
 * (beyond gravity), or a turn of at least {@code rotationAngle} degrees within
 * {@code operationTime} ms, is a shake. It reports once, then pauses until resumed.
 */
public class ShakeDetector implements SensorEventListener {
    private static final float GRAVITY = 9.80665f;

    public enum DETECTOR_STATE { RUNNING, PAUSE }

    public interface OnShakeListener {
        void onShakeDetected();
    }

    public DETECTOR_STATE state = DETECTOR_STATE.RUNNING;
    private final OnShakeListener listener;
    private final double acceleration;
    private final double rotationAngle;
    private final double operationTime;
    private double turned;
    private long turnStart;
    private long lastGyro;

    public ShakeDetector(OnShakeListener listener, Context context, Double acceleration, Double rotationAngle, Double operationTime) {
        this.listener = listener;
        this.acceleration = acceleration;
        this.rotationAngle = rotationAngle;
        this.operationTime = operationTime;
    }

    public void resume() {
        turned = 0;
        lastGyro = 0;
        state = DETECTOR_STATE.RUNNING;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (state != DETECTOR_STATE.RUNNING) {
            return;
        }
        float[] v = event.values;
        // The reading's magnitude. For the accelerometer this includes gravity; for the gyroscope
        // it is the turn rate in radians per second.
        double size = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        // Event timestamps are in nanoseconds, and dividing by 1,000,000 gives milliseconds.
        long now = event.timestamp / 1_000_000L;
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // At rest the magnitude is about 9.81, so only the difference from gravity counts.
            // With a threshold of 5, a reading of 15.2 gives 5.39 and is a shake.
            if (Math.abs(size - GRAVITY) >= acceleration) {
                detected();
            }
        } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            // The first gyroscope reading after resume, or the first reading more than
            // operationTime ms after the window began, starts a new window. The angle already
            // accumulated is dropped.
            if (lastGyro == 0 || now - turnStart > operationTime) {
                turnStart = now;
                turned = 0;
            } else {
                // Rate in degrees per second times elapsed seconds. For example, 2 rad/s is about
                // 114.6°/s, and over 50 ms that adds about 5.7 degrees.
                turned += Math.toDegrees(size) * (now - lastGyro) / 1000.0;
            }
            lastGyro = now;
            if (turned >= rotationAngle) {
                detected();
            }
        }
    }

    private void detected() {
        // Pausing before notifying keeps readings that arrive during or after the callback from
        // reporting a second shake.
        state = DETECTOR_STATE.PAUSE;
        if (listener != null) {
            listener.onShakeDetected();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
