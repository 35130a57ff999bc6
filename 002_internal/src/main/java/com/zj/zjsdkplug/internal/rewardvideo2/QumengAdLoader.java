/*
 * Requests one ad through the AiClkAdManager SDK and acts as its own load listener. It turns the
 * returned IMultiAdObject into a wrapper chosen by adType: type 1 gets QumengRewardVideoAdAlt,
 * types 2 and 3 get QumengRewardVideoAd, and other types get no holder. Results go to the
 * BaseAdLoader success and failure callbacks.
 */
package com.zj.zjsdkplug.internal.rewardvideo2;

import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.message.ErrorMessageBuilder;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

public class QumengAdLoader extends BaseAdLoader implements AdRequestParam.ADLoadListener {

    public static final String errorCode = "-1240";

    public QumengAdLoader(AdRequestConfig requestConfig,
            AdSlotConfig slotConfig,
            LoadOptions loaderSettings)
    {
        super(requestConfig,slotConfig,loaderSettings);
    }

    /**
     * Returns null for any adType other than 1, 2 or 3.
     */
    private AdWrapper createAdHolder(IMultiAdObject adObject) {

        AdWrapper holder;
        switch (adType) {
            case 1:
                holder = new QumengRewardVideoAdAlt(adObject);
                break;
            case 2:
            case 3:
                holder = new QumengRewardVideoAd(adObject);
                break;
            default:
                holder = null;
        }
        return holder;

    }

    @Override
    public void loadAd() {
        try {
            IMultiAdRequest adRequest = AiClkAdManager.getInstance().createAdRequest();
            do {
                // A null request from the manager ends the load with 992006 and skips invokeADV.
                if (adRequest == null) {
                    onLoadFailed(992006, "渠道初始化未完成");
                    break;
                }
                // This loader is the listener, so the SDK's answer arrives in onADLoaded or
                // onAdFailed.
                adRequest.invokeADV(new AdRequestParam.Builder()
                        .adslotID(requestConfig.placementId)
                        .adType(4)
                        .adLoadListener(this).build());
            } while (false);
        } catch (Throwable t) {
            onLoadFailed(992002, ErrorMessageBuilder.build(errorCode, "invokeADV error", t, errorCode + "_"));
        }
    }

    @Override
    public void onADLoaded(IMultiAdObject iMultiAdObject) {
        AdLoadResult result = null;
        try {
            AdWrapper holder = createAdHolder(iMultiAdObject);
            // If building the holder or the result throws, result stays null and the load fails
            // with 992008.
            result = new AdLoadResult(this, holder);
        } catch (Throwable t) {

        }
        if (result != null) {
            onLoadSuccess(result);
        } else {
            onLoadFailed(992008, "渠道返回为空");
        }
    }

    @Override
    public void onAdFailed(String s) {
        // The SDK supplies only a message, so 70000 serves as the code for both the report and the
        // loader failure.
        AdReporter.report(requestConfig, 4, 70000, s);
        onLoadFailed(70000, s);
    }

}
