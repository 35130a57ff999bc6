/*
 * Requests a banner from the DSP load manager and turns the first returned ad into a
 * BannerAdAdapter wrapped in an AdLoadResult. loadAd builds the request from the placement id, an
 * optional user id, an optional app id and a download-confirm flag, then registers this loader as
 * the listener. Results come back through onBannerAdLoad or onLoadError, and each path ends in the
 * base loader's onLoadSuccess or onLoadFailed.
 */
package com.zj.zjsdkplug.internal.banner2;

import android.support.annotation.NonNull;

import com.ipd.dsp.Dsp;
import com.ipd.dsp.ad.DspBannerAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.request.DspBannerAdRequest;
import com.zj.zjsdkplug.internal.message.ErrorMessageBuilder;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.util.StringUtils2;

import java.util.List;

public class BannerAdLoader extends BaseAdLoader implements DspLoadManager.BannerAdListener {
    public static final String errorPrefix = "-4100";

    public BannerAdLoader(AdRequestConfig param, AdSlotConfig zjAdSlot, LoadOptions slotConfig) {
        super(param, zjAdSlot, slotConfig);
    }

    @Override
    public void loadAd() {
        try {
            DspLoadManager loadManager = Dsp.getLoadManager();
            // A missing load manager fails the load with 992006 before any request is built.
            if (loadManager == null) {
                onLoadFailed(992006, "渠道初始化未完成");
                return;
            }


            LoadOptions slotConfig = super.options;
            // 构建广告请求
            DspBannerAdRequest adRequest = new DspBannerAdRequest(super.requestConfig.placementId);

            if (StringUtils2.isNotEmpty(slotConfig.userId)) {
                adRequest.setUserId(slotConfig.userId);
            }

            // 初始化开关开启时，使用配置中的AppId
            if(super.requestConfig.params.getInt("init_switch") == 1){
                String appId = super.requestConfig.params.getString("app_id");
                if (StringUtils2.isNotEmpty(appId)) {
                    adRequest.setAppId(appId);
                }
            }


            // 二次确认下载弹窗模式开关（1：开启，其它：关闭，默认：1）
            try {
                // Defaults to 1, which turns confirmation on. This has its own try, so a bad value
                // only skips this setting and the load still goes on.
                int downloadConfirm = super.requestConfig.params.getInt("download_confirm", 1);
                adRequest.isDownloadConfirm(downloadConfirm == 1);
            } catch (Throwable ignore) {
            }


            loadManager.loadBannerAd(adRequest, this);
        } catch (Throwable err) {
            // Any throw before or during loadBannerAd fails the load with 992002 and a message
            // built from the error.
            onLoadFailed(992002, ErrorMessageBuilder.build(errorPrefix, "loadBannerAd error", err, "-4100_"));
        }
    }


    public final AdWrapper toAdapter(DspBannerAd ad) {
        // Only adType 4 or 5 gets an adapter; any other type returns null, which is passed on to
        // AdLoadResult as is.
        if (super.adType == 4 || super.adType == 5) {
            return new BannerAdAdapter(ad);
        }
        // 当前暂不支持该广告类型
        return null;
    }

    public void onBannerAdLoad(@NonNull List<DspBannerAd> list) {
        // Only the first ad is used. An empty list, a null first ad or a throw while building the
        // result all end in 992008.
        if (!list.isEmpty()) {
            DspBannerAd ad = list.get(0);
            if (ad != null) {
                AdLoadResult sdkAd = null;
                try {
                    sdkAd = new AdLoadResult(
                            this,
                            toAdapter(ad)
                    );
                } catch (Throwable ignore) {
                }

                if (sdkAd != null) {
                    onLoadSuccess(sdkAd);
                    return;
                }
            }
        }
        onLoadFailed(992008, "渠道返回为空");
    }

    public void onLoadError(int code, String message) {
        // Reports the channel error under type 4, then fails with the channel's own code and
        // message.
        AdReporter.report(super.requestConfig, 4, code, message);
        onLoadFailed(code, message);
    }
}
