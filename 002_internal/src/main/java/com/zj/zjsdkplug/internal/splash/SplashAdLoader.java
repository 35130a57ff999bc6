/*
 * Loads one splash ad through the ad SDK and, once it is cached, hands it to a SplashAdWrapper.
 * loadAd builds request parameters from the slot, creates the SplashAd with this loader as its
 * listener and calls load; the cache callbacks then decide success or failure. The display-time
 * callbacks are empty here because the wrapper installs itself as listener when showing. release
 * drops the callback and the ad reference without destroying the ad, which is left to the
 * wrapper's onDestroy.
 */
package com.zj.zjsdkplug.internal.splash;

import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.zj.zjsdkplug.internal.message.ErrorMessageBuilder;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.app.ActivityTracker;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.util.StringUtils2;

public class SplashAdLoader extends BaseAdLoader implements SplashInteractionListener {
    public static final String logCode = "-0040";

    public SplashAd splashAd;

    public SplashAdLoader(AdRequestConfig requestConfig, AdSlotConfig slotConfig,
                          LoadOptions userConfig) {
        super(requestConfig, slotConfig, userConfig);
    }

    @Override
    public void loadAd() {
        Context context = ActivityTracker.getInstance().getContext();
        // Without a Context the load fails at once with 992012 and no SplashAd is created.
        if (context == null) {
            onLoadFailed(992012, "Activity为空或Finished");
            return;
        }
        try {
            // The slot timeout goes in as a string extra; the other three extras are fixed for
            // every request.
            RequestParameters.Builder parametersBuilder = new RequestParameters.Builder()
                    .addExtra("timeout", String.valueOf(slotConfig.getTimeout()))
                    .addExtra("displayDownloadInfo", "true")
                    .addExtra("use_dialog_frame", "true")
                    .addExtra("loadAfterCacheEnd", "false");
            try {
                // The bid floor is optional, so a throw from the slot extras or the builder skips
                // it without failing the load.
                parametersBuilder.setBidFloor(slotConfig.extras.getBidFloor());
            } catch (Throwable ignored) {
            }
            splashAd = new SplashAd(context, slotConfig.slotId, parametersBuilder.build(), this);
            // The app_id from the slot extras is applied to this ad only when it is non-empty.
            String appId = slotConfig.extras.getString("app_id");
            if (StringUtils2.isNotEmpty(appId)) {
                splashAd.setAppSid(appId);
            }
            // load does not report success itself; onAdCacheSuccess or a failure callback does
            // that later.
            splashAd.load();
        } catch (Throwable throwable) {
            onLoadFailed(992002, ErrorMessageBuilder.build(logCode, "load error", throwable, logCode + "_"));
        }
    }

    @Override
    public void release() {
        callback = null;
        splashAd = null;
    }

    public final AdWrapper createAdWrapper() {
        // Only adType 0 yields a wrapper; any other type returns null.
        if (adType == 0) {
            return new SplashAdWrapper(splashAd);
        }
        return null;
    }

    @Override
    public void onADLoaded() {

    }

    @Override
    public void onAdCacheFailed() {
        // A cache failure follows the same report-and-fail path as onAdFailed, with the callback
        // name as the message.
        onAdFailed("onAdCacheFailed");
    }

    @Override
    public void onAdCacheSuccess() {
        AdLoadResult result = null;
        try {
            // A throw while building the wrapper or the result ends as a 992008 failure rather
            // than escaping into the SDK callback.
            result = new AdLoadResult(this, createAdWrapper());
        } catch (Throwable ignored) {
        }
        if (result != null) {
            onLoadSuccess(result);
        } else {
            onLoadFailed(992008, "渠道返回为空");
        }
    }

    @Override
    public void onAdPresent() {

    }

    @Override
    public void onAdFailed(String s) {
        // The SDK passes only a message, so every failure here uses the fixed code 12306; it is
        // reported with type 4 before the loader fails.
        AdReporter.report(slotConfig, 4, 12306, s);
        onLoadFailed(12306, s);
    }

    @Override
    public void onLpClosed() {

    }

    @Override
    public void onAdDismissed() {

    }

    @Override
    public void onAdClick() {

    }

    @Override
    public void onAdSkip() {

    }

    @Override
    public void onAdExposed() {

    }
}
