/*
 * Loads one zjdsp native ad for a slot and turns the response into the adapter the plugin shows.
 * loadAd posts a LoadTask on the main thread; the task sets SDK download and timeout options,
 * creates the NativeAd with this loader as its listener and starts the load. The SDK then calls
 * onAdLoaded or onAdFailed, which end in the base class onLoadSuccess or onLoadFailed. release
 * drops the callback, the activity and any task not yet run.
 */
package com.zj.zjsdkplug.internal.nativead4;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zj.zjdsp.ad.JXAd;
import com.zj.zjdsp.ad.NativeAd;
import com.zj.zjdsp.ad.NativeAdListener;
import com.zj.zjdsp.ad.NativeAdResponse;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.app.ActivityTracker;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.util.DisplayUtils;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.SoftReference;

public class NativeAdLoader extends BaseAdLoader implements NativeAdListener {

    public static final String TAG = "-7214";
    
    /**
     * Passed through to NativeAdAdapter and also decides whether the width from options is
     * applied.
     */
    public final boolean isNativeExpress;

    public NativeAd nativeAd;
    public SoftReference<Activity> activityRef;

    public LoadTask loadTask;
    public Handler handler;


    public NativeAdLoader(SoftReference<Activity> activityRef,
                          AdRequestConfig requestConfig,
                          AdSlotConfig config,
                          LoadOptions loadParams,
                          boolean isNativeExpress) {
        super(requestConfig, config, loadParams);

        if (activityRef != null) {
            // Holds a new reference to the same activity, so clearing it in release leaves the
            // caller's reference intact.
            this.activityRef = new SoftReference<>(activityRef.get());
        }

        this.isNativeExpress = isNativeExpress;
        this.loadTask = new LoadTask(this);
    }

    @Override
    public void loadAd() {
        // Load work runs on the main looper whatever thread calls loadAd.
        this.handler = new Handler(Looper.getMainLooper());
        handler.post(loadTask);
    }

    @Override
    public void release() {
        super.callback = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        if(loadTask != null) {
            loadTask = null;
        }
        if(handler != null) {
            // Removing all posts stops a LoadTask that has not run yet.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onAdFailed(int code) {
        // The failure is reported with type 4 before the base class failure path runs.
        AdReporter.report(super.slotConfig, 4, code, "onAdFailed");
        onLoadFailed(code, "onAdFailed");
    }

    @Override
    public void onAdLoaded(NativeAdResponse nativeAdResponse) {
        AdLoadResult loadResult = null;
        // Without a NativeAd there is nothing to wrap, so this ends in the failure with 992008.
        if (nativeAd != null) {
            // The width from options is in dp and converted to pixels; only non-express ads get
            // it, and only when it is positive.
            if (!isNativeExpress && super.options.width > 0) {
                try {
                    nativeAdResponse.setAdWidth(DisplayUtils.dpToPx(ActivityTracker.getInstance().getContext(), super.options.width));
                } catch (Throwable ignored) {
                }
            }
            try {
                loadResult = new AdLoadResult(this, createAdapter(nativeAdResponse));
            } catch (Throwable ignored) {
            }
        }
        if(loadResult != null) {
            onLoadSuccess(loadResult);
        } else {
            onLoadFailed(992008, "渠道返回为空");
        }
    }

    public static final class LoadTask implements Runnable {
        public NativeAdLoader outer;
        public LoadTask(NativeAdLoader outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            // Returns without any callback once the loader is inactive or the task has already
            // run.
            if (outer == null || !outer.isActive()) {
                return;
            }
            Context context = ActivityTracker.getInstance().getContext();
            if (context == null) {
                outer.onLoadFailed(992012, "Activity为空或Finished");
                return;
            }
            try {
                // Downloads start directly unless the slot asks for confirmation.
                JXAd.setIsDownloadDirect(!outer.slotConfig.extras.isDownloadConfirm());
            } catch (Throwable ignore) {
            }
            try {
                JXAd.setTimeout(outer.slotConfig.getTimeout());
            } catch (Throwable ignore) {
            }
            try {
                outer.nativeAd = new NativeAd(context, outer.slotConfig.slotId, outer);
                outer.nativeAd.loadAd();
            } catch (Throwable e) {
                Logger.error(TAG, "loadAd error", e);
                // Creation or load errors report 992002 with TAG plus the exception's simple class
                // name.
                outer.onLoadFailed(992002, TAG + "_" + e.getClass().getSimpleName());
            }
            // Cleared so the task no longer holds the loader and a second run does nothing.
            outer = null;
        }
    }

    public final AdWrapper createAdapter(NativeAdResponse nativeAdResponse) {
        AdWrapper baseAd;
        // adType 0 yields NativeExpressAdapter, 4 and 5 yield NativeAdAdapter, and any other value
        // null.
        switch (super.adType) {
            case 0: {
                baseAd = new NativeExpressAdapter(nativeAd, nativeAdResponse, activityRef);
                break;
            }
            case 4:
            case 5: {
                baseAd = new NativeAdAdapter(nativeAd, nativeAdResponse, isNativeExpress);
                break;
            }
            default:
                baseAd = null;
                break;
        }
        return baseAd;
    }
}
