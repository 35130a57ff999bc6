/*
 * Requests unified native ads from the SDK with this object as the load listener, then wraps the
 * first returned ad. loadAd uses the tracked context, clamps the requested count, and caps video
 * length. onADLoaded picks a wrapper by adType and hands it to onLoadSuccess; an empty result
 * fails the load. onNoAD reports the SDK error and then fails with the same code and message.
 */
package com.zj.zjsdkplug.internal.gdtnative;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.internal.app.ActivityTracker;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.message.ErrorMessageBuilder;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;

import java.lang.ref.SoftReference;
import java.util.List;

public class NativeUnifiedLoader extends BaseAdLoader implements NativeADUnifiedListener {
    public static final String TAG = "-7020";
    public SoftReference<Activity> activityRef;

    /**
     * The activity goes into a new soft reference owned by the loader and is passed to each
     * wrapper it creates.
     */
    public NativeUnifiedLoader(SoftReference<Activity> activityRef, AdRequestConfig requestConfig,
            AdSlotConfig slotConfig, LoadOptions loadOptions) {
        super(requestConfig, slotConfig, loadOptions);
        if (null != activityRef) {
            this.activityRef = new SoftReference<Activity>(activityRef.get());
        }
    }

    @Override public void loadAd() {
        // The SDK is built with the tracker's context, not with activityRef; no context fails the
        // load with 992012.
        final Context context = ActivityTracker.getInstance().getContext();
        if (null == context) {
            onLoadFailed(992012, "Activity为空或Finished");
            return;
        }

        try {
            // Clamps the count into 1..3: for example 0 becomes 1, 5 becomes 3, and 2 stays 2.
            final int adCount = Math.min(Math.max(1, requestConfig.adCount), 3);
            NativeUnifiedAD uad = new NativeUnifiedAD(context, slotConfig.slotId, this);
            // Caps video ads at a maximum duration of 60.
            uad.setMaxVideoDuration(60);
            uad.loadData(adCount);
        } catch (Throwable t) {
            // Errors from construction or loading fail the load under 992002, with a message built
            // from this class's tag.
            onLoadFailed(992002, ErrorMessageBuilder
                    .build(TAG, "loadData error", t, TAG + "_"));
        }
    }

    // Ad type 0 is rendered by NativeUnifiedAdRenderer, types 4 and 5 by NativeUnifiedAdView.
    public final AdWrapper createAdView(NativeUnifiedADData adData) {
        switch (adType) {
            case 0:
                return new NativeUnifiedAdRenderer(adData, activityRef);
            case 4:
            case 5:
                return new NativeUnifiedAdView(adData, activityRef);
            default:
                return null;
        }
    }

    /**
     * Drops the loaded ad and clears this loader's activity reference.
     */
    @Override public void release() {
        loadedAd = null;
        if (null != activityRef) {
            activityRef.clear();
            activityRef = null;
        }
    }

    /**
     * Only the first ad in the list is used. A null or empty list, a null first entry, or an error
     * while wrapping fails the load with 992008.
     */
    @Override public void onADLoaded(List<NativeUnifiedADData> list) {
        AdLoadResult callback = null;
        if (null != list && !list.isEmpty()) {
            NativeUnifiedADData adData = list.get(0);
            if (null != adData) {
                try {
                    callback = new AdLoadResult(this, createAdView(adData));
                } catch (Throwable ignore) {
                }
            }
        }

        if (null != callback) {
            onLoadSuccess(callback);
        } else {
            onLoadFailed(992008, "渠道返回为空");
        }
    }

    @Override public void onNoAD(AdError adError) {
        // The SDK's code and message are reported along with the slot config before the load fails
        // with the same code and message.
        AdReporter.report(slotConfig, 4, adError.getErrorCode(), adError.getErrorMsg());
        onLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
    }
}
