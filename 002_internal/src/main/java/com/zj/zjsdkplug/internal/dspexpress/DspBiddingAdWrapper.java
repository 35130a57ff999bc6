/*
 * Wraps one DSP express ad so it can both be shown as a native express ad and take part in
 * bidding. It registers itself as the ad's interaction listener at display time and forwards
 * click, close, show and render-failure events to the ad controller. Bid outcomes go to the ad's
 * own bidding methods, falling back to reflective calls when the direct call throws. A lost bid's
 * reason is kept so that later show and click reports can resend it with updated status fields.
 * onDestroy drops the ad, after which isAvailable is false and the bidding methods do nothing.
 */
package com.zj.zjsdkplug.internal.dspexpress;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.ipd.dsp.ad.DspNativeExpressAd;
import com.ipd.dsp.api.BidFailedReason;
import com.zj.zjsdkplug.internal.base.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;
import com.zj.zjsdkplug.internal.loader.AdBiddable;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.util.Logger;

public class DspBiddingAdWrapper extends NativeExpressAdBase implements AdBiddable,
        DspNativeExpressAd.InteractionListener {


    public static final String MODULE_CODE = "-5101";

    public DspNativeExpressAd ad;
    /**
     * Set only when a bid is lost; reportShow and reportClick depend on it being non-null.
     */
    public BidFailedReason failedReason;

    public DspBiddingAdWrapper(DspNativeExpressAd ad) {
        this.ad = ad;
        // If reading the request id throws, requestId keeps whatever value the base class gave it.
        try {
            requestId = ad.getRequestId();
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onNativeExpressAdClick() {
        getAdController().onClick();
    }

    @Override
    public void onNativeExpressAdClose() {
        this.getAdController().notifyClose();
    }

    @Override
    public void onNativeExpressAdRenderFail(int code, String msg) {
        this.getAdController().reportError(code, msg);
    }

    @Override
    public void onNativeExpressAdShow() {
        getAdController().onShow();
    }

    @Override
    public void displayAd(final Activity activity) {
        try {
            ad.setInteractionListener(this);
            // Without a container, the view goes to the controller as a render success; any
            // exception is reported as 993002.
            getAdController().notifyRenderSuccess(ad.getNativeExpressView(activity));
        } catch (Throwable e) {
            Logger.warn(MODULE_CODE, "getNativeExpressView error", e);
            AdErrorReporter.report(e, MODULE_CODE + "_", getAdController(), 993002);
        }
    }

    @Override
    public void displayAd(final Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams params) {
        try {
            ad.setInteractionListener(this);
            View expressView = ad.getNativeExpressView(activity);
            if (expressView != null) {
                // This amounts to "parent is not the container". A view already in the container
                // is left alone, and one held by another parent is detached first.
                if (expressView.getParent() == null || expressView.getParent() != container) {
                    if (expressView.getParent() != null) {
                        try {
                            ((ViewGroup) expressView.getParent()).removeView(expressView);
                        } catch (Throwable ignore) {
                            // If detaching throws, the method returns without adding the view,
                            // because a view with a parent cannot be added again.
                            return;
                        }
                    }
                    // With no params given, the view fills the container's width and wraps its
                    // content height.
                    container.addView(expressView, params == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) : params);
                }
            } else {
                getAdController().reportError(993006, "getNativeExpressView return null");
            }
        } catch (Throwable e) {
            Logger.warn(MODULE_CODE, "getNativeExpressView error", e);
            AdErrorReporter.report(e, MODULE_CODE + "_", getAdController(), 993002);
        }
    }

    //-------------------------------------------------------------------------------------------------------

    @Override
    public void onBidResult(boolean isSuccess, @NonNull BidResult result) throws Throwable {
        if (ad != null) {
            if (isSuccess) {
                try {
                    // The winning price is passed as both arguments.
                    ad.onBiddingSuccess(result.firstPrice, result.firstPrice);
                } catch (Throwable ignore) {
                    // The reflective fallback can itself throw, and that escapes to the caller
                    // because the method declares Throwable.
                    ad.getClass().getMethod("biddingSuccess", int.class).invoke(ad, result.firstPrice);
                }
            } else {
                try {
                    // The reason is stored before the call, so it stays available for later
                    // reports even if onBiddingFailed throws.
                    failedReason = AdFailureMapper.toBidFailedReason(result);
                    ad.onBiddingFailed(failedReason);
                } catch (Throwable ignore) {
                    // The fallback's second argument is 2 when statusCode is 102 and 3 otherwise.
                    ad.getClass().getMethod("biddingFail", int.class, int.class).invoke(ad, result.firstPrice, result.statusCode == 102 ? 2 : 3);
                }
            }
        }
    }

    @Override
    public int queryEcpm() {
        // Returns 0 when the ad is gone or getEcpm throws.
        if (ad != null) {
            try {
                return ad.getEcpm();
            } catch (Throwable e) {
                Logger.warn(MODULE_CODE, "getECPM error", e);
            }
        }
        return 0;
    }


    @Override
    public boolean isAvailable() {
        return ad != null;
    }

    @Override
    public void reportClick() {
        if (failedReason != null && ad != null) {
            try {
                // Status fields build up on the same object, so a show followed by a click resends
                // a reason with both exposureStatus and clickStatus set to 1.
                failedReason.clickStatus = 1;
                ad.onBiddingFailed(failedReason);
            } catch (Throwable e) {
                Logger.error(MODULE_CODE, "onBiddingFailed error", e);
            }
        }
    }

    @Override
    public void reportShow() {
        if (failedReason != null && ad != null) {
            try {
                failedReason.exposureStatus = 1;
                ad.onBiddingFailed(failedReason);
            } catch (Throwable e) {
                Logger.error(MODULE_CODE, "onBiddingFailed error", e);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ad = null;
    }
}
