/*
 * Exposes a loaded Beizi NativeAd and the view it rendered as a NativeExpressAdBase. There are two
 * ways to show it: hand the ready view to the controller through notifyRenderSuccess, or add it to
 * a caller's container with layout params sized from the controller's requested dp size. Bid
 * results and eCPM queries go to the NativeAd. onDestroy destroys the NativeAd and detaches the
 * view. NativeAdEventListener2 receives this wrapper through deliverWrapper and forwards click,
 * show and close to its controller.
 */
package com.zj.zjsdkplug.internal.nativead5;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.beizi.fusion.NativeAd;
import com.zj.zjsdkplug.internal.app.ActivityTracker;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.base.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.util.DisplayUtils;
import com.zj.zjsdkplug.internal.util.Logger;

public class NativeAdWrapper extends NativeExpressAdBase {
    public static final String ERROR_CODE = "-5151";
    public NativeAd nativeAd;
    public View adView;

    public NativeAdWrapper(NativeAd nativeAd, View view) {
        this.nativeAd = nativeAd;
        this.adView = view;
    }

    @Override
    public boolean isAvailable() {
        // Needs both the view and the NativeAd; after onDestroy both are null, so this returns
        // false.
        return adView != null && nativeAd != null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            try {
                nativeAd.destroy();
            } catch (Throwable ignore) {
            }
            nativeAd = null;
        }

        if (adView != null) {
            try {
                // The view is removed from any ViewGroup parent so the destroyed ad leaves the
                // layout; failures are ignored and the field is cleared anyway.
                ViewParent parent = adView.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(adView);
                }
            } catch (Throwable ignore) {
            }
            adView = null;
        }
    }

    public final ViewGroup.LayoutParams createLayoutParams(@Nullable ViewGroup container) {
        ViewGroup.LayoutParams layoutParams = null;
        try {
            Pair<Integer, Integer> size = getAdController().getSize();
            // Width is the requested dp width in pixels if positive, else the container's width if
            // positive, else the first value of the default size. For example, size (0, 0) in a
            // 720-wide container gives 720 by WRAP_CONTENT.
            int width = size.first > 0 ? DisplayUtils.dpToPx(ActivityTracker.getInstance().getContext(), size.first)
                    : (container != null && container.getWidth() > 0 ? container.getWidth()
                    : DisplayUtils.getDefaultSize(ActivityTracker.getInstance().getContext()).first);

            int height = size.second > 0 ? DisplayUtils.dpToPx(ActivityTracker.getInstance().getContext(), size.second)
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams = new ViewGroup.LayoutParams(width, height);
        } catch (Throwable ignore) {
        }
        // If anything above throws, for example on a null size or context, it falls back to
        // MATCH_PARENT by WRAP_CONTENT.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return layoutParams;
    }


    @Override
    public int queryEcpm() {
        int ecpm = 0;
        // Stays 0 when the ad was destroyed or getECPM throws; the error is only logged.
        if (nativeAd != null) {
            try {
                ecpm = nativeAd.getECPM();
            } catch (Throwable e) {
                Logger.error(ERROR_CODE, "getECPM error", e);
            }
        }
        return ecpm;
    }

    @Override
    public void onBidResult(boolean isWin, @NonNull BidResult result) throws Throwable {
        if (nativeAd != null) {
            // Every step, mapping included, is inside the try, so a failing notification is
            // swallowed and nothing is thrown to the caller.
            try {
                if (isWin) {
                    nativeAd.sendWinNotificationWithInfo(AdFailureMapper.toWinInfo(result));
                } else {
                    nativeAd.sendLossNotificationWithInfo(AdFailureMapper.toLossInfo(result));
                }
            } catch (Throwable ignore) {
            }
        }
    }

    @Override
    public void displayAd(Activity activity) {
        // This form does not attach the view; it passes the view to the controller, and reports
        // 993006 once the ad is destroyed.
        if (adView != null) {
            getAdController().notifyRenderSuccess(adView);
        } else {
            getAdController().reportError(993006, "adView is null");
        }
    }

    @Override
    public void displayAd(Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams layoutParams) {
        try {
            // Does nothing when the view is already in this container. Otherwise it first detaches
            // the view from its old parent, because an Android view that has a parent cannot be
            // added to another.
            if (adView.getParent() == null || adView.getParent() != container) {
                if (adView.getParent() != null) {
                    try {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    } catch (Throwable ignore) {
                        // If detaching fails, the show is abandoned with no error reported.
                        return;
                    }
                }
                // Caller-supplied params win; otherwise createLayoutParams sizes the view for this
                // container.
                container.addView(adView, layoutParams != null ? layoutParams : createLayoutParams(container));
            }
        } catch (Throwable e) {
            Logger.error(ERROR_CODE, "showAd error", e);
            // A null adView or a failing addView lands here and is reported as 993002.
            AdErrorReporter.report(e, ERROR_CODE + "_", getAdController(), 993002);
        }
    }

    public static final class NativeAdEventListener2 extends NativeAdLoader.NativeAdLoadListener2 {

        public NativeAdWrapper ad;

        public NativeAdEventListener2(NativeAdLoader owner) {
            super(owner);
        }

        @Override
        public void deliverWrapper(AdWrapper ad) {
            // createAdWrapper calls this right after building the wrapper and before
            // onLoadSuccess, so events after load reach the wrapper.
            this.ad = (NativeAdWrapper) ad;
        }


        @Override
        public void onAdClick() {
            if (ad != null) {
                ad.getAdController().onClick();
            }
        }

        @Override
        public void onAdClosed() {
            if (ad != null) {
                ad.getAdController().notifyClose();
                // The wrapper is dropped after the first close, so later close, click or show
                // calls are ignored.
                ad = null;
            }
        }

        @Override
        public void onAdClosed(View view) {
            // Closing with a view behaves the same as the no-argument close.
            onAdClosed();
        }

        @Override
        public void onAdShown() {
            if (ad != null) {
                ad.getAdController().onShow();
            }
        }
    }

}
