package com.zj.zjsdkplug.internal.loader;

import android.app.Activity;
import android.content.Context;

import com.zj.zjsdkplug.internal.app.ActivityTracker;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

import java.lang.ref.SoftReference;

/**
 * The channel loaders' base: a loader that loads one platform ad (PlatformAd) and hands it on as
 * the dispatcher's ad type takes it (wrap): express (ad types 4 and 5), rewarded (1) or interstitial.
 */
public abstract class PlatformAdLoader extends BaseAdLoader {
    public SoftReference<Activity> activityRef;

    public PlatformAdLoader(SoftReference<Activity> activityRef, AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(requestConfig, slotConfig, options);
        this.activityRef = activityRef;
    }

    /** The activity the dispatcher gave, else the tracked one; null when there is none. */
    public final Activity activity() {
        Activity a = activityRef == null ? null : activityRef.get();
        Context c = a != null ? a : ActivityTracker.getInstance().getContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /** Loads with the activity, or fails with 992012 when there is none. */
    @Override
    public final void loadAd() {
        Activity activity = activity();
        if (activity == null) onLoadFailed(992012, "Activity\u4e3a\u7a7a\u6216Finished");
        else load(activity, slotConfig.slotId);
    }

    public abstract void load(Activity activity, String slotId);

    public final void deliver(PlatformAd ad) {
        ad.controller = new AdLoadResult(this, wrap(ad));
        onLoadSuccess(ad.controller);
    }

    public AdWrapper wrap(PlatformAd ad) {
        return adType == 4 || adType == 5 ? new PlatformExpressAd(ad)
                : adType == 1 ? new PlatformRewardedAd(ad) : new PlatformInterstitialAd(ad);
    }

    /** The platform's load error, reported before it ends the load. */
    public final void fail(int code, String msg) {
        AdReporter.report(slotConfig, 4, code, msg);
        onLoadFailed(code, msg);
    }

    /** A platform error: before the ad is delivered it ends the load, after it is the ad's show error. */
    public final void error(PlatformAd ad, int code, String msg) {
        if (ad.controller == null) fail(code, msg);
        else ad.failed(code, msg);
    }
}
