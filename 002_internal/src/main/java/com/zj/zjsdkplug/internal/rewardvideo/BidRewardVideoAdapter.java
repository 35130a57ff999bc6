package com.zj.zjsdkplug.internal.rewardvideo;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.ipd.dsp.ad.DspRewardVideoAd;
import com.ipd.dsp.api.BidFailedReason;
import com.zj.zjsdkplug.internal.base.InterstitialAdBase;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.loader.AdBiddable;
import com.zj.zjsdkplug.internal.lrp.LrpRewardAd;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;
import com.zj.zjsdkplug.internal.remote.RemoteVideoAd;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.reflect.Method;

/**
 * 激励视频广告适配器（广告类型为 2 或 3 时使用）
 * <p>
 * 管理DSP、LRP及远程视频激励视频广告的展示和交互，支持竞价结果上报；
 * 奖励回调通过奖励监听器通知
 * </p>
 */
public class BidRewardVideoAdapter extends InterstitialAdBase implements AdBiddable,
    DspRewardVideoAd.InteractionListener, RemoteVideoAd.RemoteVideoListener {

    public static final String TAG = "-1101";

    public DspRewardVideoAd rewardVideoAd;
    public BidFailedReason failedReason;
    public RemoteVideoAd remoteAd;
    public LrpRewardAd cacheAd;

    /**
     * Each constructor sets exactly one source, and displayAd checks LrpRewardAd first, then the
     * remote video, then the DSP ad. Only the DSP ad supplies a request id; if reading it throws,
     * requestId keeps its earlier value.
     */
    public BidRewardVideoAdapter(DspRewardVideoAd ad) {
        this.rewardVideoAd = ad;
        try {
            requestId = ad.getRequestId();
        } catch (Throwable e) {
            // ignore
        }
    }

    public BidRewardVideoAdapter(LrpRewardAd ad) {
        this.cacheAd = ad;
    }

    public BidRewardVideoAdapter(RemoteVideoAd ad) {
        this.remoteAd = ad;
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
        // Only the DSP ad reports an eCPM; the other sources report 0.
        if (rewardVideoAd != null) {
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
                // 竞价成功
                try {
                    // If this throws, reflective biddingSuccess(int) is tried with the winning
                    // price only. If that method is absent, the exception escapes to the caller.
                    rewardVideoAd.onBiddingSuccess(result.subPrice, result.firstPrice);
                } catch (Throwable e) {
                    // 反射调用 biddingSuccess
                    Method method = rewardVideoAd.getClass().getMethod("biddingSuccess", int.class);
                    method.invoke(rewardVideoAd, result.firstPrice);
                }
            } else {
                // 竞价失败
                try {
                    BidFailedReason reason = AdFailureMapper.toBidFailedReason(result);
                    // Stored before the call so later click and exposure failures can resend it.
                    // If mapping throws, failedReason keeps its earlier value.
                    failedReason = reason;
                    rewardVideoAd.onBiddingFailed(failedReason);
                } catch (Throwable e) {
                    // 反射调用 biddingFail
                    int subReason = result.statusCode == 102 ? 2 : 3;
                    // The fallback passes the competitor price and sub-reason 2 when result.reason
                    // is 102, else 3.
                    Method method = rewardVideoAd.getClass().getMethod("biddingFail",
                        int.class, int.class);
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
                // The controller's volume setting is applied to remote and DSP videos, not to
                // LrpRewardAd. Listeners are attached before show so early callbacks reach this
                // adapter.
                remoteAd.setVolumeOn(getAdController().isSoundEnabled());
                remoteAd.setListener(this);
                remoteAd.show(activity);
            } else {
                rewardVideoAd.setVolumeOn(getAdController().isSoundEnabled());
                rewardVideoAd.setInteractionListener(this);
                rewardVideoAd.showRewardVideo(activity);
            }
        } catch (Throwable e) {
            // Show failures are logged and reported with 993002 and the "-1101_" prefix instead of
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
        if (rewardListener != null) {
            // Rewards go to the reward listener, not the controller. Both verify callbacks send
            // null, and verifyResult is not passed on.
            rewardListener.onRewardVerify(null);
        }
    }

    @Override
    public void onServerVerify(String verifyResult) {
        if (rewardListener != null) {
            rewardListener.onRewardVerify(null);
        }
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
        // This acts only after a lost bid has stored failedReason. Flags are set on the same
        // object, so after both click and exposure reports both statuses are 1 when resent.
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
