/*
 * Loads an AdMob rewarded ad on the main thread and wraps it according to the slot's ad type.
 * loadAd posts a LoadTask to a main-looper Handler. The task checks that the loader is still live
 * and that a context exists, then starts the SDK load with a LoadCallback that reports success or
 * failure back to the loader. release breaks the chain from task to callback to loader and removes
 * pending posts, so a load that finishes after release reports nothing.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.zj.zjsdkplug.internal.app.ActivityTracker;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.util.Logger;

/**
 * Admob 激励/全屏 Loader
 */
public class RewardedAdLoader extends BaseAdLoader {
    public static final String LOG_TAG = "-1140";
    public Handler handler;
    public LoadTask loadTask;

    public RewardedAdLoader(AdRequestConfig requestConfig, AdSlotConfig adSlotConfig, LoadOptions loaderConfig) {
        super(requestConfig, adSlotConfig, loaderConfig);
    }

    @Override
    public void loadAd() {
        // 加载任务做检查切换到UI线程执行
        handler = new Handler(Looper.getMainLooper());
        // The task is kept so release can cancel it; if release runs before the post executes,
        // removeCallbacksAndMessages also drops it.
        handler.post(loadTask = new LoadTask(this));
    }

    @Override
    public void release() {
        loadedAd = null;
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public static final class LoadTask implements Runnable {
        public RewardedAdLoader owner;
        public LoadCallback callback;

        public LoadTask(RewardedAdLoader owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // Skips the load when the task was cancelled or the loader is no longer active.
            if (owner == null || !owner.isActive()) return;
            Context context = ActivityTracker.getInstance().getContext();
            if (context == null) {
                // Without a context the SDK load cannot start, so the failure is reported with
                // 992012.
                owner.onLoadFailed(992012, "Activity为空或Finished");
                return;
            }

            try {
                RewardedAd.load(context, owner.slotConfig.slotId, new AdRequest.Builder().build(), callback = new LoadCallback(owner));
            } catch (Throwable ignore) {
                Logger.error(LOG_TAG, "RewardedAd.load error", ignore);
                // An exception thrown by load itself is reported as 992002 with the exception's
                // simple class name, e.g. "-1140_IllegalStateException".
                owner.onLoadFailed(992002, LOG_TAG + "_" + ignore.getClass().getSimpleName());
            }
        }

        public final void cancel() {
            // Detaching both the task and its callback turns a pending run and a late SDK callback
            // into no-ops.
            owner = null;

            if (callback != null) {
                callback.owner = null;
                callback = null;
            }
        }
    }

    public static final class LoadCallback extends RewardedAdLoadCallback {
        public RewardedAdLoader owner;

        public LoadCallback(RewardedAdLoader owner) {
            this.owner = owner;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            if (owner != null) {
                // The SDK failure is first reported through AdReporter, then passed to the loader
                // with the SDK's own code and message.
                AdReporter.report(owner.slotConfig, 4, loadAdError.getCode(), loadAdError.getMessage());
                owner.onLoadFailed(loadAdError.getCode(), loadAdError.getMessage());
            }
        }

        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            if (owner != null) {
                AdLoadResult result = null;
                try {
                    result = new AdLoadResult(owner, wrapAd(rewardedAd));
                } catch (Throwable ignore) { }

                if (result != null) {
                    owner.onLoadSuccess(result);
                } else {
                    // result is null only when wrapping or building the result threw, and that
                    // case is reported as 992008.
                    owner.onLoadFailed(992008, "渠道返回为空");
                }
            }
        }

        public final AdWrapper wrapAd(RewardedAd rewardedAd) {
            // adType 1 yields the reward wrapper, 2 or 3 the interstitial-style presenter over the
            // same RewardedAd, and any other value yields null.
            int adType = owner.adType;
            if (adType == 1) {
                return new RewardVerifiedAd(rewardedAd);
            } else if (adType == 2 || adType == 3) {
                return new RewardedAdPresenter(rewardedAd);
            } else {
                return null;
            }
        }

        public final void clear() {
            owner = null;
        }
    }
}
