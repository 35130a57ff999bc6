/*
 * Wraps one Octopus native response as an ad that the plug-in can price, bid and show. show binds
 * the response into the host's container and registers this object as the response's event
 * listener. The SDK's exposure, click, close and render-failure callbacks are then passed on to
 * the ad controller. A bid result goes back to the SDK as a win or a loss notice. Price and
 * availability are read from the response and the native ad. onDestroy releases both and sets them
 * to null, so from then on the price is 0, the ad is unavailable and bid results are dropped.
 */
package com.zj.zjsdkplug.internal.nativead3;

import android.app.Activity;
import android.util.Pair;
import android.view.ViewGroup;

import com.octopus.ad.NativeAd;
import com.octopus.ad.NativeAdResponse;
import com.octopus.ad.internal.nativead.NativeAdEventListener;
import com.zj.zjsdkplug.internal.base.BaseAdWrapper;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;

import java.lang.ref.SoftReference;

/**
 * An Octopus ad of ad type 0: the SDK draws it (bindView) into the container the host gives, and its
 * exposure, clicks and close go to the controller.
 */
public class OctopusNativeExpressAdapter extends BaseAdWrapper implements NativeAdEventListener {
    public NativeAd nativeAd;
    public NativeAdResponse response;
    public SoftReference<Activity> activityRef;

    public OctopusNativeExpressAdapter(NativeAd nativeAd, NativeAdResponse response, SoftReference<Activity> activityRef) {
        this.nativeAd = nativeAd;
        this.response = response;
        this.activityRef = activityRef;
        try {
            // If the request id can't be read, the throw is swallowed and requestId keeps whatever
            // the base class holds, so the constructor does not fail here. A null nativeAd ends up
            // in this catch too.
            requestId = nativeAd.getRequestId();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void show(ViewGroup container) {
        // The listener is set before bindView so that any callback the SDK makes while binding
        // already reaches this adapter. show must run before onDestroy, because it needs the
        // response.
        response.setNativeAdEventListener(this);
        response.bindView(container, this);
    }

    @Override
    public int queryEcpm() {
        // Gives 0 once onDestroy has cleared the response.
        return response == null ? 0 : response.getPrice();
    }

    @Override
    public boolean isAvailable() {
        return nativeAd != null && nativeAd.isValid() && response != null && !response.hasExpired();
    }

    @Override
    public void onBidResult(boolean win, BidResult result) {
        // Bid results that arrive after onDestroy are ignored.
        if (nativeAd == null) return;
        if (win) {
            nativeAd.sendWinNotice(result.subPrice);
        } else {
            Pair<String, String> pair = AdFailureMapper.mapFailure(result);
            // A loss reports firstPrice together with the two strings from the pair that
            // AdFailureMapper builds for this result.
            nativeAd.sendLossNotice(result.firstPrice, pair.first, pair.second);
        }
    }

    @Override
    public void onADExposed() {
        getAdController().onShow();
    }

    @Override
    public void onAdClick() {
        getAdController().onClick();
    }

    @Override
    public void onAdClose() {
        getAdController().notifyClose();
    }

    @Override
    public void onAdRenderFailed(int code) {
        getAdController().reportError(code, "render failed");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The response is destroyed before the native ad. Both are then set to null, so a second
        // onDestroy destroys nothing again and isAvailable stays false.
        if (response != null) response.destroy();
        if (nativeAd != null) nativeAd.destroy();
        response = null;
        nativeAd = null;
    }
}
