/*
 * Wraps a loaded KsBannerAd so the shared native-express base can bid on it, display it and
 * receive its callbacks. The constructor takes the ad's "llsid" media extra as the request id.
 * onBidResult either sends the winning price to the SDK or builds an exposure-failure pair.
 * reportShow and reportClick later re-send that pair with the show or click flag set. SDK
 * callbacks go to getAdController(), and onDestroy clears ad so isAvailable turns false and
 * queryEcpm returns 0.
 */
package com.zj.zjsdkplug.internal.banner;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsBannerAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.loader.AdBiddable;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.base.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;

import java.util.Map;

public class BannerAdAdapter extends NativeExpressAdBase implements KsBannerAd.BannerAdInteractionListener, AdBiddable {
    public static final String LOG_TAG = "-4011";

    public KsBannerAd ad;

    public BannerAdAdapter(KsBannerAd ad) {
        this.ad = ad;
        // Any failure reading the extra info leaves requestId at whatever the base class holds.
        try {
            Map<String, Object> info = ad.getMediaExtraInfo();
            if (info != null) {
                Object llsid = info.get("llsid");
                if (llsid != null) {
                    requestId = llsid.toString();
                }
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Stays null unless the bid was lost. reportShow and reportClick do nothing while it is null.
     */
    public Pair<Integer, AdExposureFailedReason> exposureFailure;

    /**
     * A win passes the ad's own eCPM and bidResult.firstPrice to setBidEcpm. A loss maps the
     * result and reports it at once. Exceptions here propagate to the caller.
     */
    @Override
    public void onBidResult(boolean hasBid, @NonNull BidResult bidResult) throws Throwable {
        if (ad != null) {
            if (hasBid) {
                ad.setBidEcpm(ad.getECPM(), bidResult.firstPrice);
            } else {
                exposureFailure = AdFailureMapper.toExposureFailure(bidResult);
                ad.reportAdExposureFailed(exposureFailure.first, exposureFailure.second);
            }
        }
    }

    @Override
    public int queryEcpm() {
        if (ad != null) {
            try {
                return ad.getECPM();
            } catch (Throwable t) {
                Logger.error(LOG_TAG, "getECPM error", t);
            }
            return 0;
        } else {
            return 0;
        }
    }

    @Override
    public void reportClick() {
        if (exposureFailure != null && ad != null) {
            try {
                exposureFailure.second.setIsClick(1);
                ad.reportAdExposureFailed(exposureFailure.first, exposureFailure.second);
            } catch (Throwable t) {
                Logger.warn(LOG_TAG, "reportAdExposureFailed error", t);
            }
        }
    }

    @Override
    public boolean isAvailable() {
        return ad != null;
    }

    // 视频素材时按配置设置声音
    @Nullable
    public final KsAdVideoPlayConfig createVideoPlayConfig() {
        KsAdVideoPlayConfig config = null;
        if (ad.getMaterialType() == 1) {
            config = new KsAdVideoPlayConfig.Builder().build();
            config.setVideoSoundEnable(getAdController().isSoundEnabled());
        }
        return config;
    }

    @Override
    public void displayAd(Activity activity) {
        try {
            getAdController().notifyRenderSuccess(ad.getView(activity, this, createVideoPlayConfig()));
        } catch (Throwable t) {
            Logger.error(LOG_TAG, "getView error", t);
            AdErrorReporter.report(t, LOG_TAG + "_", getAdController(), 993002);
        }
    }

    @Override
    public void displayAd(Activity activity, @NonNull ViewGroup fbWrapper, @Nullable ViewGroup.LayoutParams params) {
        try {
            View bannerView = ad.getView(activity, this, createVideoPlayConfig());
            if (bannerView == null) {
                onAdShowError(993006, "getBannerView return null");
                return;
            }
            if (bannerView.getParent() == null || bannerView.getParent() != fbWrapper) {
                // bannerView没有父视图或父视图不是fbWrapper时才添加
                if (bannerView.getParent() != null) {
                    // The view is detached first because Android's addView throws when the child
                    // already has a parent. If the detach fails, the method returns without adding
                    // or reporting.
                    try {
                        ((ViewGroup) bannerView.getParent()).removeView(bannerView);// 从旧的父视图中移除
                    } catch (Throwable t) {
                        return;
                    }
                }

                // 获取容器的LayoutParams
                ViewGroup.LayoutParams layoutParams = fbWrapper.getLayoutParams();
                // 检查容器的宽度，如果需要，可以设置一个默认宽度
                if (layoutParams != null || params != null && params.width > 0) {
                    // Example: the wrapper is WRAP_CONTENT (-2) and params is null, so 993012 is
                    // reported. The same wrapper with params.width 300 passes and is added with
                    // those params.
                    if (layoutParams == null || (layoutParams.width <= 0 && layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT)) {
                        if (params == null || params.width <= 0) {
                            onAdShowError(993012, "容器LayoutParams的width需要为MATCH_PARENT或固定值");
                            return;
                        }
                    }
                } else {
                    fbWrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // Without caller params, the banner fills the wrapper's width and wraps its
                // height.
                fbWrapper.addView(bannerView, params == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) : params);
            }

        } catch (Throwable t) {
            Logger.error(LOG_TAG, "getView error", t);
            AdErrorReporter.report(t, LOG_TAG + "_", getAdController(), 993002);
        }
    }

    @Override
    public void reportShow() {
        if (exposureFailure != null && ad != null) {
            try {
                exposureFailure.second.setIsShow(1);
                ad.reportAdExposureFailed(exposureFailure.first, exposureFailure.second);
            } catch (Throwable t) {
                Logger.warn(LOG_TAG, "reportAdExposureFailed error", t);
            }
        }
    }

    @Override
    public void onAdClicked() {
        getAdController().onClick();
    }

    @Override
    public void onAdShow() {
        getAdController().onShow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after the base cleanup. Later queryEcpm returns 0 and isAvailable returns false.
        ad = null;
    }

    @Override
    public void onAdClose() {
        getAdController().notifyClose();
    }

    @Override
    public void onAdShowError(int code, String extra) {
        getAdController().reportError(code, extra);
    }
}
