/*
 * Wraps one SDK NativeExpressADView so the plugin can render, show, price, bid on and destroy it,
 * and routes the view's SDK callbacks to the ad controller. The constructor reads a request id
 * from the view's extra info. Rendering happens on the first displayAd call, and rendered records
 * it so it runs once. One displayAd overload only notifies render success, while the other also
 * attaches the view to a given parent. The nested listener is created by NativeExpressLoader and
 * receives this wrapper through onViewReady. onDestroy detaches, destroys and nulls the view.
 */
package com.zj.zjsdkplug.internal.nativeexpress;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.zj.zjsdkplug.internal.base.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;
import com.zj.zjsdkplug.internal.download.DownloadConfirmer;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.util.Logger;

import java.util.Map;

public class NativeExpressView extends NativeExpressAdBase {
    /**
     * This is null after onDestroy, and each method that uses it checks for null first.
     */
    public NativeExpressADView adView;

    /**
     * This becomes true once renderAd runs to the end, so repeated displayAd calls don't render
     * again. It stays false if rendering throws.
     */
    public boolean rendered;

    public static final String errorCode = "-5021";

    public NativeExpressView(final NativeExpressADView expressADView) {
        this.adView = expressADView;
        // Missing extra info or a missing request_id leaves the inherited requestId unchanged. Any
        // throw here is swallowed, so construction still succeeds.
        try {
            Map<String, Object> map = adView.getExtraInfo();
            do {
                if (map == null) {
                    break;
                }
                Object id = map.get("request_id");
                if (id != null) {
                    super.requestId = id.toString();
                }
            } while (false);
        } catch (Throwable t) {

        }
    }

    private void renderAd() {
        if (null == adView) {
            return;
        }
        // When the request parameters ask for download confirmation, the default confirm listener
        // is attached before render.
        if (getAdController().requestConfig.params.isDownloadConfirm()) {
            adView.setDownloadConfirmListener(DownloadConfirmer.DEFAULT_LISTENER);
        }
        // pattern type 2 is a video ad
        if (adView.getBoundData().getAdPatternType() == 2){
            adView.preloadVideo();
        }
        adView.render();
        rendered = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {

            try {
                // The view leaves its parent before destruction so that no ViewGroup keeps a
                // destroyed view. A failure here is logged, and destroy still runs.
                ViewParent parent = adView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(adView);
                }
            } catch (Throwable t) {
                Logger.error(errorCode, "error", t);
            }

            try {
                adView.destroy();
            } catch (Throwable ignored) {

            }
            adView = null;
        }
    }


    @Override
    public void onBidResult(boolean win, @NonNull BidResult bidResult) throws Throwable {
        if (adView == null) {
            return;
        }
        if (win) {
            // Win and loss notices go to the SDK view after AdFailureMapper converts the bid
            // result. Exceptions reach the caller, since this method declares throws Throwable.
            adView.sendWinNotification(AdFailureMapper.toWinInfo(bidResult));
        } else {
            adView.sendLossNotification(AdFailureMapper.toLossInfo(bidResult));
        }
    }

    @Override
    public int queryEcpm() {
        // Returns 0 when the view is gone or getECPM throws.
        int price = 0;
        if (adView != null) {
            try {
                price = adView.getECPM();
            } catch (Throwable t) {
                Logger.error(errorCode, "getECPM error", t);
            }
        }
        return price;

    }

    @Override
    public boolean isAvailable() {
        // Returns false after onDestroy, and otherwise defers to the SDK view's own validity
        // check.
        return adView != null && adView.isValid();
    }

    @Override
    public void displayAd(Activity activity) {

        if (adView != null) {
            try {
                if (!rendered) {
                    renderAd();
                }
                getAdController().notifyRenderSuccess(adView);
            } catch (Throwable t) {
                Logger.error(errorCode, "render error", t);
                // Render failures are logged and reported with 993002 instead of being thrown to
                // the caller.
                AdErrorReporter.report(t, errorCode + "_", getAdController(), 993002);
            }

        }
    }

    @Override
    public void displayAd(Activity activity, @NonNull ViewGroup parent, @Nullable ViewGroup.LayoutParams layoutParams) {

        if (adView != null) {
            try {
                if (!rendered) {
                    renderAd();
                }
                do {
                    // The view is already attached to the requested parent, so nothing more is
                    // needed.
                    if (adView.getParent() != null && adView.getParent() == parent) {
                        return;
                    }
                } while (false);
                do {
                    // A view can have only one parent, so it is first removed from any other one.
                    // If that removal throws, the method returns without attaching it.
                    if (adView.getParent() == null) {
                        break;
                    }
                    try {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    } catch (Throwable t) {
                        return;
                    }
                } while (false);
                // Layout params are optional, and without them addView uses the parent's defaults.
                if (layoutParams != null) {
                    parent.addView(adView, layoutParams);
                } else {
                    parent.addView(adView);
                }
            } catch (Throwable t) {
                Logger.error(errorCode, "render error", t);
                AdErrorReporter.report(t, errorCode + "_", getAdController(), 993002);
            }

        }

    }

    public static final class NativeExpressViewListener extends NativeExpressLoader.NativeExpressListener {
        /**
         * Set by onViewReady. Each event callback compares its argument with view.adView and drops
         * events for other views, or events that arrive before the wrapper exists.
         */
        public NativeExpressView view;

        public NativeExpressViewListener(NativeExpressLoader l) {
            super(l);
        }


        @Override
        public void onViewReady(AdWrapper view) {
            this.view = (NativeExpressView) view;
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            if (view == null || view.adView != nativeExpressADView) {
                return;
            }
            view.getAdController().onClick();
        }

        //render success in SDK
        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            if (view == null || view.adView != nativeExpressADView) {
                return;
            }
            view.getAdController().onShow();
        }

        //render fail from SDK
        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            if (view == null || view.adView != nativeExpressADView) {
                return;
            }
            // A render failure from the SDK is reported to the controller with 993006.
            view.getAdController().reportError(993006, "onRenderFail");

        }


        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            if (view == null || view.adView != nativeExpressADView) {
                return;
            }
            view.getAdController().notifyClose();
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

        }

    }
}
