/*
 * Shows one loaded SDK ad object and relays the SDK's callbacks to the ad controller. In express
 * mode it builds or reuses its own NativeAdView and fills it from the ad's images, logo, title and
 * description. Otherwise it lets the SDK bind directly to the caller's container. Exposure, click,
 * video completion and failure callbacks become show, click, close and error calls on the
 * controller. Bid outcomes go back to the ad object as win or loss notices, and onDestroy releases
 * the view and destroys the ad object.
 */
package com.zj.zjsdkplug.internal.nativead6;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qumeng.advlib.core.IMultiAdObject;
import com.zj.zjsdkplug.internal.base.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.model.AdInfo2;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;
import com.zj.zjsdkplug.internal.mapper.AdInfoConverter;
import com.zj.zjsdkplug.internal.view.NativeAdView;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;

import java.util.List;

public class NativeExpressAd2 extends NativeExpressAdBase
        implements IMultiAdObject.ADEventListener, IMultiAdObject.ADStateListener {

    public static final String LOG_TAG = "-7242";

    public final boolean isExpress;
    /** 广告对象 */
    public IMultiAdObject adObject;
    public NativeAdView adView;

    public NativeExpressAd2(IMultiAdObject adObject, boolean isExpress) {
        this.adObject = adObject;
        this.isExpress = isExpress;
    }

    @Override
    public boolean isAvailable() {
        // Reading the field into a local keeps the null check and the call on the same object. If
        // isValid throws, the result stays true from the null check.
        IMultiAdObject ad = this.adObject;
        boolean isValid = ad != null;
        if (isValid) {
            try {
                isValid = ad.isValid();
            } catch (Throwable ignored) {
            }
        }
        return isValid;
    }

    /**
     * 是否是视频类广告
     */
    public final boolean isVideoAd() {
        // Material types 4, 9 and 12 count as video. The result decides how the native view is set
        // up and whether the SDK's video view is attached.
        int materialType = adObject.getMaterialType();
        return materialType == 4 || materialType == 9 || materialType == 12;
    }

    @Override
    public AdInfo2 getAdInfo() {
        // Ad info is read from the SDK object only in express mode. A missing object, or a
        // conversion that throws or returns null, falls back to the base class info.
        if (isExpress) {
            IMultiAdObject ad = this.adObject;
            if (ad != null) {
                AdInfo2 data = null;
                try {
                    data = AdInfoConverter.convert(ad);
                } catch (Throwable ignored) {
                }
                if (data != null) {
                    return data;
                }
            }
        }
        return super.getAdInfo();
    }

    @Override
    public void displayAd(Activity activity) {
        // The single-argument display is always refused with 993011; this ad can only be shown
        // into a container.
        getAdController().reportError(993011, "不支持render方法，请调用用showNativeExpressAd方法展示");
    }

    @Override
    public void displayAd(Activity ac, @NonNull ViewGroup vc, @Nullable ViewGroup.LayoutParams lp) {
        try {
            if (isExpress) {
                // The native view is created once and reused on later calls. A missing, finishing
                // or destroyed Activity reports 992012. A failure while creating or setting up the
                // view clears adView and reports 993006, so a later call tries again.
                if (adView == null) {
                    if (ac == null || ac.isFinishing() || ac.isDestroyed()) {
                        getAdController().reportError(992012, "Activity为空或Finished");
                        return;
                    } else {
                        try {
                            adView = new NativeAdView(ac);
                            adView.setup(getAdController().slotConfig, isVideoAd());
                        } catch (Throwable e) {
                            Logger.error(LOG_TAG, "createAdView error", e);
                            adView = null;
                            getAdController().reportError(993006, "adView is null");
                            return;
                        }
                    }
                }

                adView.setVisibility(View.VISIBLE);

                String imageUrl = null;
                List<String> imageUrls = this.adObject.getImageUrls();
                if (imageUrls != null && !imageUrls.isEmpty()) {
                    imageUrl = imageUrls.get(0);
                }
                // Interaction type 2 gets the download label; every other type gets the details
                // label.
                String buttonText = this.adObject.getInteractionType() == 2 ? "立即下载" : "查看详情";
                // bind returns two lists of views, which are passed as the two view lists to the
                // SDK's bindEvent. The close runnable releases and hides the view and nulls
                // adView, so a later display builds a fresh one, then notifies the controller.
                Pair<List<View>, List<View>> pair = adView.bind(imageUrl, this.adObject.getAppLogoUrl(),
                        this.adObject.getTitle(), this.adObject.getDesc(), buttonText, new Runnable() {
                            @Override
                            public void run() {
                                if (adView != null) {
                                    try {
                                        adView.release();
                                        adView.setVisibility(View.GONE);
                                    } catch (Throwable ignored) {
                                    }
                                    adView = null;
                                }

                                getAdController().notifyClose();
                            }
                        });

                adView.bindLogo(this.adObject.getQMLogo(), null, this.adObject.getAppName(), 3.0F);

                // A failure to get or attach the video view is swallowed, leaving the ad shown
                // without video.
                if (isVideoAd()) {
                    try {
                        View videoView = this.adObject.getVideoView(ac);
                        adView.setMediaView(videoView);
                    } catch (Throwable ignored) {
                    }
                }

                // Both the state listener and the event listener are this object, so exposure,
                // click, events and failures arrive at the callbacks below.
                this.adObject.setADStateListener(this);
                this.adObject.bindEvent(vc, pair.first, pair.second, this);

                // Without caller layout params, the view fills the container's width and wraps its
                // height.
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Detaching from any previous parent avoids the IllegalStateException that addView
                // throws for a view that already has a parent. This matters when the reused adView
                // is displayed again.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                vc.addView(adView, lp);

                // When the slot extras set shakeable to 1, the SDK's twist view is moved into the
                // container. It is centred if the container is a RelativeLayout and added with
                // default params otherwise.
                if (getAdController().slotConfig.extras.getInt("shakeable") == 1) {
                    View twistView = this.adObject.getTwistView(ac);
                    if (twistView.getParent() != null) {
                        try {
                            ((ViewGroup) twistView.getParent()).removeView(twistView);
                        } catch (Throwable ignored) {
                        }
                    }
                    if (vc instanceof RelativeLayout) {
                        RelativeLayout.LayoutParams _lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        _lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        vc.addView(twistView, _lp);
                    } else {
                        vc.addView(twistView);
                    }
                }
            } else {
                // In non-express mode the SDK renders into the container itself; this object only
                // receives its callbacks.
                this.adObject.setADStateListener(this);
                this.adObject.bindView(vc, this);
            }
        } catch (Throwable e) {
            // Any throwable while showing is logged and reported with code 993002.
            Logger.error(LOG_TAG, "show error", e);
            AdErrorReporter.report(e, "-7242_", getAdController(), 993002);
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

    @SuppressWarnings("all")
    private static final int VIDEO_EVENT_TYPE_COMPLETED = 2;

    @Override
    public void onAdEvent(int type, @NonNull Bundle bundle) {
        // Event type 2 closes the ad; every other event type is ignored.
        if (type == VIDEO_EVENT_TYPE_COMPLETED) {
            getAdController().notifyClose();
        }
    }

    @Override
    public void onAdFailed(String msg) {
        // Failures after load are reported with the fixed code 70001.
        @SuppressWarnings("UnnecessaryLocalVariable")
        int errorCode = 70001;
        getAdController().reportError(errorCode, msg);
    }

    @Override
    public int queryEcpm() {
        // ECPM stays 0 when the ad object is gone or getECPM throws.
        int ecpm = 0;
        IMultiAdObject nmd = this.adObject;
        if (nmd != null) {
            try {
                ecpm = nmd.getECPM();
            } catch (Throwable e) {
                Logger.error(LOG_TAG, "getECPM error", e);
            }
        }
        return ecpm;
    }

    @Override
    public void onBidResult(boolean isWinner, @NonNull BidResult bidResult) {
        IMultiAdObject nmd = this.adObject;
        if (nmd != null) {
            // A win sends the first price. A loss sends the first price with the two strings that
            // AdFailureMapper derives from the bid result.
            if (isWinner) {
                nmd.winNotice(bidResult.firstPrice);
            } else {
                Pair<String, String> pair = AdFailureMapper.mapFailure(bidResult);
                this.adObject.lossNotice(bidResult.firstPrice, pair.first, pair.second);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Base teardown runs first. Then the view is released and the ad object destroyed, each in
        // its own guard so one failure does not skip the other. Both fields are nulled afterwards.
        super.onDestroy();

        if (adView != null) {
            try {
                adView.release();
            } catch (Throwable ignored) {
            }
            adView = null;
        }

        if (adObject != null) {
            try {
                adObject.destroy();
            } catch (Throwable ignored) {
            }
            adObject = null;
        }
    }
}
