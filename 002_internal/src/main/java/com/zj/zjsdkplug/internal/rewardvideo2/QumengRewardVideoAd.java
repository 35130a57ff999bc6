/*
 * Wraps one IMultiAdObject as an InterstitialAdBase. It passes bid outcomes and eCPM and validity
 * queries to the object, and shows it with showRewardVideo. It also acts as the SDK's video
 * listener, forwarding show, click, close and error events to the ad controller. onDestroy
 * destroys and nulls the object, after which bid, price and availability calls return early or
 * fall back to 0 or false. Skip and completion are ignored, and a reward calls the reward
 * listener, if set, with null.
 */
package com.zj.zjsdkplug.internal.rewardvideo2;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.zj.zjsdkplug.internal.base.InterstitialAdBase;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.util.Logger;

public class QumengRewardVideoAd extends InterstitialAdBase implements AdRequestParam.ADRewardVideoListener {

    public IMultiAdObject adObject;

    public static final String errorCode = "-1241";



    public QumengRewardVideoAd(IMultiAdObject adObject) {
        this.adObject = adObject;
    }

    @Override
    public void onBidResult(boolean win, @NonNull BidResult bidResult) {
        // After onDestroy there is no object to notify, so the bid result is dropped.
        if (adObject == null) {
            return;
        }
        if (win) {
            adObject.winNotice(bidResult.firstPrice);
        } else {
            // On a loss, the mapper supplies two strings that are sent along with the first price.
            Pair<String, String> p = AdFailureMapper.mapFailure(bidResult);
            adObject.lossNotice(bidResult.firstPrice, p.first, p.second);
        }
    }

    @Override
    public int queryEcpm() {
        // Falls back to 0 when the object is gone or getECPM throws.
        int ecpm = 0;
        if (adObject != null) {
            try {
                ecpm = adObject.getECPM();
            } catch (Throwable t) {
                Logger.error(errorCode, "getECPM error", t);
            }
        }
        return ecpm;
    }

    @Override
    public boolean isAvailable() {
        // A throw from isValid leaves ret true, since ret was already set by the null check.
        boolean ret = adObject != null;
        if (ret) {
            try {
                ret = adObject.isValid();
            } catch (Throwable ignored) {

            }
        }
        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adObject != null) {
            try {
                adObject.destroy();
            } catch (Throwable ignored) {

            }
            adObject = null;
        }
    }

    @Override
    public void displayAd(@NonNull Activity activity) {

        try {
            // Passing this as the listener routes playback events to the callbacks below. A null
            // adObject or an SDK throw is logged and reported with 993002.
            adObject.showRewardVideo(activity, this);
        } catch (Throwable t) {
            Logger.error(errorCode, "showRewardVideo error", t);
            AdErrorReporter.report(t, errorCode + "_", getAdController(), 993002);
        }

    }

    @Override
    public void onAdShow(Bundle bundle) {
        getAdController().onShow();
    }

    @Override
    public void onAdClose(Bundle bundle) {
        getAdController().notifyClose();
    }

    @Override
    public void onAdClick(Bundle bundle) {
        getAdController().onClick();
    }

    @Override
    public void onVideoError(Bundle bundle) {
        // A video error is reported with code 70001.
        getAdController().reportError(70001, "onVideoError");
    }

    @Override
    public void onSkippedVideo(Bundle bundle) {

    }

    @Override
    public void onVideoComplete(Bundle bundle) {

    }

    @Override
    public void onReward(Bundle bundle) {
        // The bundle is not read, and the listener receives null.
        if (rewardListener != null) {
            rewardListener.onRewardVerify(null);
        }

    }


}
