/*
 * Loads one vendor rewarded video ad for a slot on the main thread and turns vendor load callbacks
 * into onLoadSuccess or onLoadFailed. loadAd posts a LoadTask to a main-looper Handler. The task
 * checks that the loader is active and its Activity usable, builds the listener and the
 * RewardedVideoAd from the slot config, and starts the load. The adType field picks the pair: type
 * 1 gives BeiziVideoAd with its listener, types 2 and 3 give BeiziRewardAd. On load the listener
 * wraps rewardedVideoAd, binds itself to the wrapper and reports success. release detaches the
 * callback, Activity, task and handler so pending or late work reports nothing.
 */
package com.zj.zjsdkplug.internal.reward2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.beizi.fusion.RewardedVideoAd;
import com.beizi.fusion.RewardedVideoAdListener;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.SoftReference;

public class RewardAdLoader extends BaseAdLoader {
    public static final String TAG = "-1150";
    public RewardedVideoAd rewardedVideoAd;
    public SoftReference<Activity> activityRef;
    public Handler handler;
    public LoadTask task;

    public RewardAdLoader(SoftReference<Activity> softReference, AdRequestConfig adRequestConfig, AdSlotConfig adSlotConfig, LoadOptions loadStrategy) {
        super(adRequestConfig, adSlotConfig, loadStrategy);
        // A separate SoftReference to the same Activity lets release clear this loader's reference
        // without clearing the caller's. A null argument leaves activityRef null, and the task
        // then fails with 992012.
        this.activityRef = softReference != null ? new SoftReference(softReference.get()) : null;
    }

    @Override
    public void loadAd() {
        this.handler = new Handler(Looper.getMainLooper());
        this.task = new LoadTask(this);
        // Posting defers the load to a later main-thread message even when loadAd itself runs on
        // the main thread.
        this.handler.post(this.task);
    }

    @Override
    public void release() {
        this.callback = null;
        if (this.activityRef != null) {
            this.activityRef.clear();
            this.activityRef = null;
        }
        if (this.task != null) {
            // Clearing the task also detaches its listener from this loader, so vendor callbacks
            // arriving after release find adLoader null and report nothing.
            this.task.clear();
            this.task = null;
        }
        if (this.handler != null) {
            // Removes the LoadTask if it has not run yet.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        this.rewardedVideoAd = null;
    }

    public static final class LoadTask implements Runnable {
        public RewardAdLoader owner;
        public RewardAdListener2 listener;

        public LoadTask(RewardAdLoader adLoader) {
            this.owner = adLoader;
        }

        public final void clear() {
            this.owner = null;
            if (this.listener != null) {
                this.listener.adLoader = null;
            }
            this.listener = null;
        }

        @Override
        public void run() {
            // A released task has owner null and an inactive loader is skipped; neither case
            // reports any result.
            if (this.owner != null && this.owner.isActive()) {
                if (this.owner.activityRef != null) {
                    Activity activity = this.owner.activityRef.get();
                    // A missing, finishing or destroyed Activity skips the load and falls through
                    // to failure 992012 below.
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        try {
                            this.listener = createAdListener();
                            // The vendor's ad type comes from slot param "reward_ad_type",
                            // defaulting to 1, while the listener and wrapper choice follows
                            // owner.adType.
                            this.owner.rewardedVideoAd = new RewardedVideoAd(activity, this.owner.slotConfig.slotId, this.listener, this.owner.slotConfig.getTimeout(), this.owner.slotConfig.params.getInt("reward_ad_type", 1));
                            AdSlotConfig loadStrategy = this.owner.slotConfig;
                            // Only ad type 1 passes the strategy's extra to the ad
                            if (this.owner.adType == 1 && loadStrategy.rewardCallbackEnabled && loadStrategy.rewardCallbackMode > 1) {
                                this.owner.rewardedVideoAd.setExtra(loadStrategy.extraData);
                            }
                            // Returning here means the load has started; its result arrives later
                            // through the listener's loaded or failed callback.
                            this.owner.rewardedVideoAd.loadAd();
                            return;
                        } catch (Throwable th) {
                            Logger.error(TAG, "loadAd error", th);
                            // Any exception while building or starting the load becomes failure
                            // 992002. The message is "-1150_" plus the exception's simple class
                            // name, e.g. "-1150_NullPointerException".
                            this.owner.onLoadFailed(992002, "-1150_" + th.getClass().getSimpleName());
                            return;
                        }
                    }
                }
                this.owner.onLoadFailed(992012, "Activity为空或Finished");
            }
        }

        public final RewardAdListener2 createAdListener() {
            RewardAdListener2 rewardAdListener2;
            // Types 2 and 3 share BeiziRewardListener; any other adType gives null.
            switch (this.owner.adType) {
                case 1:
                    rewardAdListener2 = new BeiziVideoAd.BeiziVideoListener(this.owner);
                    break;
                case 2:
                case 3:
                    rewardAdListener2 = new BeiziRewardAd.BeiziRewardListener(this.owner);
                    break;
                default:
                    rewardAdListener2 = null;
                    break;
            }
            return rewardAdListener2;
        }
    }

    public abstract static class RewardAdListener2 implements RewardedVideoAdListener {
        public RewardAdLoader adLoader;

        public RewardAdListener2(RewardAdLoader adLoader) {
            this.adLoader = adLoader;
        }

        public void onRewardedVideoAdLoaded() {
            if (this.adLoader == null) {
                return;
            }
            AdLoadResult adLoadResult = null;
            try {
                // Wraps the ad that LoadTask stored on the loader before starting the load. An
                // exception while wrapping leaves adLoadResult null and turns this into failure
                // 992008.
                adLoadResult = new AdLoadResult(this.adLoader, createWrapper(this.adLoader.rewardedVideoAd));
            } catch (Throwable th){};
            if (adLoadResult != null) {
                this.adLoader.onLoadSuccess(adLoadResult);
            } else {
                this.adLoader.onLoadFailed(992008, "渠道返回为空");
            }
            // Detaching after reporting means a repeated loaded or failed callback cannot produce
            // a second result for this load.
            this.adLoader = null;

        }

        public final AdWrapper createWrapper(RewardedVideoAd adLoaderreward) {
            AdWrapper adWrapper;
            switch (this.adLoader.adType) {
                case 1:
                    adWrapper = new BeiziVideoAd(adLoaderreward);
                    break;
                case 2:
                case 3:
                    adWrapper = new BeiziRewardAd(adLoaderreward);
                    break;
                default:
                    return null;
            }
            // Binding before the result reaches the loader lets later show, click and reward
            // callbacks reach this wrapper's controller.
            bindWrapper(adWrapper);
            return adWrapper;
        }

        public void onRewardedVideoAdFailedToLoad(int i) {
            if (this.adLoader != null) {
                // The vendor's error code is reported with event type 4, then passed unchanged as
                // the load failure code.
                AdReporter.report(this.adLoader.slotConfig, 4, i, "onAdFailed");
                this.adLoader.onLoadFailed(i, "onAdFailed");
                this.adLoader = null;
            }
        }

        /**
         * Implementations keep the wrapper, cast to their own wrapper type, as the target of later
         * callbacks.
         */
        public abstract void bindWrapper(AdWrapper adWrapper);


    }
}
