/*
 * Requests native ads from the ad SDK for one placement and wraps the first result in a renderer
 * chosen by ad type. loadAd checks that the SDK load manager exists, parses the placement id,
 * clamps the ad count and starts the request with this object as listener. The SDK then calls
 * onError or onNativeAdLoad, and each of these ends in onLoadFailed or onLoadSuccess. release
 * drops the callback and the activity reference.
 */
package com.zj.zjsdkplug.internal.nativead2;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.message.ErrorMessageBuilder;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;

import java.lang.ref.SoftReference;
import java.util.List;

public class NativeAdLoader extends BaseAdLoader implements KsLoadManager.NativeAdListener {
    /**
     * Used as the code and the prefix in the message built when loadAd throws.
     */
    public static final String ERROR_CODE = "-7010";

    /**
     * Passed on to container renderers. A new SoftReference is built around the caller's referent,
     * so clearing it in release leaves the caller's intact.
     */
    @Nullable
    public SoftReference<Activity> activityRef;

    public NativeAdLoader(SoftReference<Activity> act, AdRequestConfig config, AdSlotConfig slot, LoadOptions ctrl) {
        super(config, slot, ctrl);
        if (act != null) {
            activityRef = new SoftReference<>(act.get());
        }
    }

    // Ad type 0 renders into a given container, types 4 and 5 draw their own view
    @Nullable
    public final AdWrapper createAdapter(KsNativeAd nativeAd) {
        // Any ad type other than 0, 4 or 5 returns null.
        AdWrapper ret = null;
        switch (adType) {
            case 4:
            case 5:
                ret = new NativeAdViewRenderer(nativeAd);
                break;
            case 0:
                ret = new NativeAdContainerRenderer(nativeAd, activityRef);
                break;
        }
        return ret;
    }

    @Override
    public void loadAd() {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            // A null load manager fails with 992006 before any request is made.
            onLoadFailed(992006, "\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210");
            return;
        }

        long placementId;
        try {
            // A placement id that is not numeric fails with 992007. For example, "123" parses and
            // "abc" does not.
            placementId = Long.parseLong(requestConfig.placementId);
        } catch (NumberFormatException e) {
            onLoadFailed(992007, "\u6e20\u9053\u914d\u7f6e\u9519\u8bef");
            return;
        }

        try {
            KsScene.Builder sceneBuilder = new KsScene.Builder(placementId);
            // Clamps the slot count to the range 1 to 5: 0 becomes 1, 3 stays 3 and 8 becomes 5.
            int adCount = Math.min(Math.max(1, slotConfig.count), 5);
            loadManager.loadNativeAd(sceneBuilder.adNum(adCount).build(), this);
        } catch (Throwable e) {
            // Exceptions from building the scene or starting the load are reported as 992002.
            onLoadFailed(992002, ErrorMessageBuilder.build(ERROR_CODE, "loadNativeAd error", e, ERROR_CODE + "_"));
        }
    }

    @Override
    public void release() {
        callback = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public void onError(int code, String message) {
        // SDK errors are reported through AdReporter with the request config and the value 4, then
        // the load fails with the SDK's own code and message.
        AdReporter.report(requestConfig, 4, code, message);
        onLoadFailed(code, message);
    }

    @Override
    public void onNativeAdLoad(@Nullable List<KsNativeAd> dataList) {
        // Only the first ad is used, even when several were requested. A null or empty list, a
        // null first element, or an exception while building the result all end in 992008.
        if (dataList != null && !dataList.isEmpty()) {
            KsNativeAd nativeAd = dataList.get(0);
            if (nativeAd != null) {
                AdLoadResult result = null;
                try {
                    result = new AdLoadResult(this, createAdapter(nativeAd));
                } catch (Throwable ignored) {
                }

                if (result != null) {
                    onLoadSuccess(result);
                    return;
                }
            }
        }
        onLoadFailed(992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
    }
}
