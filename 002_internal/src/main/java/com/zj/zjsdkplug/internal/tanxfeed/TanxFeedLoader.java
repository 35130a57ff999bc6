/*
 * Requests Tanx express feed ads and turns each returned ad into a TanxFeedAd result for the
 * loader base class. loadAd checks for a context and an initialised SDK, sizes the request from
 * the load options and registers this object as the listener. The load then ends through onLoaded,
 * onError or onTimeOut. The SDK loader it creates is kept and shared with every wrapped ad for bid
 * reporting.
 */
package com.zj.zjsdkplug.internal.tanxfeed;

import android.content.Context;

import com.alimm.tanx.core.ad.ad.template.rendering.feed.ITanxFeedExpressAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.alimm.tanx.ui.ad.ITanxSdkManager;
import com.zj.zjsdkplug.internal.app.ActivityTracker;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.message.ErrorMessageBuilder;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 阿里妈妈 信息流 Loader
 */
public class TanxFeedLoader extends BaseAdLoader implements ITanxAdLoader.OnAdLoadListener<ITanxFeedExpressAd> {
    public static final String LOG_TAG = "-5220";
    public ITanxAdLoader loader;

    public TanxFeedLoader(AdRequestConfig requestConfig, AdSlotConfig adSlotConfig, LoadOptions loaderConfig) {
        super(requestConfig, adSlotConfig, loaderConfig);
    }

    @Override
    public void loadAd() {
        Context context = ActivityTracker.getInstance().getContext();
        if (context == null) {
            onLoadFailed(992012, "Activity为空或Finished");
            return;
        }

        ITanxSdkManager sdkManager = TanxSdk.getSDKManager();
        if (sdkManager == null) {
            onLoadFailed(992006, "渠道初始化未完成");
            return;
        }

        try {
            LoadOptions slotConfig = options;
            // The requested count is clamped to 1..5: an adCount of 0 becomes 1, and 8 becomes 5.
            int adNum = Math.min(Math.max(1, slotConfig.adCount), 5);
            int width = 0;
            try {
                // Width is clamped to 0..screen width, e.g. 2000 on a 1080-wide screen becomes
                // 1080; if the screen width cannot be read, width stays 0.
                width = Math.min(Math.max(0, slotConfig.width), (int) DisplayUtils.getScreenWidth(ActivityTracker.getInstance().getContext()));
            } catch (Throwable ignore) { }

            loader = sdkManager.createAdLoader(context);
            // The placement id comes from the slot config, while count and width come from the
            // load options.
            loader.loadFeedAd(new TanxAdSlot.Builder().adCount(adNum).pid(super.slotConfig.slotId).setExpressViewAcceptedSize(width).build(), this);
        } catch (Throwable e) {
            onLoadFailed(992002,
                    ErrorMessageBuilder.build(LOG_TAG, "loadFeedAd error", e, LOG_TAG + "_")
            );
        }
    }

    // 原始渠道对象到自家包装类
    public final AdWrapper wrapAd(ITanxFeedExpressAd feedAd) {
        // Only ad types 4 and 5 get a wrapper; other types give null.
        if (adType == 4 || adType == 5) {
            return new TanxFeedAd(feedAd, loader);
        } else {
            return null;
        }
    }

    @Override
    public void release() {
        loadedAd = null;
        // The SDK loader is only dropped here; ads already wrapped keep their own reference to it.
        loader = null;
    }

    @Override
    public void onLoaded(List<ITanxFeedExpressAd> list) {
        if (list != null && !list.isEmpty()) {
            ArrayList<AdLoadResult> results = new ArrayList<>();
            for (ITanxFeedExpressAd item : list) {
                // Null entries are skipped, and an item whose wrapping throws is left out without
                // failing the rest; e.g. three items with one failing yield two results.
                if (item != null) {
                    AdLoadResult result = null;
                    try {
                        result = new AdLoadResult(this, wrapAd(item));
                    } catch (Throwable ignore) { }
                    if (result != null) results.add(result);
                }
            }
            if (!results.isEmpty()) {
                onLoadSuccess(results);
                return;
            }
        }
        // Reached for a null or empty list, or when no item could be wrapped.
        onLoadFailed(992008, "渠道返回为空");
    }

    @Override
    public void onError(TanxError tanxError) {
        AdReporter.report(slotConfig, 4, tanxError.getCode(), tanxError.getMessage());
        onLoadFailed(tanxError.getCode(), tanxError.getMessage());
    }

    @Override
    public void onTimeOut() {
        AdReporter.report(slotConfig, 4, 992004, "onTimeOut");
        // A timeout is reported and failed with 992004, like an SDK error.
        onLoadFailed(992004, "onTimeOut");
    }
}
