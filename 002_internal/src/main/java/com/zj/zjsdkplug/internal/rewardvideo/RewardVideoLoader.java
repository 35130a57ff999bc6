package com.zj.zjsdkplug.internal.rewardvideo;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.ipd.dsp.Dsp;
import com.ipd.dsp.ad.DspRewardVideoAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.request.DspRewardVideoAdRequest;
import com.zj.zjsdkplug.internal.message.ErrorMessageBuilder;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.lrp.LrpRewardAd;
import com.zj.zjsdkplug.internal.cache.AdCacheHelper;
import com.zj.zjsdkplug.internal.remote.RemoteVideoAd;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.util.StringUtils2;

/**
 * 激励视频广告加载器
 * <p>
 * 按配置依次选择来源：LRP激励视频、远程视频文件、DSP激励视频
 * </p>
 */
public class RewardVideoLoader extends BaseAdLoader implements DspLoadManager.RewardVideoAdListener {

    public static final String TAG = "-1100";

    public RewardVideoLoader(AdRequestConfig config,
                             AdSlotConfig adInfo,
                             LoadOptions rewardParams) {
        super(config, adInfo, rewardParams);
    }

    @Override
    public void loadAd() {
        // 1. 检查LRP激励视频
        String lrpId = slotConfig.extras.getString("lrp_id");
        // Sources are tried in a fixed order and only one is used. A non-empty lrp_id wins, and
        // each branch returns so later sources are never also requested.
        if (StringUtils2.isNotEmpty(lrpId)) {
            loadLrpRewardVideo(lrpId);
            return;
        }

        // 2. 检查远程视频文件
        String lvUrlFix = slotConfig.extras.getString("lv_url_fix");
        // A non-empty lv_url_fix takes precedence; lv_url is read only when lv_url_fix is empty.
        String lvUrl = TextUtils.isEmpty(lvUrlFix) ? slotConfig.extras.getString("lv_url") : lvUrlFix;
        if (StringUtils2.isNotEmpty(lvUrl)) {
            loadCacheRewardVideo(lvUrl);
            return;
        }

        // 3. 加载DSP激励视频
        loadDspRewardVideo();
    }

    /**
     * 加载LRP激励视频
     */
    private void loadLrpRewardVideo(String lrpId) {
        String lrpTitle = slotConfig.extras.getString("lrp_title");
        new LrpRewardAd(lrpId, lrpTitle,
            new LrpRewardAd.LrpRewardAdListener() {
                @Override
                public void onError(int code, String message) {
                    RewardVideoLoader.this.onLoadFailed(code, message);
                }

                @Override
                public void onLoaded(LrpRewardAd ad) {
                    AdLoadResult loadResult = null;
                    try {
                        AdWrapper wrapper = createAdapterForCache(ad);
                        loadResult = new AdLoadResult(RewardVideoLoader.this, wrapper);
                    } catch (Throwable e) {
                        // 创建失败时按渠道返回为空处理
                    }
                    if (loadResult != null) {
                        RewardVideoLoader.this.onLoadSuccess(loadResult);
                    } else {
                        RewardVideoLoader.this.onLoadFailed(992008, "渠道返回为空");
                    }
                }
            });
    }

    /**
     * 加载远程视频文件激励视频
     */
    private void loadCacheRewardVideo(String lvUrl) {
        // Only a true first element lets the remote video load; otherwise it fails with 992014
        // before any ad is created. The second element is handed to RemoteVideoAd unchanged.
        Pair<Boolean, String> checkResult = AdCacheHelper.query(0);
        if (checkResult.first) {
            String sd = slotConfig.extras.getString("lv_sd");
            AdLoadResult loadResult = null;
            try {
                // The parent slot's id is used when a parent slot exists, else this slot's own id.
                RemoteVideoAd remoteVideoAd = new RemoteVideoAd(
                    getParentSlot() != null ? getParentSlot().slotId : slotConfig.slotId,
                    0,
                    checkResult.second,
                    lvUrl,
                    sd
                );
                AdWrapper wrapper = createAdapterForRemote(remoteVideoAd);
                loadResult = new AdLoadResult(this, wrapper);
            } catch (Throwable e) {
                // 创建失败时按渠道返回为空处理
            }
            if (loadResult != null) {
                onLoadSuccess(loadResult);
            } else {
                onLoadFailed(992008, "渠道返回为空");
            }
        } else {
            onLoadFailed(992014, "文件校验失败");
        }
    }

    /**
     * 加载DSP激励视频
     */
    private void loadDspRewardVideo() {
        try {
            DspLoadManager loadManager = Dsp.getLoadManager();
            // Without a load manager the load fails with 992006 before any request is built.
            if (loadManager == null) {
                onLoadFailed(992006, "渠道初始化未完成");
                return;
            }

            DspRewardVideoAdRequest request = new DspRewardVideoAdRequest(slotConfig.slotId);

            LoadOptions rewardParams = this.options;

            // 设置用户信息
            if (adType == 1) {
                // User id and reward extra are sent only for ad type 1.
                if (StringUtils2.isNotEmpty(options.userId)) {
                    request.setUserId(options.userId);
                }
                // The extra also needs useExtra and extraMode above 1, e.g. mode 2 sends it and
                // mode 1 does not.
                if (slotConfig.rewardCallbackEnabled && slotConfig.rewardCallbackMode > 1) {
                    request.setRewardExtra(slotConfig.extraData);
                }
            }

            // 设置App ID
            if (slotConfig.extras.getInt("init_switch") == 1) {
                // app_id is applied only when init_switch is exactly 1 and the id is non-empty.
                String appId = slotConfig.extras.getString("app_id");
                if (StringUtils2.isNotEmpty(appId)) {
                    request.setAppId(appId);
                }
            }

            // 设置摇一摇及交互选项
            try {
                // Shake force defaults to 15. A value of 0 turns shaking off but is still passed
                // as the force. A throw here skips the remaining options in this block, but not
                // the load.
                int shakePower = slotConfig.extras.getInt("shake_power", 15);
                request.isShakeable(shakePower != 0);
                request.setShakeRequireForce(shakePower);
                // The falling and enable_slide flags are true at the default 0, so a missing key
                // disables the falling view and enables the slide view. Download confirmation is
                // on unless download_confirm differs from 1.
                request.isDisableFallingView(slotConfig.extras.getInt("falling", 0) == 0);
                request.isEnableSlideView(slotConfig.extras.getInt("enable_slide", 0) == 0);
                request.isDownloadConfirm(slotConfig.extras.getInt("download_confirm", 1) == 1);
            } catch (Throwable e) {
                // ignore
            }

            // 设置下落比例及一键关闭
            try {
                // Kept in its own try so a failure in the options above does not skip these.
                // falling_rate defaults to 33, and one-click close is on only when one_click_close
                // is exactly 1.
                int fallingRate = slotConfig.extras.getInt("falling_rate", 33);
                request.setFallingRate(fallingRate);
                request.isOneClickShutdown(slotConfig.extras.getInt("one_click_close", 0) == 1);
            } catch (Throwable e) {
                // ignore
            }

            loadManager.loadRewardVideoAd(request, this);

        } catch (Throwable e) {
            // Any exception, including one from loadRewardVideoAd itself, becomes a 992002 failure
            // whose message carries the "-1100_" prefix.
            onLoadFailed(992002, ErrorMessageBuilder.build(TAG, "loadRewardVideoAd error", e, TAG + "_"));
        }
    }

    @Override
    public void onLoadError(int errorCode, String message) {
        // The error is reported with this slot's info before the failure is passed on.
        AdReporter.report(slotConfig, 4, errorCode, message);
        onLoadFailed(errorCode, message);
    }

    @Override
    public void onRewardVideoAdLoad(@NonNull DspRewardVideoAd rewardVideoAd) {
        AdLoadResult loadResult = null;
        try {
            AdWrapper wrapper = createAdapterForAd(rewardVideoAd);
            loadResult = new AdLoadResult(this, wrapper);
        } catch (Throwable e) {
            // 创建失败时按渠道返回为空处理
        }
        if (loadResult != null) {
            onLoadSuccess(loadResult);
        } else {
            onLoadFailed(992008, "渠道返回为空");
        }
    }

    /**
     * 创建DSP激励视频广告适配器
     */
    public final AdWrapper createAdapterForAd(DspRewardVideoAd ad) {
        // Type 1 gives the adapter that signals rewards through the ad controller. Types 2 and 3
        // give the one that uses the reward listener. Any other type returns null.
        switch (adType) {
            case 1:
                return new CachedRewardVideoAdapter(ad);
            case 2:
            case 3:
                return new BidRewardVideoAdapter(ad);
            default:
                return null;
        }
    }

    /**
     * 创建LRP激励视频广告适配器
     */
    public final AdWrapper createAdapterForCache(LrpRewardAd ad) {
        // Same type mapping as createAdapterForAd.
        switch (adType) {
            case 1:
                return new CachedRewardVideoAdapter(ad);
            case 2:
            case 3:
                return new BidRewardVideoAdapter(ad);
            default:
                return null;
        }
    }

    /**
     * 创建远程视频激励视频广告适配器
     */
    public final AdWrapper createAdapterForRemote(RemoteVideoAd ad) {
        // Same type mapping as createAdapterForAd.
        switch (adType) {
            case 1:
                return new CachedRewardVideoAdapter(ad);
            case 2:
            case 3:
                return new BidRewardVideoAdapter(ad);
            default:
                return null;
        }
    }
}
