/*
 * Puts a shake prompt into a host container and turns device shakes into callbacks. attach() reads
 * fields the caller has already filled in. It inflates one of three layouts chosen by style, binds
 * each visible part to a ShakeActionListener method and adds the result to container. Then,
 * whether or not the view loaded, it builds a ShakeDetector from shakeParams and registers it for
 * accelerometer and gyroscope events, forwarding each detection to listener.onShake(). Styles 1
 * and 2 replay a short wiggle from a shared scheduler thread, while style 3 runs a once-a-second
 * main-thread tick that reveals the icon and later swaps it for a toast.
 */
package com.seldenix.ssp.ad.progress;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.bean.Shake;
import com.seldenix.ssp.ad.manager.ExceptionReporter;
import com.seldenix.ssp.ad.utils.AdLog;
import com.seldenix.ssp.ad.utils.SdkHelper;
import com.seldenix.ssp.ad.utils.ShakeDetector;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Instances come only through the package-private byte constructor, which InstanceHolder uses;
 * every setting is then written straight into the public fields before attach().
 */
public final class ShakeDecorator {
    /**
     * Picks the layout in attach(): 1, 2 or 3. Any other value logs an error, leaves shakeView
     * null and adds nothing to the container.
     */
    public int style;
    public Shake shakeParams;
    public ShakeListener listener;
    public ShakeActionListener actionListener;
    public boolean started = false;
    /**
     * Created only for style 3, where it drives the per-second reveal sequence; the detach
     * listener clears its queued messages.
     */
    public Handler handler;
    public Context context;
    public ShakeDetector detector;
    public SensorManager sensorManager;
    public ShakeDetector.OnShakeListener detectorListener;
    /**
     * Counts style 3 handler ticks. It starts at zero in the constructor and only ever increments,
     * so the reveal and the toast are tied to its 3rd and 6th values.
     */
    volatile AtomicInteger showCounter;
    ImageView bodyView;
    private ImageView textView;
    ImageView backgroundView;
    ImageView toastView;
    private View shakeView;
    public ViewGroup container;
    /**
     * Repeating wiggle for styles 1 and 2; it stays null in style 3 and when the images are
     * missing.
     */
    private ScheduledFuture<?> shakeTask;
    /**
     * The three detector thresholds, resolved in attach() from shakeParams with fallback values
     * when a field is null.
     */
    private Double acceleration;
    private Double operationTime;
    private Double rotationAngle;

    /**
     * Marker-argument constructor that lets package code such as InstanceHolder reach the private
     * one.
     */
    ShakeDecorator(byte unused) {
        this();
    }

    /**
     * Starts with no detector or sensor manager; attach() creates both only when its sensor
     * preconditions hold.
     */
    private ShakeDecorator() {
        this.started = false;
        this.detector = null;
        this.sensorManager = null;
        this.detectorListener = null;
        this.showCounter = new AtomicInteger(0);
    }

    /**
     * Runs two independent halves: view loading, which needs container, and sensor registration,
     * which needs context, shakeParams and listener. A failure in either half does not stop the
     * other. Exceptions thrown while inflating or wiring are caught, logged and reported, and the
     * code carries on with whatever had been assigned by then.
     */
    public static void attach(ShakeDecorator shakeDecorator) {
        // a missing inflated view skips attaching and goes straight to the sensor setup
        loadView:
        if (shakeDecorator.container == null) {
            AdLog.error("ADallianceLog", "ShakeDecorator: containerView is null");
        } else {
            AdLog.debug((Object) "ADallianceLog", "ShakeDecorator: start load sixElement view");
            try {
                // Each style inflates its layout with no parent, so the root gets layout params
                // only when container.addView runs below.
                switch (shakeDecorator.style) {
                    case 1:
                        shakeDecorator.shakeView = LayoutInflater.from(shakeDecorator.context).inflate(R.layout.layout_nmssp_style_shake_black, null, false);
                        if (shakeDecorator.shakeView == null) {
                            AdLog.error("ADallianceLog", "ShakeDecorator: shake view is null");
                            break loadView;
                        } else {
                            shakeDecorator.bodyView = shakeDecorator.shakeView.findViewById(R.id.xml_shake_iv_body);
                            shakeDecorator.backgroundView = shakeDecorator.shakeView.findViewById(R.id.xml_shake_iv_background);
                            // If either image is missing, the view is still added below, but it
                            // has no wiggle and no icon click handling.
                            if (shakeDecorator.bodyView != null && shakeDecorator.backgroundView != null) {
                                shakeDecorator.bodyView.setImageResource(R.drawable.nmadssp_icon_shake);
                                shakeDecorator.backgroundView.setImageResource(R.drawable.nmadssp_icon_shake_background);
                                final AnimationSet animationSet = createShakeAnimation();
                                // The first wiggle runs after 400 ms and then every 1600 ms. The
                                // set lasts 1200 ms, so each run ends 400 ms before the next. The
                                // scheduler thread only posts, and startAnimation runs on the
                                // view's UI thread. The same AnimationSet object is restarted each
                                // time.
                                shakeDecorator.shakeTask = SdkHelper.getInstance().scheduler.scheduleAtFixedRate(() -> shakeDecorator.bodyView.post(() -> shakeDecorator.bodyView.startAnimation(animationSet)), 400, 1600, TimeUnit.MILLISECONDS);
                                shakeDecorator.bodyView.setOnClickListener(view -> shakeDecorator.actionListener.onIconClick());
                                shakeDecorator.backgroundView.setOnClickListener(view -> shakeDecorator.actionListener.onIconClick());
                            }
                            break;
                        }
                    case 2:
                        shakeDecorator.shakeView = LayoutInflater.from(shakeDecorator.context).inflate(R.layout.layout_nmssp_style_shake_white, null, false);
                        if (shakeDecorator.shakeView == null) {
                            AdLog.error("ADallianceLog", "ShakeDecorator: shake view is null");
                            break loadView;
                        } else {
                            shakeDecorator.bodyView = shakeDecorator.shakeView.findViewById(R.id.xml_shake_iv_body);
                            shakeDecorator.backgroundView = shakeDecorator.shakeView.findViewById(R.id.xml_shake_iv_background);
                            shakeDecorator.textView = shakeDecorator.shakeView.findViewById(R.id.xml_shake_iv_text);
                            // Style 2 needs all three images; if any is missing, nothing is bound
                            // and the bare view is still added.
                            if (shakeDecorator.bodyView == null || shakeDecorator.backgroundView == null || shakeDecorator.textView == null) {
                                break;
                            } else {
                                shakeDecorator.bodyView.setImageResource(R.drawable.nmadssp_shake_mobile);
                                shakeDecorator.backgroundView.setImageResource(R.drawable.nmadssp_shake_arr);
                                shakeDecorator.textView.setImageResource(R.drawable.nmadssp_shake_white_text);
                                final AnimationSet animationSet2 = createShakeAnimation();
                                shakeDecorator.shakeTask = SdkHelper.getInstance().scheduler.scheduleAtFixedRate(() -> shakeDecorator.bodyView.post(() -> shakeDecorator.bodyView.startAnimation(animationSet2)), 400, 1600, TimeUnit.MILLISECONDS);
                                shakeDecorator.bodyView.setOnClickListener(view -> shakeDecorator.actionListener.onIconClick());
                                shakeDecorator.backgroundView.setOnClickListener(view -> shakeDecorator.actionListener.onIconClick());
                                // The text image reports onViewClick, unlike the two icon images,
                                // which report onIconClick.
                                shakeDecorator.textView.setOnClickListener(view -> shakeDecorator.actionListener.onViewClick());
                                break;
                            }
                        }
                    case 3:
                        shakeDecorator.shakeView = LayoutInflater.from(shakeDecorator.context).inflate(R.layout.layout_nmssp_style_shake_passenger, null, false);
                        if (shakeDecorator.shakeView == null) {
                            AdLog.error("ADallianceLog", "ShakeDecorator: shake view is null");
                            break loadView;
                        } else {
                            shakeDecorator.bodyView = shakeDecorator.shakeView.findViewById(R.id.xml_shake_iv_body);
                            shakeDecorator.backgroundView = shakeDecorator.shakeView.findViewById(R.id.xml_shake_iv_background);
                            shakeDecorator.toastView = shakeDecorator.shakeView.findViewById(R.id.xml_shake_iv_toast);
                            // Style 3 logs which of its three images is missing before giving up
                            // on binding them.
                            if (shakeDecorator.bodyView == null || shakeDecorator.backgroundView == null || shakeDecorator.toastView == null) {
                                AdLog.error("ADallianceLog", "ShakeDecorator: iv_body is null = " + (shakeDecorator.bodyView == null ? "true" : "false")
                                        + ", iv_background is null = " + (shakeDecorator.backgroundView == null ? "true" : "false")
                                        + ", iv_toast is null = " + (shakeDecorator.toastView == null ? "true" : "false"));
                                break;
                            } else {
                                shakeDecorator.bodyView.setImageResource(R.drawable.nmadssp_icon_shake);
                                shakeDecorator.backgroundView.setImageResource(R.drawable.nmadssp_icon_shake_background);
                                // Body and background start hidden; the tick handler shows them on
                                // the third tick.
                                shakeDecorator.bodyView.setVisibility(View.INVISIBLE);
                                shakeDecorator.backgroundView.setVisibility(View.INVISIBLE);
                                shakeDecorator.bodyView.setOnClickListener(view -> shakeDecorator.actionListener.onIconClick());
                                shakeDecorator.backgroundView.setOnClickListener(view -> shakeDecorator.actionListener.onIconClick());
                                // Until the sixth tick, taps on the toast image report
                                // onIconClick; at that tick the toast is rebound to onToastClick.
                                shakeDecorator.toastView.setOnClickListener(view -> shakeDecorator.actionListener.onIconClick());
                                // Runs on the main looper so the tick code can change views
                                // directly. Each message increments showCounter and queues the
                                // next message 1000 ms later. With the first message queued at
                                // 1000 ms, tick 3 lands at about 3 s and tick 6 at about 6 s, and
                                // ticks continue every second until the view detaches.
                                shakeDecorator.handler = new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public final void handleMessage(Message msg) {
                                        if (Looper.myLooper() == null) {
                                            Looper.prepare();
                                        }
                                        super.handleMessage(msg);
                                        // When the views are gone, no further message is queued,
                                        // so the tick chain ends here.
                                        if ((shakeDecorator.bodyView != null || shakeDecorator.backgroundView != null) && shakeDecorator.toastView != null) {
                                            switch (shakeDecorator.showCounter.incrementAndGet()) {
                                                case 3:
                                                    shakeDecorator.bodyView.setVisibility(View.VISIBLE);
                                                    shakeDecorator.backgroundView.setVisibility(View.VISIBLE);
                                                    // Rocks the body between +20 and -20 degrees about
                                                    // its centre, 600 ms per sweep. The reverse repeat
                                                    // runs until the sixth tick clears it.
                                                    Animation rotateAnimation = new RotateAnimation(20.0F,
                                                            -20.0F,
                                                            Animation.RELATIVE_TO_SELF,
                                                            0.5F,
                                                            Animation.RELATIVE_TO_SELF,
                                                            0.5F);
                                                    rotateAnimation.setDuration(600L);
                                                    rotateAnimation.setRepeatMode(Animation.REVERSE);
                                                    rotateAnimation.setRepeatCount(Animation.INFINITE);
                                                    final AnimationSet animationSet3 = new AnimationSet(false);
                                                    animationSet3.addAnimation(rotateAnimation);
                                                    shakeDecorator.bodyView.startAnimation(animationSet3);
                                                    break;
                                                // Replaces the icon pair with the toast, which fades
                                                // in over 500 ms.
                                                case 6:
                                                    shakeDecorator.bodyView.clearAnimation();
                                                    shakeDecorator.bodyView.setVisibility(View.GONE);
                                                    shakeDecorator.backgroundView.setVisibility(View.GONE);
                                                    shakeDecorator.toastView.setVisibility(View.VISIBLE);
                                                    Animation fadeAnimation = new AlphaAnimation(0.0F, 1.0F);
                                                    fadeAnimation.setDuration(500L);
                                                    shakeDecorator.toastView.startAnimation(fadeAnimation);
                                                    shakeDecorator.toastView.setOnClickListener(view -> shakeDecorator.actionListener.onToastClick());
                                                    break;
                                                default:
                                                    break;
                                            }
                                            shakeDecorator.handler.sendEmptyMessageDelayed(0, 1000L);
                                        } else {
                                            AdLog.error("ADallianceLog", "ShakeDecorator: view is null, stop count show time");
                                        }
                                    }
                                };
                                shakeDecorator.handler.removeCallbacksAndMessages(null);
                                // Starts the tick chain; the first tick arrives one second from
                                // now.
                                shakeDecorator.handler.sendEmptyMessageDelayed(0, 1000L);
                                break;
                            }
                        }
                    default:
                        AdLog.error("ADallianceLog", "ShakeDecorator: invalid style flag");
                        break;
                }
            } catch (Exception e) {
                // shakeView may already have been assigned before the exception; in that case it
                // is still added to the container below.
                AdLog.error("ADallianceLog", "ShakeDecorator: occur exception when load shake view, e =\n" + e.getMessage());
                ExceptionReporter.getInstance().report("004", "ShakeDecorator 001: " + e.getMessage(), e);
            }

            // Also reached for an invalid style, or when inflation returned null.
            if (shakeDecorator.shakeView == null) {
                AdLog.error("ADallianceLog", "ShakeDecorator: shakeView load fail");
            } else {
                // Taps on the root report onTextClick; child images that have their own listeners
                // handle their own taps.
                shakeDecorator.shakeView.setOnClickListener(view -> shakeDecorator.actionListener.onTextClick());
                // A prompt taken off the screen (the ad dismissed) stops its repeating wiggle and
                // its ticks, which would otherwise run for good.
                final ScheduledFuture<?> shakeTask = shakeDecorator.shakeTask;
                // Takes the task and handler as they stand now, so the detach listener stops
                // exactly what this call started; either may be null depending on style.
                final Handler ticks = shakeDecorator.handler;
                shakeDecorator.shakeView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View view) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View view) {
                        if (shakeTask != null) {
                            // cancel(false) does not interrupt a run already executing, but no
                            // further runs are scheduled.
                            shakeTask.cancel(false);
                        }
                        if (ticks != null) {
                            ticks.removeCallbacksAndMessages(null);
                        }
                    }
                });
                // Added last, after every listener is set; without a parent at inflation, it takes
                // the container's default layout params.
                shakeDecorator.container.addView(shakeDecorator.shakeView);
                AdLog.debug((Object) "ADallianceLog", "ShakeDecorator: finish load shake view");
            }
        }

        // Sensor setup runs whether or not the view loaded. If any of these three is missing, it
        // is skipped entirely and detector stays null.
        if (shakeDecorator.context == null || shakeDecorator.shakeParams == null || shakeDecorator.listener == null) {
            AdLog.error("ADallianceLog", "ShakeDecorator: context is null = " + (shakeDecorator.context == null ? "true" : "false")
                    + ", shakeParams is null = " + (shakeDecorator.shakeParams == null ? "true" : "false")
                    + ", SDShakeListener is null = " + (shakeDecorator.listener == null ? "true" : "false"));
        } else {
            // A null acceleration falls back to 15.0, and likewise a null rotation angle falls
            // back to 25.0; both go to ShakeDetector unchanged.
            shakeDecorator.acceleration = shakeDecorator.shakeParams.acceleration;

            if (shakeDecorator.acceleration == null) {
                shakeDecorator.acceleration = 15.0;
            }

            shakeDecorator.rotationAngle = shakeDecorator.shakeParams.rotationAngle;

            if (shakeDecorator.rotationAngle == null) {
                shakeDecorator.rotationAngle = 25.0;
            }

            shakeDecorator.operationTime = shakeDecorator.shakeParams.operationTime;

            if (shakeDecorator.operationTime == null) {
                shakeDecorator.operationTime = 2000.0;
            } else {
                // A supplied operation time is multiplied by 1000, so 1.5 becomes 1500.0, while
                // the 2000.0 fallback is used as is.
                shakeDecorator.operationTime *= 1000.0;
            }

            shakeDecorator.detectorListener = new ShakeDetector.OnShakeListener() {
                @Override
                public final void onShakeDetected() {
                    shakeDecorator.listener.onShake();
                }
            };
            // The detector reports through detectorListener, which simply forwards to
            // listener.onShake().
            shakeDecorator.detector = new ShakeDetector(shakeDecorator.detectorListener, shakeDecorator.context, shakeDecorator.acceleration,
                    shakeDecorator.rotationAngle, shakeDecorator.operationTime);
            shakeDecorator.sensorManager = (SensorManager) shakeDecorator.context.getSystemService(Context.SENSOR_SERVICE);

            // Sensor type 1 is the accelerometer and type 4 the gyroscope; the same detector
            // listens to both at the normal delay rate.
            shakeDecorator.sensorManager.registerListener(shakeDecorator.detector, shakeDecorator.sensorManager.getDefaultSensor(1),
                    SensorManager.SENSOR_DELAY_NORMAL);
            shakeDecorator.sensorManager.registerListener(shakeDecorator.detector, shakeDecorator.sensorManager.getDefaultSensor(4),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }

    }

    /**
     * Builds a 1200 ms wiggle about the view's centre. It turns from 0 to 20 degrees in 150 ms,
     * then makes three 300 ms swings between plus and minus 20 at offsets 150, 450 and 750, and
     * ends by returning from -20 to 0 at offset 1050. AnimationSet(false) keeps each rotation's
     * own interpolator.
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

    /**
     * Tap callbacks for the prompt's parts. Which method fires depends on the style and, for style
     * 3, on the tick count.
     */
    public interface ShakeActionListener {
        void onViewClick();

        void onIconClick();

        void onTextClick();

        void onToastClick();
    }

    /**
     * Called once for each detection the ShakeDetector reports.
     */
    public interface ShakeListener {
        void onShake();
    }

    /**
     * Each holder creates its own fresh ShakeDecorator when constructed; holders do not share one
     * instance.
     */
    public static final class InstanceHolder {
        public ShakeDecorator instance;

        public InstanceHolder(byte unused) {
            this();
        }

        private InstanceHolder() {
            if (this.instance == null) {
                this.instance = new ShakeDecorator((byte) 0);
            }
        }
    }
}
