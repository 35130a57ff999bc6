/*
 * Produces the same shake prompt without layouts, with all work done inside create(). The object
 * is already animating and listening when it is returned, and the caller only places view into its
 * own hierarchy. size is taken in dp and converted to pixels, and every child's size and bottom
 * margin is a fixed fraction of that square. Detector thresholds follow ShakeDecorator's fallbacks
 * of 15.0, 25.0 and 2000.0, with the same scaling of operation time. After release(), pause() and
 * resume() no longer reach the sensors.
 */
package com.seldenix.ssp.ad.progress;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.bean.Shake;
import com.seldenix.ssp.ad.utils.AdLog;
import com.seldenix.ssp.ad.utils.SdkHelper;
import com.seldenix.ssp.ad.utils.ShakeDetector;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Builds the shake prompt in code rather than from layouts and exposes it as view. Registers
 * accelerometer and gyroscope listeners that call listener.onShake(). pause() and resume()
 * touch only the sensor side; release() also stops the repeating animation.
 */
public final class ShakeDecoratorNew {
    /**
     * Resolved detector thresholds; they stay null when setup() is skipped.
     */
    private Double acceleration;
    private Double rotationAngle;
    private Double operationTime;
    public ShakeDetector detector = null;
    public SensorManager sensorManager = null;
    public ShakeDetector.OnShakeListener detectorListener = null;
    public Context context;
    /**
     * Root of the built prompt; null for any style other than 1, 2 or 3.
     */
    public View view;
    /**
     * Edge length of the square prompt in pixels.
     */
    private int shakeSize;
    private Shake shakeParams;
    ShakeDecoratorListener listener;
    /**
     * Repeating wiggle started in the constructor; release() cancels and clears it.
     */
    private ScheduledFuture<?> shakeTask;

    public interface ShakeDecoratorListener {
        void onShake();
    }

    /**
     * Builds the square frame for the style, then starts the wiggle on the phone image and calls
     * setup(). An unknown style builds nothing, starts no timer and registers no sensors.
     */
    private ShakeDecoratorNew(Context context, int styleTye, int size, Shake shakeParams, ShakeDecoratorListener shakeDecoratorListener) {
        this.context = context;
        if (context == null) {
            AdLog.error("ADallianceLog", "ShakeDecoratorNew: context is null" );
            // Without a context, size is used as a pixel count.
            shakeSize = (int) size;
        }else {
            // Rounds dp to pixels: size 80 at density 2.0 gives 160.5, which is cast to 160.
            shakeSize = (int) (size * context.getResources().getDisplayMetrics().density + 0.5f);
        }
        this.shakeParams = shakeParams;
        this.listener = shakeDecoratorListener;
        switch (styleTye) {
            //黑色
            case 1:
                {
                    FrameLayout frameLayout = new FrameLayout(this.context);
                    // The frame is shakeSize on each side, and children are placed by
                    // bottom-anchored, horizontally centred margins.
                    frameLayout.setLayoutParams(new FrameLayout.LayoutParams(shakeSize, shakeSize));
                    ImageView backIv = new ImageView(this.context);
                    backIv.setImageResource(R.drawable.nmadssp_icon_shake_background);
                    backIv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                    ImageView shakeIv = new ImageView(this.context);
                    // The icon is a 43.5% square lifted 37% from the bottom; at shakeSize 160 it
                    // is 69 px wide with a 59 px margin.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (shakeSize * 0.435), (int) (shakeSize * 0.435));
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    layoutParams.bottomMargin = (int) (shakeSize * 0.37);
                    shakeIv.setLayoutParams(layoutParams);
                    shakeIv.setImageResource(R.drawable.nmadssp_icon_shake);
                    // The background is added first so the icon draws above it.
                    frameLayout.addView(backIv);
                    frameLayout.addView(shakeIv);
                    view = frameLayout;
                    startShakeAnimation(shakeIv);
                    setup();
                }
                break;
            //白色
            case 2:
                {
                    FrameLayout frameLayout = new FrameLayout(this.context);
                    frameLayout.setLayoutParams(new FrameLayout.LayoutParams(shakeSize, shakeSize));
                    ImageView shakeIv = new ImageView(this.context);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (shakeSize * 0.435), (int) (shakeSize * 0.435));
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    layoutParams.bottomMargin = (int) (shakeSize * 0.37);
                    shakeIv.setLayoutParams(layoutParams);
                    shakeIv.setImageResource(R.drawable.nmadssp_icon_shake);
                    TextView textView = new TextView(this.context);
                    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    textView.setTextColor(Color.WHITE);
                    textView.setText("摇一摇");
                    textView.setTextSize(12);
                    // The label shrinks with the pixel size: up to 180 gives 9, up to 240 gives
                    // 10, up to 300 gives 11, and anything larger keeps 12, all in sp. shakeSize
                    // 160 gives 9.
                    if (shakeSize <= 180) {
                        textView.setTextSize(9);
                    }else if (shakeSize <= 240) {
                        textView.setTextSize(10);
                    }else if (shakeSize <= 300) {
                        textView.setTextSize(11);
                    }
                    // The label sits 12% up, below the icon's 37% margin; at 160 px that is 19 px.
                    layoutParams2.bottomMargin = (int) (shakeSize * 0.12);
                    textView.setLayoutParams(layoutParams2);
                    frameLayout.addView(shakeIv);
                    frameLayout.addView(textView);
                    view = frameLayout;
                    startShakeAnimation(shakeIv);
                    setup();
                }
                break;
            case 3:
                {
                    FrameLayout frameLayout = new FrameLayout(this.context);
                    frameLayout.setLayoutParams(new FrameLayout.LayoutParams(shakeSize, shakeSize));
                    ImageView jtIv = new ImageView(this.context);
                    // The arrow is 74.6% wide, 25.9% tall and 54.5% up; at shakeSize 200 that is
                    // 149 by 51 px with a 109 px margin.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (shakeSize * 0.746), (int) (shakeSize * 0.259));
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    layoutParams.bottomMargin = (int) (shakeSize * 0.545);
                    jtIv.setLayoutParams(layoutParams);
                    jtIv.setImageResource(R.drawable.nmadssp_shake_arr);


                    ImageView shakeIv = new ImageView(this.context);
                    // The phone is 27.2% by 42.8% and 45.4% up, so its vertical span covers the
                    // arrow's; at 200 px it is 54 by 85 with a 90 px margin. This is the only
                    // animated image.
                    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams((int) (shakeSize * 0.272), (int) (shakeSize * 0.428));
                    layoutParams2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    layoutParams2.bottomMargin = (int) (shakeSize * 0.454);
                    shakeIv.setLayoutParams(layoutParams2);
                    shakeIv.setImageResource(R.drawable.nmadssp_shake_mobile);

                    ImageView txtIv = new ImageView(this.context);
                    // The text image is full width and 33.7% tall at the very bottom; added last,
                    // it draws above the others.
                    FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(shakeSize, (int) (shakeSize * 0.337));
                    layoutParams3.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    txtIv.setLayoutParams(layoutParams3);
                    txtIv.setImageResource(R.drawable.nmadssp_shake_white_text);
                    frameLayout.addView(jtIv);
                    frameLayout.addView(shakeIv);
                    frameLayout.addView(txtIv);
                    view = frameLayout;
                    startShakeAnimation(shakeIv);
                    setup();
                }
                break;
            // For an unknown style, view stays null and setup() never runs, so detector stays null
            // too.
            default:
                break;
        }
    }

    /**
     * Takes size in dp; the returned object is already animating and registered for sensors when
     * setup's inputs are present.
     */
    public static ShakeDecoratorNew create(Context context, int styleTye, int size, Shake shake, ShakeDecoratorListener shakeDecoratorListener) {
        return new ShakeDecoratorNew(context, styleTye, size, shake, shakeDecoratorListener);
    }

    private void startShakeAnimation(View view) {
        AnimationSet animationSet = createShakeAnimation();
        // The first wiggle runs after 400 ms, then every 1600 ms. Each run posts to the view so
        // the animation starts on its UI thread, and the 1200 ms set leaves a 400 ms rest between
        // runs.
        shakeTask = SdkHelper.getInstance().scheduler.scheduleAtFixedRate(() -> view.post(() -> view.startAnimation(animationSet)), 400, 1600, TimeUnit.MILLISECONDS);
    }

    /**
     * Registers one detector for both sensors only when context, shakeParams and listener are all
     * present. Otherwise it logs which is missing and leaves detector null, so pause(), resume()
     * and release() skip the sensor work.
     */
    private void setup() {
        if (context == null || shakeParams == null || listener == null) {
            AdLog.error("ADallianceLog", "ShakeDecoratorNew: context is null = " + (context == null ? "true" : "false")
                    + ", shakeParams is null = " + (shakeParams == null ? "true" : "false")
                    + ", shakeDecoratorListener is null = " + (listener == null ? "true" : "false")
            );
        } else {
            AdLog.debug("ADallianceLog", "ShakeDecoratorNew: shakeParams.acceleration = " + shakeParams.acceleration + ", shakeParams.rotationAngle = " + shakeParams.rotationAngle + ", shakeParams.operationTime = " + shakeParams.operationTime);

            acceleration = shakeParams.acceleration;
            if (acceleration == null) {
                acceleration = 15.0;
            }

            rotationAngle = shakeParams.rotationAngle;
            if (rotationAngle == null) {
                rotationAngle = 25.0;
            }

            operationTime = shakeParams.operationTime;
            if (operationTime == null) {
                operationTime = 2000.0;
            }else {
                // A supplied value is multiplied by 1000, so 2.5 becomes 2500.0; the 2000.0
                // fallback is not scaled.
                operationTime *= 1000.0;
            }

            // Wraps the listener so the detector's callback reaches onShake().
            detectorListener = new ShakeDetector.OnShakeListener() {
                @Override
                public final void onShakeDetected() {
                    listener.onShake();
                }
            };

            detector = new ShakeDetector(detectorListener, context, acceleration, rotationAngle, operationTime);
            sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.registerListener(detector, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(detector, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_NORMAL);
        }

    }


    /**
     * Marks the detector paused, then unregisters it from both sensors in one call; the wiggle
     * keeps running.
     */
    public final void pause() {
        if (detector != null) {
            detector.state = ShakeDetector.DETECTOR_STATE.PAUSE;
            if (sensorManager != null) {
                sensorManager.unregisterListener(detector);
            }
        }
    }

    public final void resume() {
        if (detector != null) {
            // Clears the detector's paused state before events resume, then registers again with
            // the same sensors and rate as setup().
            detector.resume();
            if (sensorManager != null) {
                sensorManager.registerListener(detector, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
                sensorManager.registerListener(detector, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    /**
     * Nulls detector and sensorManager, so later pause() or resume() calls do nothing. view is not
     * detached here.
     */
    public final void release() {
        if (shakeTask != null) {
            // cancel(false) does not interrupt a run already executing, but it stops all later
            // runs.
            shakeTask.cancel(false);
            shakeTask = null;
        }
        if (sensorManager != null && detector != null) {
            sensorManager.unregisterListener(detector);
            sensorManager = null;
            detector = null;
        }
    }


    /**
     * Same 1200 ms five-step wiggle about the centre: up to 20 degrees, three 300 ms swings
     * between plus and minus 20, then back to 0.
     */
    private static AnimationSet createShakeAnimation() {
        final Animation rotateAnimation = new RotateAnimation(0F, 20F, Animation.RELATIVE_TO_SELF, .5F, Animation.RELATIVE_TO_SELF, .5F);
        rotateAnimation.setDuration(150);
        rotateAnimation.setStartOffset(0);

        final Animation rotateAnimation2 = new RotateAnimation(20F, -20F, Animation.RELATIVE_TO_SELF, .5F, Animation.RELATIVE_TO_SELF, .5F);
        rotateAnimation2.setDuration(300);
        rotateAnimation2.setStartOffset(150);

        final Animation rotateAnimation3 = new RotateAnimation(-20F, 20F, Animation.RELATIVE_TO_SELF, .5F, Animation.RELATIVE_TO_SELF, .5F);
        rotateAnimation3.setDuration(300);
        rotateAnimation3.setStartOffset(450);

        final Animation rotateAnimation4 = new RotateAnimation(20F, -20F, Animation.RELATIVE_TO_SELF, .5F, Animation.RELATIVE_TO_SELF, .5F);
        rotateAnimation4.setDuration(300);
        rotateAnimation4.setStartOffset(750);

        final Animation rotateAnimation5 = new RotateAnimation(-20F, 0F, Animation.RELATIVE_TO_SELF, .5F, Animation.RELATIVE_TO_SELF, .5F);
        rotateAnimation5.setDuration(150);
        rotateAnimation5.setStartOffset(1050);

        final AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(rotateAnimation2);
        animationSet.addAnimation(rotateAnimation3);
        animationSet.addAnimation(rotateAnimation4);
        animationSet.addAnimation(rotateAnimation5);
        return animationSet;
    }
}
