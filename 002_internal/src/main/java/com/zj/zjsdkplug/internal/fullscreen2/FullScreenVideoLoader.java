/*
 * Loads a FullScreenVideoAd for a placement and turns the outcome into a success or failure on
 * BaseAdLoader. loadAd posts a LoadAdTask to the main looper. The task checks the loader and
 * Activity, applies the download and timeout settings, and builds the ad with a listener chosen by
 * adType. That listener later builds the matching AdWrapper, either Reward, Secondary or Zjdsp, in
 * onAdLoaded. release detaches the callback, task, handler and ad, so a task that runs late
 * returns without doing anything.
 */
package com.zj.zjsdkplug.internal.fullscreen2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zj.zjdsp.ad.FullScreenVideoAd;
import com.zj.zjdsp.ad.FullScreenVideoAdListener;
import com.zj.zjdsp.ad.JXAd;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.SoftReference;

public class FullScreenVideoLoader extends BaseAdLoader {

    public static final String logTag = "-3214";

    public Handler handler;
    /**
     * This is a private SoftReference built around the caller's Activity, so clearing it in
     * release leaves the caller's reference untouched.
     */
    public SoftReference<Activity> activityRef;
    public FullScreenVideoAd fullScreenAd;
    public LoadAdTask loadTask;

    public FullScreenVideoLoader(SoftReference<Activity> activityRef, AdRequestConfig config, AdSlotConfig dspConfig, LoadOptions adr) {

        // A null activityRef leaves the field null, which makes LoadAdTask.run fail with 992012.
        super(config, dspConfig, adr);

        if (activityRef != null) {
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    @Override
    public void loadAd() {

        // Posting to the main looper makes the ad construction and loadAd run on the UI thread
        // even when loadAd is called from elsewhere. Each call creates a new handler and task.
        this.handler = new Handler(Looper.getMainLooper());
        this.handler.post(loadTask = new LoadAdTask(this));
    }

    @Override
    public void release() {

        // Order matters: clearing the task first means that a run already dequeued finds a null
        // owner. removeCallbacksAndMessages(null) then drops any pending run.
        this.callback = null;

        if (this.activityRef != null) {
            this.activityRef.clear();
            this.activityRef = null;
        }
        if (this.loadTask != null) {
            this.loadTask.clear();
            this.loadTask = null;
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }

        this.fullScreenAd = null;
    }

    /**
     * Holds the loader only until clear() is called. After that, run() becomes a no-op.
     */
    public static final class LoadAdTask implements Runnable {

        public FullScreenVideoLoader owner;
        public AdLoadListener adListener;

        public LoadAdTask(FullScreenVideoLoader owner) {

            this.owner = owner;
        }

        public final void clear() {

            this.owner = null;
            this.adListener = null;
        }

        @Override
        public void run() {

            // The owner is read once so that a loader released or reported inactive before the
            // post is handled never starts a load.
            FullScreenVideoLoader owner = this.owner;
            if (owner == null || !owner.isActive()) {
                return;
            }

            Activity activity = null;
            if (this.owner.activityRef != null) {
                activity = this.owner.activityRef.get();
            }
            // A missing, finishing or destroyed Activity fails the load with 992012 before any SDK
            // call is made.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                this.owner.onLoadFailed(992012, "Activity为空或Finished");
                return;
            }

            try {
                // Direct download is turned on exactly when the request does not ask for download
                // confirmation. For example, isDownloadConfirm() = true gives
                // setIsDownloadDirect(false). Each setting is guarded on its own so that a failure
                // does not stop the load.
                JXAd.setIsDownloadDirect(!this.owner.requestConfig.params.isDownloadConfirm());
            } catch (Throwable ignored) {
            }
            try {
                JXAd.setTimeout(this.owner.requestConfig.getTimeout());
            } catch (Throwable ignored) {
            }
            try {
                // The listener has to exist before the ad is constructed, because the ad receives
                // it in its constructor.
                this.adListener = this.createAdListener();

                this.owner.fullScreenAd = new FullScreenVideoAd(activity, this.owner.requestConfig.placementId, this.adListener);

                this.owner.fullScreenAd.openAdInNativeBrowser(true);
                this.owner.fullScreenAd.loadAd();
            } catch (Throwable e) {
                Logger.error(logTag, "loadAd error", e);
                // A construction or load exception fails with 992002 and a message made of the log
                // tag plus the exception class name, for example "-3214_NullPointerException".
                this.owner.onLoadFailed(992002, logTag + "_" + e.getClass().getSimpleName());
            }
        }

        public final AdLoadListener createAdListener() {

            AdLoadListener listener = null;

            // adType 0 gives the reward listener, 1 gives the secondary listener, and 2 or 3 give
            // the Zjdsp listener. Any other value returns null. This switch must stay in step with
            // the one in createAdWrapper, because each listener's onAdCreated casts to its own
            // wrapper type.
            switch (this.owner.adType) {
                case 0:
                    listener = new RewardFullScreenAd.RewardAdListener2(this.owner);
                    break;
                case 1:
                    listener = new SecondaryFullScreenAd.SecondaryAdListener(this.owner);
                    break;
                case 2:
                case 3:
                    listener = new ZjdspFullScreenAd.ZjdspAdListener(this.owner);
                    break;
            }

            return listener;
        }
    }

    /**
     * Shared base for the three listeners. It turns SDK load callbacks into onLoadSuccess or
     * onLoadFailed on the owning loader, and leaves click, show and close handling to subclasses.
     */
    public abstract static class AdLoadListener implements FullScreenVideoAdListener {

        public FullScreenVideoLoader owner;

        public AdLoadListener(FullScreenVideoLoader owner) {

            this.owner = owner;
        }

        public final AdWrapper createAdWrapper(FullScreenVideoAd ad) {

            // For adType 1, a SecondaryFullScreenAd is built. If the listener were not a
            // SecondaryAdListener, the cast in onAdCreated would throw, and onAdLoaded would catch
            // that and report 992008.
            AdWrapper adWrapper = null;
            switch (this.owner.adType) {
                case 0:
                    adWrapper = new RewardFullScreenAd(ad, this.owner.activityRef);
                    break;
                case 1:
                    adWrapper = new SecondaryFullScreenAd(ad);
                    break;
                case 2:
                case 3:
                    adWrapper = new ZjdspFullScreenAd(ad);
                    break;
            }

            if (adWrapper == null) {
                return null;
            }
            // The listener keeps the wrapper so that later click, show and close callbacks can
            // reach its ad controller.
            onAdCreated(adWrapper);

            return adWrapper;
        }

        public abstract void onAdCreated(AdWrapper adWrapper);

        @Override
        public void onAdLoaded() {

            AdLoadResult adLoadResult = null;
            try {
                // adLoadResult stays null only if building the wrapper or the result throws. That
                // case is reported as failure 992008.
                adLoadResult = new AdLoadResult(this.owner, this.createAdWrapper(this.owner.fullScreenAd));
            } catch (Throwable ignored) {
            }

            if (adLoadResult != null) {
                this.owner.onLoadSuccess(adLoadResult);

            } else {
                this.owner.onLoadFailed(992008, "渠道返回为空");
            }

            // Dropping the owner makes any later onAdFailedToLoad return early, so a load is
            // reported at most once.
            this.owner = null;
        }

        @Override
        public void onAdCacheLoaded(boolean isCacheSuccess) {
        }

        @Override
        public void onAdFailedToLoad(int code) {

            if (this.owner == null) {
                return;
            }

            // The failure is sent to AdReporter with type 4 and the SDK code, then passed on with
            // the same code.
            AdReporter.report(this.owner.requestConfig, 4, code, "onAdFailed");

            this.owner.onLoadFailed(code, "onAdFailed");
            this.owner = null;
        }

        @Override
        public void onAdCacheLoaded() {
        }
    }
}
