/*
 * Wraps one cached splash ad so the controller can bid on it, show it in a container and receive
 * its events. The constructor copies the ad's request_id into the base class when present. show
 * needs a non-null container and points the ad's listener at this wrapper, so dismissal, click and
 * exposure reach getAdController() instead of the loader. Bid results go through helper calls
 * whose returned Throwable is rethrown to the caller, and onDestroy destroys and nulls the ad.
 */
package com.zj.zjsdkplug.internal.splash;

import android.support.annotation.NonNull;
import android.util.Pair;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.zj.zjsdkplug.internal.nativead.BaiduBiddingUtils;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.base.BaseAdWrapper;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class SplashAdWrapper extends BaseAdWrapper implements SplashInteractionListener {
    public static final String logCode = "-0041";

    public SplashAd splashAd;

    public SplashAdWrapper(SplashAd splashAd) {
        this.splashAd = splashAd;
        try {
            // Only a String value is kept; a missing key or any throw leaves requestId unchanged.
            Object o = splashAd.getAdDataForKey("request_id");
            if (o instanceof String) {
                super.requestId = (String) o;
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onBidResult(boolean bidSuccess, @NonNull BidResult bidResult) throws Throwable {
        if (splashAd != null) {
            if (bidSuccess) {
                LinkedHashMap<String, Object> map = AdFailureMapper.toWinInfo(bidResult);
                // On a win, the first price and the mapped win info go to the SDK through the
                // bidding helper.
                Throwable throwable = BaiduBiddingUtils.invokeBiddingSuccess(splashAd, bidResult.firstPrice, map);
                if (throwable != null) {
                    // The helper returns its error instead of throwing it; rethrowing lets the
                    // caller of onBidResult see the failure.
                    throw throwable;
                }
            } else {
                Pair<Integer, LinkedHashMap<String, Object>> failMap = AdFailureMapper.toBidFailPair(bidResult);
                // On a loss, the pair from toBidFailPair is sent together with a second pair made
                // of toBidFailCode and a null map.
                Throwable throwable = BaiduBiddingUtils.invokeBiddingFail(splashAd,
                        failMap, new Pair<Integer, HashMap<String, Object>>(AdFailureMapper.toBidFailCode(bidResult), null));
                if (throwable != null) {
                    throw throwable;
                }
            }
        }
    }

    @Override
    public int queryEcpm() {
        if (splashAd != null) {
            try {
                // The SDK gives the eCPM level as a string; a value that parseInt rejects throws,
                // is logged, and 0 is returned.
                return Integer.parseInt(splashAd.getECPMLevel());
            } catch (Throwable throwable) {
                Logger.error(logCode, "getECPM error", throwable);
            }
        }
        return 0;
    }

    @Override
    public boolean isAvailable() {
        return splashAd != null && splashAd.isReady();
    }

    @Override
    public void show(ViewGroup container) {
        // A null container is rejected with 992011 before the ad is touched.
        if (container == null) {
            getAdController().reportError(992011, "容器不能为空");
            return;
        }
        try {
            // Setting this wrapper as listener moves later callbacks away from the loader that was
            // given to the SplashAd when it was created.
            splashAd.setListener(this);
            splashAd.show(container);
        } catch (Throwable throwable) {
            Logger.error(logCode, "show error", throwable);
            // A splashAd already nulled by onDestroy also ends here and is reported with 993002.
            AdErrorReporter.report(throwable, logCode + "_", getAdController(), 993002);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            try {
                splashAd.destroy();
            } catch (Throwable ignored) {
            }
            splashAd = null;
        }
    }

    @Override
    public void onADLoaded() {

    }

    @Override
    public void onAdCacheFailed() {

    }

    @Override
    public void onAdCacheSuccess() {

    }

    @Override
    public void onAdPresent() {
        // Older SDK versions have no onAdExposed callback, so exposure is reported here instead
        boolean hasMethod = true;
        try {
            // getMethod checks the interface loaded at run time, so the answer depends on the SDK
            // present and not on this class's own override.
            SplashInteractionListener.class.getMethod("onAdExposed");
        } catch (NoSuchMethodException e) {
            hasMethod = false;
        }
        if (!hasMethod) {
            // When the interface lacks the method, exposure is reported from onAdPresent;
            // otherwise onAdExposed arrives on its own and this path is skipped.
            onAdExposed();
        }
    }

    @Override
    public void onAdFailed(String s) {

    }

    @Override
    public void onLpClosed() {

    }

    @Override
    public void onAdDismissed() {
        // Dismissal is what closes the ad for the controller; a skip has no handler of its own.
        getAdController().notifyClose();
    }

    @Override
    public void onAdClick() {
        getAdController().onClick();
    }

    @Override
    public void onAdSkip() {

    }

    @Override
    public void onAdExposed() {
        getAdController().onShow();
    }
}
