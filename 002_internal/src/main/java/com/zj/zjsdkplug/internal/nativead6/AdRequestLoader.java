/*
 * Requests ads for one slot from the AiClkAdManager SDK and turns each returned ad object into a
 * display wrapper chosen by the inherited adType. loadAd sends the request with this loader as the
 * listener. The SDK then calls onADLoaded or onAdFailed, and each reports success or failure
 * through the base loader's methods. release drops the loaded ad and the saved Activity reference.
 */
package com.zj.zjsdkplug.internal.nativead6;

import android.app.Activity;

import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.message.ErrorMessageBuilder;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.report.AdReporter;

import java.lang.ref.SoftReference;

public class AdRequestLoader extends BaseAdLoader
        implements AdRequestParam.ADLoadListener {

    public static final String LOG_TAG = "-7240";

    public final boolean isExpress;
    /** 有些广告实现需要使用到Activity实例，所以这里先保存 */
    public SoftReference<Activity> activityRef;

    /**
     * Wraps the caller's Activity in a new SoftReference, so clearing it in release leaves the
     * caller's reference untouched. A null argument leaves activityRef null.
     */
    public AdRequestLoader(SoftReference<Activity> activityRef, AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions ssp, boolean isExpress) {
        super(requestConfig, slotConfig, ssp);
        if (activityRef != null) {
            this.activityRef = new SoftReference<>(activityRef.get());
        }
        this.isExpress = isExpress;
    }

    @Override
    public void loadAd() {
        try {
            IMultiAdRequest request = AiClkAdManager.getInstance().createAdRequest();
            // A null request means the SDK cannot serve yet, so the load fails at once with 992006
            // and nothing is sent.
            if (request == null) {
                onLoadFailed(992006, "渠道初始化未完成");
                return;
            }

            // The ad count is clamped to the range 1 to 3: a configured 0 becomes 1, 5 becomes 3,
            // and 2 stays 2. Any throwable while building or sending the request becomes failure
            // 992002 with a message built from the exception.
            request.invokeADV(new AdRequestParam.Builder()
                    .adslotID(this.slotConfig.slotId)
                    .adCount(Math.min(Math.max(1, requestConfig.adCount), 3))
                    .adType(3)
                    .adLoadListener(this)
                    .build());
        } catch (Throwable e) {
            onLoadFailed(992002, ErrorMessageBuilder.build(LOG_TAG, "invokeADV error", e, LOG_TAG + "_"));
        }
    }

    @Override
    public void release() {
        this.loadedAd = null;
        if (this.activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    /**
     * 广告加载成功后从这里返回
     *
     * @see AdRequestParam.Builder#adType(int)
     */
    @Override
    public void onADLoaded(IMultiAdObject adObject) {
        AdLoadResult result = null;
        try {
            // If building the wrapper or the result throws, result stays null and the load is
            // reported as failure 992008 instead of success.
            result = new AdLoadResult(this, createAdWrapper(adObject));
        } catch (Throwable ignored) {
        }

        if (result != null) {
            onLoadSuccess(result);
        } else {
            onLoadFailed(992008, "渠道返回为空");
        }
    }

    /**
     * 广告加载失败从这里返回
     */
    @Override
    public void onAdFailed(String msg) {
        // 上报广告请求错误日志
        AdReporter.report(slotConfig, 4, 70000, msg);
        // The SDK's failure message is sent to AdReporter first and then through the base failure
        // path, both with code 70000.
        onLoadFailed(70000, msg);
    }

    public final AdWrapper createAdWrapper(IMultiAdObject adObject) {
        // adType 0 yields a VideoFeedAd that receives the saved Activity reference. Types 4 and 5
        // yield a NativeExpressAd2 that keeps this loader's isExpress flag. Any other value yields
        // null.
        switch (adType) {
            case 0:
                return new VideoFeedAd(adObject, activityRef);
            case 4:
            case 5:
                return new NativeExpressAd2(adObject, isExpress);
            default:
                return null;
        }
    }
}
