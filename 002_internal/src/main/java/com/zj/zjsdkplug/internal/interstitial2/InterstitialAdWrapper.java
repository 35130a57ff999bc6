/*
 * Wraps a loaded JlInterstitial as an InterstitialAdBase so the shared ad controller can bid on
 * it, show it and release it. displayAd registers this object as the SDK interaction listener just
 * before showing. The show, click and close callbacks are then forwarded to getAdController().
 * onDestroy destroys the SDK object and clears the field, after which isAvailable reports false
 * and queryEcpm reports 0.
 */
package com.zj.zjsdkplug.internal.interstitial2;

import android.app.Activity;
import android.support.annotation.NonNull;

import cn.jl.ad.sdk.jlapi.JlInterstitial;

import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.base.InterstitialAdBase;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.util.Logger;

public class InterstitialAdWrapper extends InterstitialAdBase implements JlInterstitial.AdInteractionListener {

    public static final String ERROR_CODE = "-2261";

    public JlInterstitial interstitial;

    public InterstitialAdWrapper(JlInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    public void onBidResult(boolean isWin, @NonNull BidResult result) {
        // The bid outcome reaches the SDK only while the interstitial still exists;
        // AdFailureMapper turns the BidResult into win or loss info.
        if (interstitial != null) {
            if (isWin) {
                interstitial.reportBiddingSuccess(AdFailureMapper.toWinInfo(result));
            } else {
                interstitial.reportBiddingFail(AdFailureMapper.toLossInfo(result));
            }
        }
    }

    @Override
    public int queryEcpm() {
        // Stays 0 when the ad was destroyed or getEcpm throws; the error is only logged.
        int ecpm = 0;
        if (interstitial != null) {
            try {
                ecpm = interstitial.getEcpm();
            } catch (Throwable e) {
                Logger.error(ERROR_CODE, "getECPM error", e);
            }
        }
        return ecpm;
    }

    @Override
    public boolean isAvailable() {
        return interstitial != null && interstitial.isValid();
    }

    @Override
    public void onAdClicked() {
        getAdController().onClick();
    }

    @Override
    public void onAdClose() {
        getAdController().notifyClose();
    }

    @Override
    public void onAdShow() {
        getAdController().onShow();
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first, and a throwing SDK destroy is ignored so the field is still
        // cleared.
        super.onDestroy();
        if (interstitial != null) {
            try {
                interstitial.destroy();
            } catch (Throwable ignore) {
            }
            interstitial = null;
        }
    }

    @Override
    public void displayAd(Activity activity) {
        try {
            // The listener is set before showAd so callbacks raised while showing reach this
            // wrapper; after onDestroy the null field throws here and is reported as 993002.
            interstitial.setAdInteractionListener(this);
            interstitial.showAd(activity);
        } catch (Throwable e) {
            Logger.error(ERROR_CODE, "showAd error", e);
            AdErrorReporter.report(e, ERROR_CODE + "_", getAdController(), 993002);
        }
    }
}
