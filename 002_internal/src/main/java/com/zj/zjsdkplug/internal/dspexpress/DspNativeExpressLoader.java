/*
 * Requests DSP express ads for one slot. It builds a DspNativeExpressAdRequest from the slot
 * config and the shared LoadOptions, then sends it through the DSP load manager with itself as the
 * listener. Callbacks come back on onLoadError or onNativeExpressAdLoad, which report through the
 * base onLoadFailed and onLoadSuccess. Only the first returned ad is wrapped, and only for ad
 * types 4 and 5.
 */
package com.zj.zjsdkplug.internal.dspexpress;

import android.support.annotation.NonNull;

import com.ipd.dsp.Dsp;
import com.ipd.dsp.ad.DspNativeExpressAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.request.DspNativeExpressAdRequest;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.message.ErrorMessageBuilder;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;
import com.zj.zjsdkplug.internal.util.StringUtils2;

import java.util.List;

/**
 * Dsp模板渲染广告
 */
public class DspNativeExpressLoader extends BaseAdLoader implements DspLoadManager.NativeExpressAdListener {


    public static final String MODULE_CODE = "-5100";


    public DspNativeExpressLoader(AdRequestConfig initParams, AdSlotConfig loadParams, LoadOptions customConfig) {
        super(initParams, loadParams, customConfig);
    }

    @Override
    public void loadAd() {
        try {
            DspLoadManager manager = Dsp.getLoadManager();
            // A null manager fails with 992006 before any request is built.
            if (manager == null) {
                onLoadFailed(992006, "渠道初始化未完成");
                return;
            }
            LoadOptions customConfig = options;
            DspNativeExpressAdRequest request = new DspNativeExpressAdRequest(slotConfig.slotId);
            if (StringUtils2.isNotEmpty(customConfig.userId)) request.setUserId(customConfig.userId);
            // The app id is set only when init_switch is 1 and the app_id value is not empty.
            if (slotConfig.params.getInt("init_switch") == 1) {
                String appId = slotConfig.params.getString("app_id");
                if (StringUtils2.isNotEmpty(appId)) {
                    request.setAppId(appId);
                }
            }
            // For example, adCount 0 becomes 1, 8 becomes 5, and 3 stays 3.
            request.setAdNum(Math.min(Math.max(1, customConfig.adCount), 5));  // 模板广告加载，最多个数为5
            // 当用户点击下载类广告时，是否需要弹出二次确认弹窗，默认弹出
            try {
                // If download_confirm is missing, it counts as 1, so confirmation is on. A failure
                // here is ignored so the load still goes ahead.
                request.isDownloadConfirm(slotConfig.params.getInt("download_confirm", 1) == 1);
            } catch (Throwable ignore) {
            }

            manager.loadNativeExpressAd(request, this);
        } catch (Throwable e) {
            // Any exception while building or sending the request ends the load with 992002.
            onLoadFailed(992002, ErrorMessageBuilder.build(MODULE_CODE, "loadNativeExpressAd error", e, "-5100_"));
        }
    }

    public final AdWrapper wrapAd(DspNativeExpressAd dspAd) {
        // Other ad types get null, so no wrapper is created.
        if (adType == 4 || adType == 5) return new DspBiddingAdWrapper(dspAd);
        return null;
    }

    //-------------------------------------------------------------------------------------------------------

    @Override
    public void onLoadError(int i, String s) {
        // The error is reported with the slot config before the load is failed with the channel's
        // own code and message.
        AdReporter.report(slotConfig, 4, i, s);
        onLoadFailed(i, s);

    }

    @Override
    public void onNativeExpressAdLoad(@NonNull List<DspNativeExpressAd> list) {
        // Even when up to five ads were requested, only the first is used and the rest are
        // ignored.
        if (!list.isEmpty()) {
            DspNativeExpressAd dspAd = list.get(0);
            if (dspAd != null) {
                AdLoadResult ad = null;
                try {
                    ad = new AdLoadResult(this, wrapAd(dspAd));
                } catch (Throwable ignore) {
                }
                // ad stays null if building the result threw, and that case falls through to the
                // empty-result failure.
                if (ad != null) {
                    onLoadSuccess(ad);
                    return;
                }
            }
        }
        // An empty list, a null first ad or a failed wrap all end here with 992008.
        onLoadFailed(992008, "渠道返回为空");
    }

}
