/*
 * Loads a native ad from the Beizi fusion SDK on the main thread and reports the outcome through
 * BaseAdLoader. loadAd posts a NativeAdLoadTask to a main-looper Handler. The task checks that the
 * loader is active and the activity alive, creates a NativeAd with a listener chosen by adType,
 * and starts loading. That listener, a NativeAdLoadListener2 subclass, turns onAdLoaded or
 * onAdFailed into one success or failure call and then drops its owner. release cuts the task,
 * handler and activity references.
 */
package com.zj.zjsdkplug.internal.nativead5;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.beizi.fusion.NativeAd;
import com.beizi.fusion.NativeAdListener;
import com.zj.zjsdkplug.internal.app.ActivityTracker;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.util.DisplayUtils;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.SoftReference;

public class NativeAdLoader extends BaseAdLoader {

    public static final String ERROR_CODE = "-5150";

    /**
     * Activity
     */
    public SoftReference<Activity> activityRef;

    /**
     * 主线程
     */
    public Handler handler;

    public NativeAdLoadTask loadTask;

    public NativeAd nativeAd;

    public NativeAdLoader(SoftReference<Activity> activityRef, AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions extraConfig) {
        super(requestConfig, slotConfig, extraConfig);
        if (activityRef != null) {
            // A new SoftReference to the same activity is kept, so clearing it in release leaves
            // the caller's reference object untouched.
            this.activityRef = new SoftReference<Activity>(activityRef.get());
        }
        this.loadTask = new NativeAdLoadTask(this);
    }

    @Override
    public void loadAd() {
        // A new main-looper Handler is made on each call, so the NativeAd is created on the main
        // thread whatever thread calls loadAd.
        handler = new Handler(Looper.getMainLooper());
        handler.post(loadTask);
    }

    @Override
    public void release() {
        // Clearing the task's owner makes a task that still runs return early, and removing the
        // handler's callbacks drops any pending post.
        requestConfig = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        if (loadTask != null) {
            NativeAdLoadTask.clearOwnerAndListener(loadTask);
            loadTask = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (nativeAd != null) {
            nativeAd = null;
        }
    }

    /**
     * Reads adType, width and height once in its constructor, which runs inside the loader's
     * constructor, so later option changes are not seen.
     */
    public static final class NativeAdLoadTask implements Runnable {

        public NativeAdLoadListener2 listener;

        public NativeAdLoader owner;

        public final int adType;
        public final int width;
        public final int height;

        public NativeAdLoadTask(NativeAdLoader owner) {
            this.owner = owner;
            // This adType comes from the slot param native_ad_type, default 1, and goes to the
            // NativeAd constructor; it is separate from the loader's own adType that
            // createListener checks.
            this.adType = this.owner.slotConfig.params.getInt("native_ad_type", 1);
            LoadOptions extraConfig = this.owner.options;
            this.width = extraConfig.width;
            this.height = extraConfig.height;
        }

        /**
         * Has the same effect as clearRefs; release uses this static form.
         */
        public static void clearOwnerAndListener(NativeAdLoadTask task) {
            task.owner = null;
            task.listener = null;
        }

        public final void clearRefs() {
            this.owner = null;
            this.listener = null;
        }

        @Override
        public void run() {
            // Returns silently once the loader is released or inactive, so no callback reaches it.
            if (owner == null || !owner.isActive()) {
                return;
            }

            // The ad can only be created with a live activity
            SoftReference<Activity> activityRef = owner.activityRef;
            Activity activity = activityRef != null ? activityRef.get() : null;
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                owner.onLoadFailed(992012, "Activity\u4e3a\u7a7a\u6216Finished");
                return;
            }

            try {
                listener = createListener();
                owner.nativeAd = new NativeAd(activity, owner.slotConfig.slotId, listener, owner.slotConfig.getTimeout(), adType);
                // A non-positive width is replaced by the activity's screen width; for example,
                // width 0 loads at full screen width. The height is passed as given.
                owner.nativeAd.loadAd(width > 0 ? width : DisplayUtils.getScreenWidth(activity), height);
            } catch (Throwable e) {
                Logger.error(ERROR_CODE, "loadAd error", e);
                // The message is ERROR_CODE, an underscore and the exception's simple class name,
                // for example -5150_NullPointerException.
                owner.onLoadFailed(992002, ERROR_CODE + "_" + e.getClass().getSimpleName());
            }
        }

        public final NativeAdLoadListener2 createListener() {
            // Only loader adType 4 or 5 gets a listener; any other value gives null, which is
            // handed to the NativeAd constructor.
            int adType = owner.adType;
            if (adType == 4 || adType == 5) {
                return new NativeAdWrapper.NativeAdEventListener2(owner);
            }
            return null;
        }
    }

    /**
     * Settles a load once: each callback returns if owner is null and sets owner to null after
     * reporting.
     */
    public static abstract class NativeAdLoadListener2 implements NativeAdListener {

        public NativeAdLoader owner;

        public NativeAdLoadListener2(NativeAdLoader owner) {
            this.owner = owner;
        }

        /**
         * Builds the wrapper only for loader adType 4 or 5 and hands it to deliverWrapper so the
         * subclass can forward later events; other types give null.
         */
        public final AdWrapper createAdWrapper(NativeAd nativeAd, View view) {
            NativeAdWrapper ad = null;
            int adType = owner.adType;
            if (adType == 4 || adType == 5) {
                ad = new NativeAdWrapper(nativeAd, view);
                deliverWrapper(ad);
            }
            return ad;
        }

        public abstract void deliverWrapper(AdWrapper ad);

        @Override
        public void onAdFailed(int code) {
            if (owner == null) {
                return;
            }
            // The SDK code is reported under event 4 and reused as the failure code.
            AdReporter.report(owner.slotConfig, 4, code, "onAdFailed");
            owner.onLoadFailed(code, "onAdFailed");
            owner = null;
        }

        @Override
        public void onAdLoaded(View view) {
            if (owner == null) {
                return;
            }
            AdLoadResult result = null;
            try {
                // Uses the NativeAd the task stored on the loader; if building throws, result
                // stays null and the load fails with 992008.
                AdWrapper ad = createAdWrapper(owner.nativeAd, view);
                result = new AdLoadResult(owner, ad);
            } catch (Throwable ignore) {
            }
            if (result != null) {
                owner.onLoadSuccess(result);
            } else {
                owner.onLoadFailed(992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
            }
            owner = null;
        }
    }
}
