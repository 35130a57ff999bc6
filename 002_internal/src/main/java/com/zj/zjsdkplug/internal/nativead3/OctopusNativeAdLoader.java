/*
 * Loads one Octopus native ad on the main thread and turns the SDK's load callbacks into mediation
 * results. loadAd posts a LoadTask that sets the SDK's global download and timeout options,
 * creates a NativeAd with this loader as listener and starts loading; onAdLoaded or onAdFailed
 * then report back. On success createAdapter picks an adapter by adType, and release drops the
 * callback, the activity reference and any task still waiting on the handler.
 */
package com.zj.zjsdkplug.internal.nativead3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.octopus.ad.NativeAd;
import com.octopus.ad.NativeAdListener;
import com.octopus.ad.NativeAdResponse;
import com.octopus.ad.Octopus;
import com.zj.zjsdkplug.internal.app.ActivityTracker;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;
import com.zj.zjsdkplug.internal.util.DisplayUtils;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.options.LoadOptions;

import java.lang.ref.SoftReference;

public class OctopusNativeAdLoader extends BaseAdLoader implements NativeAdListener {
    /** 调用octopus sdk报错才用这个前缀  */
    public static final String errorCodePrefix = "-7210";
    /**
     * A separate reference to the caller's activity, so clearing it in release leaves the caller's
     * reference untouched.
     */
    public SoftReference<Activity> activityRef;
    public final boolean expressMode;

    // 在主线程执行的加载任务
    public LoadTask loadTask;
    public Handler handler;

    public NativeAd nativeAd;

    public OctopusNativeAdLoader(SoftReference<Activity> activityRef,
                                 AdRequestConfig requestConfig,
                                 AdSlotConfig slotConfig,
                                 LoadOptions zjSlotConfig,
                                 boolean expressMode) {
        super(requestConfig, slotConfig, zjSlotConfig);
        if (activityRef != null) {
            this.activityRef = new SoftReference<Activity>(activityRef.get());
        }
        this.expressMode = expressMode;
        loadTask = new LoadTask(this);
    }

    @Override
    public void loadAd() {
        handler = new Handler(Looper.getMainLooper());
        // The load runs on the main looper whatever thread calls loadAd; release removes it if it
        // has not run yet.
        handler.post(loadTask);
    }

    /**
     * Static, and it nulls its owner after running, so a finished task keeps no reference to the
     * loader and a second run does nothing.
     */
    public static final class LoadTask implements Runnable {
        public OctopusNativeAdLoader owner;

        public LoadTask(OctopusNativeAdLoader owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // Skips the load if the loader is no longer active.
            if (owner == null || !owner.isActive()) {
                return;
            }

            // 取当前Context
            Context context = ActivityTracker.getInstance().getContext();
            if (context == null) {
                owner.onLoadFailed(992012, "Activity为空或Finished");
                return;
            }

            // 加载广告
            try {
                // Direct download is the inverse of the request's download-confirm flag; these
                // options are global to the SDK and set before each load.
                Octopus.setIsDownloadDirect(!owner.requestConfig.params.isDownloadConfirm());
            } catch (Throwable ignored) {}
            try {
                Octopus.setTimeout(owner.requestConfig.getTimeout());
            } catch (Throwable ignored) {}
            try {
                owner.nativeAd = new NativeAd(context, owner.requestConfig.placementId, owner);
                owner.nativeAd.loadAd();
            } catch (Throwable t) {
                Logger.error(errorCodePrefix, "loadAd error", t);
                // Synchronous SDK errors fail with 992002 and a message such as
                // "-7210_NullPointerException".
                owner.onLoadFailed(992002, errorCodePrefix + "_" + t.getClass().getSimpleName());
            }

            owner = null;
        }
    }

    /* load task done */

    public void onAdFailed(int errCode) {
        // Reported with event type 4 and the SDK's code, which is then passed on as the failure
        // code.
        AdReporter.report(requestConfig, 4, errCode, "onAdFailed");
        onLoadFailed(errCode, "onAdFailed");
    }

    public void onAdLoaded(NativeAdResponse nativeResponse) {
        // LoadTask sets nativeAd before loading, so null here means no ad was created and the
        // response is discarded.
        if (nativeAd == null) {
            onLoadFailed(992008, "渠道返回为空");
            return;
        }

        // 非模板模式下按配置的宽度设置广告宽度
        if (!expressMode && slotConfig.width > 0) {
            try {
                Context context = ActivityTracker.getInstance().getContext();
                nativeResponse.setAdWidth(DisplayUtils.dpToPx(context, slotConfig.width));
            } catch (Throwable ignored) {}
        }

        // send result
        AdLoadResult result = null;
        try {
            AdWrapper adWrapper = createAdapter(nativeResponse);
            result = new AdLoadResult(this, adWrapper);
        } catch (Throwable ignored) {}

        // A result is sent only if building the adapter and AdLoadResult did not throw; otherwise
        // loading fails with 992008.
        if (result == null) {
            onLoadFailed(992008, "渠道返回为空");
        } else {
            onLoadSuccess(result);
        }
    }

    @Override
    public void release() {
        this.callback = null;

        // activity ref
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }

        // task
        if (loadTask != null) {
            loadTask = null;
        }

        // handler
        if (handler != null) {
            // Removing all posted callbacks cancels a LoadTask that has not started.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /** 创建适配器 */
    public final AdWrapper createAdapter(NativeAdResponse nativeResponse) {
        // adType 0 gets the express adapter with the activity reference, 4 and 5 get
        // OctopusNativeAdAdapter, and any other type gets null.
        switch (adType) {
            case 0:
                return new OctopusNativeExpressAdapter(nativeAd, nativeResponse, activityRef);
            case 4:
            case 5:
                return new OctopusNativeAdAdapter(nativeAd, nativeResponse, expressMode);
            default:
                return null;
        }
    }

}
