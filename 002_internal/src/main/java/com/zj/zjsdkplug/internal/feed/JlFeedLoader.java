/*
 * Requests feed ads from the Jl SDK for one slot and wraps the first JlFeed returned. adType 4 or
 * 5 gives a JlFeedViewAd, and adType 0 gives a JlFeedContainerAd that receives this loader's
 * activity reference. loadAd needs a context from ActivityTracker. The SDK then calls onFeedAdLoad
 * or onError, and each of these ends in onLoadSuccess or onLoadFailed.
 */
package com.zj.zjsdkplug.internal.feed;

import android.app.Activity;
import android.content.Context;

import cn.jl.ad.sdk.jlapi.AdSdk;
import cn.jl.ad.sdk.jlapi.JlAdNative;
import cn.jl.ad.sdk.jlapi.JlFeed;
import cn.jl.ad.sdk.model.AdCode;

import com.zj.zjsdkplug.internal.app.ActivityTracker;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.message.ErrorMessageBuilder;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.report.AdReporter;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 聚量信息流（容器广告和视图化广告）广告加载类
 *
 */
public class JlFeedLoader extends BaseAdLoader implements JlAdNative.FeedAdLoadListener {

    public static final String LOAD_ERROR_CODE = "-7260";
    public SoftReference<Activity> activityRef;

    public JlFeedLoader(SoftReference<Activity> activityRef, AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions loadOptions) {
        super(requestConfig, slotConfig, loadOptions);
        if (activityRef != null) {
            //复制一份新的引用，在release时清除
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    @Override
    public void loadAd() {
        // The SDK context comes from ActivityTracker, not from activityRef.
        Context context = ActivityTracker.getInstance().getContext();
        if (context == null) {
            onLoadFailed(992012, "Activity为空或Finished");
            return;
        }
        try {
            JlAdNative adNative = AdSdk.getAdManager().createAdNative(context);
            // Clamps the requested count to the range 1..3: 0 becomes 1, 2 stays 2 and 5 becomes
            // 3.
            int adNum = Math.min(Math.max(1, requestConfig.adCount), 3);
            AdCode adCode = new AdCode.Builder().setCodeId(slotConfig.slotId).setAdCount(adNum).build();
            // This loader is the listener, so the result comes back through onFeedAdLoad or
            // onError.
            adNative.loadFeedAd(adCode, this);
        } catch (Throwable e) {
            // Exceptions thrown while creating the native loader or starting the request fail the
            // load with 992002.
            onLoadFailed(992002, ErrorMessageBuilder.build(LOAD_ERROR_CODE, "loadFeedAd error", e, "-7260_"));
        }
    }

    @Override
    public void release() {
        // Drops the ad held by the base class and clears the copied activity reference.
        loadedAd = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public void onError(int code, String message) {
        // The SDK error is recorded against the slot before the load is failed with the same code
        // and message.
        AdReporter.report(slotConfig, 4, code, message);
        onLoadFailed(code, message);
    }

    @Override
    public void onFeedAdLoad(List<JlFeed> list) {
        AdLoadResult result = null;
        if (list != null && !list.isEmpty()) {
            JlFeed feed = list.get(0);
            if (feed != null) {
                try {
                    result = new AdLoadResult(this, createAd(feed));
                } catch (Throwable e) {
                    //ignore
                }
            }
        }
        if (result != null) {
            onLoadSuccess(result);
        } else {
            onLoadFailed(992008, "渠道返回为空");
        }
    }

    // 按广告类型创建对应的包装类，未知类型返回null
    public final AdWrapper createAd(JlFeed feed) {
        // adType comes from the base loader. View ads receive their Activity later in displayAd,
        // while container ads copy this loader's reference now.
        switch (adType) {
            case 4:
            case 5:
                return new JlFeedViewAd(feed);
            case 0:
                return new JlFeedContainerAd(feed, activityRef);
        }
        return null;
    }

}
