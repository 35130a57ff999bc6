/*
 * Wraps one DspBannerAd as a native-express ad so the SDK can bid on it, show it and receive its
 * events. The loader builds the adapter, and the base class supplies the controller that receives
 * render results, errors and interaction callbacks. onBidResult sends the auction outcome to the
 * DSP ad. On a loss it keeps the failure reason, so reportShow and reportClick can resend it with
 * the exposure or click flag set. bannerAd is the shared handle; once onDestroy nulls it, bidding
 * and reporting calls do nothing and queryEcpm returns 0.
 */
package com.zj.zjsdkplug.internal.banner2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.ipd.dsp.ad.DspBannerAd;
import com.ipd.dsp.api.BidFailedReason;
import com.zj.zjsdkplug.internal.loader.AdBiddable;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.base.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;

public class BannerAdAdapter extends NativeExpressAdBase implements AdBiddable, DspBannerAd.InteractionListener {
    /**
     * Tag for this adapter's log lines; error reports use the related prefix "-4101_".
     */
    public static final String errorPrefix = "-4101";
    public DspBannerAd bannerAd;
    public BidFailedReason bidFailedReason;

    /**
     * Copies the DSP request id into the base class's requestId, which setAdController later
     * passes to the controller; if reading it throws, requestId stays null and nothing is passed
     * on.
     */
    public BannerAdAdapter(DspBannerAd ad) {
        bannerAd = ad;
        try {
            super.requestId = ad.getRequestId();
        } catch (Throwable ignore) {
        }
    }


    @Override
    public boolean isAvailable() {
        return bannerAd != null;
    }

    /**
     * A win reports both prices through the typed call; if that throws, a reflective
     * biddingSuccess(int) gets only subPrice. If the reflective call fails too, its exception
     * leaves this method, which is declared to throw.
     */
    @Override
    public void onBidResult(boolean won, @NonNull BidResult info) throws Throwable {
        DspBannerAd ad = this.bannerAd;
        if (ad == null) {
            return;
        }

        if (won) {
            try {
                ad.onBiddingSuccess(info.firstPrice, info.subPrice);
            } catch (Throwable ignore) {
                this.bannerAd.getClass()
                        .getMethod("biddingSuccess", int.class)
                        .invoke(this.bannerAd, info.subPrice);
            }
        } else {
            try {
                // Kept on the adapter so later show and click reports can resend the same reason
                // object.
                bidFailedReason = AdFailureMapper.toBidFailedReason(info);
                this.bannerAd.onBiddingFailed(this.bidFailedReason);
            } catch (Throwable ignore) {
                // The reflective fallback sends firstPrice and a code chosen from statusCode: 102
                // gives 2, and any other value gives 3.
                this.bannerAd.getClass()
                        .getMethod("biddingFail", int.class, int.class)
                        .invoke(this.bannerAd,
                                info.firstPrice,
                                info.statusCode == 102 ? 2 : 3);
            }
        }
    }

    /**
     * Returns 0 both when the ad was destroyed and when getEcpm throws, so callers can't tell
     * those cases from a real zero price.
     */
    @Override
    public int queryEcpm() {
        int ecpm;
        DspBannerAd ad = this.bannerAd;
        if (ad != null) {
            try {
                ecpm = ad.getEcpm();
            } catch (Throwable err) {
                ecpm = 0;
                Logger.error(errorPrefix, "getECPM error", err);
            }
        } else {
            ecpm = 0;
        }
        return ecpm;
    }

    @Override
    public void displayAd(Activity activity, @NonNull ViewGroup viewGroup, @Nullable ViewGroup.LayoutParams lp) {
        try {
            this.bannerAd.setInteractionListener(this);
            View adView = this.bannerAd.getBannerView(activity);

            if (adView != null) {
                // Attaches only when the view isn't already in this container; a view already
                // inside viewGroup is left alone, so repeated calls don't add it twice.
                if (adView.getParent() == null || adView.getParent() != viewGroup) {
                    if (adView.getParent() != null) {
                        try {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                        } catch (Throwable ignore) {
                            // If detaching from the old parent fails, stop here: addView on a view
                            // that still has a parent throws IllegalStateException.
                            return;
                        }

                    }
                    // Without caller params, the banner fills the container's width and wraps its
                    // height.
                    viewGroup.addView(adView, lp != null ? lp : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            } else {
                // A null view is reported through the controller with 993006 instead of being
                // added.
                getAdController().reportError(993006, "getBannerView return null");
            }
        } catch (Throwable err) {
            // Any failure while setting the listener or building or attaching the view is logged
            // and reported with 993002.
            Logger.error(errorPrefix, "getBannerView error", err);
            AdErrorReporter.report(err, "-4101_", getAdController(), 993002);
        }
    }

    @Override
    public void reportClick() {
        // 竞价失败后补报点击状态
        if (bidFailedReason != null) {
            // Only reached after a lost bid: click is marked on the stored reason and the reason
            // is resent. Because the same object is reused, an earlier exposure flag goes along
            // too.
            DspBannerAd ad = this.bannerAd;
            if (ad != null) {
                try {
                    bidFailedReason.clickStatus = 1;
                    ad.onBiddingFailed(bidFailedReason);
                } catch (Throwable err) {
                    Logger.warn(errorPrefix, "onBiddingFailed error", err);
                }
            }

        }
    }

    /**
     * Same as reportClick, but sets exposureStatus; a later click report will carry this flag as
     * well.
     */
    @Override
    public void reportShow() {
        // 竞价失败后补报曝光状态
        if (bidFailedReason != null) {
            DspBannerAd ad = this.bannerAd;
            if (ad != null) {
                try {
                    bidFailedReason.exposureStatus = 1;
                    ad.onBiddingFailed(bidFailedReason);
                } catch (Throwable err) {
                    Logger.warn(errorPrefix, "onBiddingFailed error", err);
                }
            }

        }
    }


    @Override
    public void displayAd(Activity activity) {
        try {
            // 添加横幅广告的交互监听
            this.bannerAd.setInteractionListener(this);
            View adView = this.bannerAd.getBannerView(activity);

            // Render path: the view is handed to the controller instead of being attached to a
            // container.
            getAdController().notifyRenderSuccess(adView);
        } catch (Throwable e) {
            Logger.error(errorPrefix, "getBannerView error", e);
            AdErrorReporter.report(e, "-4101_", getAdController(), 993002);
        }
    }


    /**
     * These forward the banner's click, close, show and show-error events to the controller.
     */
    public void onBannerAdClick() {
        getAdController().onClick();
    }

    public void onBannerAdClose() {
        getAdController().notifyClose();
    }

    public void onBannerAdShow() {
        getAdController().onShow();
    }

    public void onBannerAdShowError(int code, String message) {
        getAdController().reportError(code, message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy so isAvailable turns false and onBidResult, queryEcpm and
        // the report methods become no-ops.
        this.bannerAd = null;
    }
}
