package com.zj.zjsdkplug.internal.rewardvideo;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.ipd.dsp.ad.DspRewardVideoAd;
import com.ipd.dsp.api.BidFailedReason;
import com.zj.zjsdkplug.internal.base.RewardedAdBase;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.loader.AdBiddable;
import com.zj.zjsdkplug.internal.lrp.LrpRewardAd;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;
import com.zj.zjsdkplug.internal.remote.RemoteVideoAd;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.reflect.Method;

/**
 * 激励视频广告适配器（广告类型为 1 时使用）
 * <p>
 * 管理DSP、LRP及远程视频激励视频广告的展示和交互，支持竞价结果上报；
 * 奖励回调通过广告控制器通知
 * </p>
 */
public class CachedRewardVideoAdapter extends RewardedAdBase implements AdBiddable,
    DspRewardVideoAd.InteractionListener, RemoteVideoAd.RemoteVideoListener {

    public static final String TAG = "-1102";

    public RemoteVideoAd remoteAd;
    public BidFailedReason failedReason;
    public LrpRewardAd cacheAd;
    public DspRewardVideoAd rewardVideoAd;

    /**
     * Each constructor sets exactly one source, and displayAd checks LrpRewardAd first, then the
     * remote video, then the DSP ad. Only the DSP ad supplies a request id; a failure reading it
     * leaves requestId unchanged.
     */
    public CachedRewardVideoAdapter(DspRewardVideoAd ad) {
        this.rewardVideoAd = ad;
        try {
            requestId = ad.getRequestId();
        } catch (Throwable e) {
            // ignore
        }
    }

    public CachedRewardVideoAdapter(RemoteVideoAd ad) {
        this.remoteAd = ad;
    }

    public CachedRewardVideoAdapter(LrpRewardAd ad) {
        this.cacheAd = ad;
    }

    @Override
    public boolean isAvailable() {
        // LrpRewardAd and remote ads count as valid while held; a DSP ad must also pass its own
        // isValid.
        return cacheAd != null || remoteAd != null ||
               (rewardVideoAd != null && rewardVideoAd.isValid());
    }

    @Override
    public int queryEcpm() {
        // LrpRewardAd supplies its own eCPM. A remote video reports 0, and a DSP failure is logged
        // and also yields 0.
        if (cacheAd != null) {
            return cacheAd.getEcpm();
        } else if (rewardVideoAd != null) {
            try {
                return rewardVideoAd.getEcpm();
            } catch (Throwable e) {
                Logger.error(TAG, "getECPM error", e);
            }
        }
        return 0;
    }

    @Override
    public void onBidResult(boolean win, @NonNull BidResult result) throws Throwable {
        // Bid results reach only the DSP ad; for the other sources this does nothing.
        if (rewardVideoAd != null) {
            if (win) {
                try {
                    // If this throws, reflective biddingSuccess(int) is tried with the winning
                    // price only. A missing method lets the exception escape.
                    rewardVideoAd.onBiddingSuccess(result.subPrice, result.firstPrice);
                } catch (Throwable e) {
                    Method method = rewardVideoAd.getClass().getMethod("biddingSuccess", int.class);
                    method.invoke(rewardVideoAd, result.firstPrice);
                }
            } else {
                try {
                    BidFailedReason reason = AdFailureMapper.toBidFailedReason(result);
                    // Stored before the call so later click and exposure failures can resend it.
                    // If mapping throws, the earlier value stays.
                    failedReason = reason;
                    rewardVideoAd.onBiddingFailed(failedReason);
                } catch (Throwable e) {
                    int subReason = result.statusCode == 102 ? 2 : 3;
                    Method method = rewardVideoAd.getClass().getMethod("biddingFail",
                        int.class, int.class);
                    // The fallback passes the competitor price and sub-reason 2 when result.reason
                    // is 102, else 3.
                    method.invoke(rewardVideoAd, result.subPrice, subReason);
                }
            }
        }
    }

    @Override
    public void displayAd(@NonNull Activity activity) {
        try {
            if (cacheAd != null) {
                cacheAd.setListener(this);
                cacheAd.show(activity);
            } else if (remoteAd != null) {
                // Volume comes from the controller for remote and DSP videos only. Listeners are
                // attached before show.
                remoteAd.setVolumeOn(getAdController().isSoundEnabled());
                remoteAd.setListener(this);
                remoteAd.show(activity);
            } else {
                rewardVideoAd.setVolumeOn(getAdController().isSoundEnabled());
                rewardVideoAd.setInteractionListener(this);
                rewardVideoAd.showRewardVideo(activity);
            }
        } catch (Throwable e) {
            // Show failures are logged and reported with 993002 and the "-1102_" prefix instead of
            // being thrown.
            Logger.error(TAG, "showRewardVideo error", e);
            AdErrorReporter.report(e, TAG + "_", getAdController(), 993002);
        }
    }

    @Override
    public void onAdClicked() {
        getAdController().onClick();
    }

    @Override
    public void onAdShown() {
        getAdController().onShow();
    }

    @Override
    public void onAdClosed() {
        getAdController().notifyClose();
    }

    @Override
    public void onRewardVideoClick() {
        getAdController().onClick();
    }

    @Override
    public void onRewardVideoShow() {
        getAdController().onShow();
    }

    @Override
    public void onRewardVideoClose() {
        getAdController().notifyClose();
    }

    @Override
    public void onRewardVideoVerify() {
        // Rewards are signalled through the ad controller. Server verification drops verifyResult.
        getAdController().onRewardVerify();
    }

    @Override
    public void onServerVerify(String verifyResult) {
        getAdController().onRewardVerify();
    }

    @Override
    public void onRewardVideoError(int code, String msg) {
        getAdController().reportError(code, msg);
    }

    @Override
    public void notifyError(int code, String msg) {
        getAdController().reportError(code, msg);
    }

    @Override
    public void reportClick() {
        // This acts only after a lost bid stored failedReason. Flags accumulate on the same
        // object, so a later report resends both.
        if (failedReason != null && rewardVideoAd != null) {
            try {
                failedReason.clickStatus = 1;
                rewardVideoAd.onBiddingFailed(failedReason);
            } catch (Throwable e) {
                Logger.warn(TAG, "onBiddingFailed error", e);
            }
        }
    }

    @Override
    public void reportShow() {
        if (failedReason != null && rewardVideoAd != null) {
            try {
                failedReason.exposureStatus = 1;
                rewardVideoAd.onBiddingFailed(failedReason);
            } catch (Throwable e) {
                Logger.warn(TAG, "onBiddingFailed error", e);
            }
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void onDestroy() {
        // After release, isAdValid returns false and bid results or failure reports do nothing.
        super.onDestroy();
        cacheAd = null;
        remoteAd = null;
        rewardVideoAd = null;
    }
}
