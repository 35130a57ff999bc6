/*
 * Wraps one ad from the zjdsp NativeAd SDK and its NativeAdResponse so the plugin's ad controller
 * can show it, price it and hear its events. In express mode it builds its own NativeAdView, fills
 * it from the response's title, images and button text, puts it into the caller's container and
 * lets the response track clicks on it; otherwise it shows the SDK's own native view. As
 * NativeAdEventListener it forwards exposure, click, close and render failure to
 * getAdController(). onBidResult sends win or loss notices to the SDK, and onDestroy detaches
 * views before destroying the ad and response.
 */
package com.zj.zjsdkplug.internal.nativead4;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.zj.zjdsp.ad.NativeAd;
import com.zj.zjdsp.ad.NativeAdResponse;
import com.zj.zjdsp.ad.internal.nativead.NativeAdEventListener;
import com.zj.zjsdkplug.internal.base.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.model.AdInfo2;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;
import com.zj.zjsdkplug.internal.mapper.AdInfoConverter;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.view.NativeAdView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NativeAdAdapter extends NativeExpressAdBase implements NativeAdEventListener {
    public static final String TAG = "-7216";

    /**
     * Fixed at construction; chooses between the self-built view path and the SDK view path in
     * getAdInfo, displayAd and onDestroy.
     */
    public final boolean isExpress;

    public NativeAd nativeAd;
    public NativeAdResponse response;

    /**
     * Created on the first express display, reused by later calls and cleared in onDestroy.
     */
    public NativeAdView expressView;

    public NativeAdAdapter(NativeAd ad, NativeAdResponse response, boolean isExpress) {
        this.nativeAd = ad;
        this.response = response;
        this.isExpress = isExpress;
        // A failure reading the request id leaves the base class value unchanged.
        try {
            super.requestId = ad.getRequestId();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public boolean isAvailable() {
        // Becomes false after onDestroy, since both references are nulled there.
        return nativeAd != null
                && nativeAd.isValid()
                && response != null
                && !response.hasExpired();
    }

    @Override
    public AdInfo2 getAdInfo() {
        AdInfo2 adInfo = null;
        // Conversion is tried only for express ads; a null or failing conversion falls back to the
        // base class info.
        if (isExpress && response != null) {
            try {
                adInfo = AdInfoConverter.convert(response);
            } catch (Throwable ignored) {
            }
        }
        return adInfo != null ? adInfo : super.getAdInfo();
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
    public void onAdRenderFailed(int i) {
        getAdController().reportError(i, "onAdRenderFailed");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Express ads release their own view; native ads instead detach the SDK view from its
        // parent so it leaves the host layout.
        if (expressView != null) {
            try {
                expressView.release();
            } catch (Throwable ignored) {
            }
            expressView = null;
        } else if (!isExpress) {
            if (response != null) {
                try {
                    View nativeView = response.getNativeView();
                    if (nativeView != null) {
                        ViewParent parent = nativeView.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(nativeView);
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        // The ad and response are destroyed after the views and nulled, so isAvailable is false
        // and queryEcpm returns 0 afterwards.
        if (nativeAd != null) {
            try {
                nativeAd.destroy();
            } catch (Throwable e) {
                Logger.error(TAG, "error", e);
            }
            nativeAd = null;
        }
        if (response != null) {
            try {
                response.destroy();
            } catch (Throwable ignored) {
            }
            response = null;
        }
    }

    @Override
    public void onBidResult(boolean isSuccess, @NonNull BidResult bidResult) {
        // Notices go out only while the response is held, so none are sent after onDestroy.
        if (response != null) {
            if (isSuccess) {
                // On a win the SDK receives the bid result's sub price, not this ad's own price.
                nativeAd.sendWinNotice(bidResult.subPrice);
            } else {
                // The mapper turns the bid result into two strings sent along with the winning
                // first price.
                Pair pair = AdFailureMapper.mapFailure(bidResult);
                nativeAd.sendLossNotice(bidResult.firstPrice, (String) pair.first, (String) pair.second);
            }
        }
    }

    @Override
    public int queryEcpm() {
        // Stays 0 when there is no response or the SDK call throws.
        int ecpm = 0;
        if (response != null) {
            try {
                ecpm = response.getPrice();
            } catch (Throwable x) {
                Logger.error(TAG, "getECPM error", x);
            }
        }
        return ecpm;
    }

    @Override
    public void displayAd(Activity activity) {
        try {
            // The activity-only overload cannot show express ads, which need a container, so it
            // reports 993011 instead.
            if (isExpress) {
                getAdController().reportError(993011, "不支持render方法，请调用用showNativeExpressAd方法展示");
            } else {
                // The listener is attached before the view is handed on, so exposure and click
                // events reach the controller.
                response.setNativeAdEventListener(this);
                View nativeView = response.getNativeView();
                if (nativeView != null) {
                    getAdController().notifyRenderSuccess(nativeView);
                } else {
                    getAdController().reportError(993006, "getNativeView() return null");
                }
            }
        } catch (Throwable x) {
            Logger.error(TAG, "render error", x);
            String errPrefix = TAG + "_";
            // Any throw is reported through AdErrorReporter with code 993002 and a prefix built
            // from TAG.
            AdErrorReporter.report(x, errPrefix, getAdController(), 993002);
        }
    }

    @Override
    public void displayAd(Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams params) {
        try {
            if (isExpress) {
                if (expressView == null) {
                    // A view is built only for a live activity; a missing, finishing or destroyed
                    // one reports 992012 and shows nothing.
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        getAdController().reportError(992012, "Activity为空或Finished");
                        return;
                    }
                    try {
                        expressView = new NativeAdView(activity);
                        // Setup uses the slot config and whether the response is video; on failure
                        // the half-built view is dropped so a later call tries creation again.
                        expressView.setup(getAdController().slotConfig, response.isVideo());
                    } catch (Throwable x) {
                        Logger.error(TAG, "createAdView error", x);
                        expressView = null;
                        getAdController().reportError(993006, "adView is null");
                        return;
                    }
                }
                // Made visible again because the close action hides the view.
                expressView.setVisibility(View.VISIBLE);

                String tmp = response.getButtonText();
                String buttonText;
                // Missing button text becomes a download label when interaction type is 2 and a
                // details label otherwise.
                if (TextUtils.isEmpty(tmp)) {
                    if (response.getInteractionType() == 2) {
                        buttonText = "立即下载";
                    } else {
                        buttonText = "查看详情";
                    }
                } else {
                    buttonText = tmp;
                }
                // bind returns a pair of view lists registered as clickable further down; the
                // Runnable is the close action.
                Pair pair = expressView.bind(
                        response.getImageUrl(),
                        response.getIconUrl(),
                        response.getTitle(),
                        response.getDescription(),
                        buttonText,
                        new Runnable() {
                            @Override
                            public void run() {
                                // Checked for null because onDestroy may have cleared the view
                                // before close runs.
                                if (expressView != null) {
                                    try {
                                        expressView.release();
                                        expressView.setVisibility(View.GONE);
                                    } catch (Throwable ignored) {
                                    }
                                }
                                getAdController().notifyClose();
                            }
                        });
                expressView.bindLogo(response.getLogoUrl(), null, "广告");

                // Shake is added only when the slot extras set shakeable to 1.
                if (getAdController().slotConfig.extras.getInt("shakeable") == 1)
                    response.addShakeView(expressView.getMediaContainer(), 100, 10.0F);

                if (response.isVideo()) {       // feedVideo
                    View view = response.getVideoView(activity);
                    if (view != null) {
                        // An Android view can have only one parent, so the video view is detached
                        // before it goes into the media area.
                        if (view.getParent() != null) {
                            try {
                                ((ViewGroup) view.getParent()).removeView(view);
                            } catch (Throwable ignored) {
                            }
                        }
                        FrameLayout.LayoutParams vp = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        vp.gravity = Gravity.CENTER;
                        view.setLayoutParams(vp);
                        expressView.setMediaView(view);
                    }
                }

                // Detaching first lets the same view be shown again in another container without
                // an exception.
                ViewParent expressParent = expressView.getParent();
                if (expressParent instanceof ViewGroup) {
                    ((ViewGroup) expressParent).removeView(expressView);
                }
                // Without params the view fills the width and wraps its height.
                container.addView(expressView, params != null ? params : new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                // Both lists from bind are merged, skipping null or empty ones, so the response
                // tracks clicks on all of them within the container.
                List<View> clickableViews = new ArrayList<>();
                if (pair.first != null && !((List) pair.first).isEmpty()) {
                    clickableViews.addAll((Collection) pair.first);
                }
                if (pair.second != null && !((List) pair.second).isEmpty()) {
                    clickableViews.addAll((Collection) pair.second);
                }
                response.bindUnifiedView(container, clickableViews, this);
            } else {
                // Native mode lets the SDK draw a close button and bind its own view into the
                // container.
                response.showCloseButton(true);
                response.bindView(container, this);
            }
        } catch (Throwable x) {
            Logger.error(TAG, "show error", x);
            String errPrefix = TAG + "_";
            AdErrorReporter.report(x, errPrefix, getAdController(), 993002);
        }
    }

}
