/*
 * Wraps one loaded Octopus native ad and its response for the mediation layer, passing render
 * results, exposures, clicks and closes to the ad controller. In express mode, displayAd with a
 * container builds a NativeAdView, fills it with the response's image, icon, texts, logo and
 * optional video, and binds its clickable views to the SDK. Otherwise the SDK's own native view is
 * used, through bindView or the single-argument displayAd. The adapter registers itself as the SDK
 * event listener before showing, and onDestroy releases the view, ad and response, after which
 * isAvailable is false and bid notices are skipped.
 */
package com.zj.zjsdkplug.internal.nativead3;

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

import com.octopus.ad.NativeAd;
import com.octopus.ad.NativeAdResponse;
import com.octopus.ad.internal.nativead.NativeAdEventListener;
import com.zj.zjsdkplug.internal.base.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.model.AdInfo2;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;
import com.zj.zjsdkplug.internal.mapper.AdInfoConverter;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.view.NativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * 章鱼模板自渲染广告
 */
public class OctopusNativeAdAdapter extends NativeExpressAdBase implements NativeAdEventListener {
    /**
     * Prefix for logged render and show failures; AdErrorReporter receives it as "-7212_".
     */
    public static final String renderErrorCode = "-7212";

    public NativeAd nativeAd;
    public NativeAdResponse nativeResponse;

    /**
     * Chooses the rendering path: true builds a custom view in the container-taking displayAd and
     * rejects the single-argument displayAd with 993011.
     */
    public final boolean expressMode;

    /** 自渲染广告使用的adView */
    public NativeAdView adView;

    public OctopusNativeAdAdapter(NativeAd nativeAd, NativeAdResponse nativeResponse, boolean expressMode) {
        this.nativeAd = nativeAd;
        this.nativeResponse = nativeResponse;
        this.expressMode = expressMode;
        // The request id is best effort; if the SDK call throws, the inherited value is kept.
        try {this.requestId = nativeAd.getRequestId();} catch (Throwable ignored) {}
    }

    @Override
    public boolean isAvailable() {
        // Needs the ad present and valid and the response present and unexpired, so after
        // onDestroy nulls both it returns false.
        return nativeAd != null && nativeAd.isValid() && nativeResponse != null && !nativeResponse.hasExpired();
    }

    @Override
    public AdInfo2 getAdInfo() {
        if (nativeResponse != null) {
            AdInfo2 info = null;
            try {info = AdInfoConverter.convert(nativeResponse);} catch (Throwable ignored) {}
            if (info != null) {
                return info;
            }
        }
        // 转换失败时使用父类的实现
        return super.getAdInfo();
    }

    @Override
    public void displayAd(Activity activity) {
        try {
            if (expressMode) {
                getAdController().reportError(993011, "不支持render方法，请调用用showNativeExpressAd方法展示");
                return;
            }
            // The listener is attached before the view is taken so exposure, click and close
            // events reach this adapter.
            nativeResponse.setNativeAdEventListener(this);
            View view = nativeResponse.getNativeView();
            if (view != null) {
                getAdController().notifyRenderSuccess(view);
            } else {
                getAdController().reportError(993006, "getNativeView() return null");
            }
        } catch (Throwable t) {
            // Any exception while rendering is logged and reported to the controller with code
            // 993002.
            Logger.error(renderErrorCode, "render error", t);
            AdErrorReporter.report(t, renderErrorCode + "_", getAdController(), 993002);
        }
    }

    @Override
    public void displayAd(Activity activity, @NonNull ViewGroup parentView, @Nullable ViewGroup.LayoutParams viewLayoutParams) {
        try {
            if (expressMode) {
                // The view is created once and reused on later calls; a missing, finishing or
                // destroyed activity fails with 992012 before any view is built.
                if (adView == null) {
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        getAdController().reportError(992012, "Activity为空或Finished");
                        return;
                    }
                    try {
                        // If creation or setup throws, adView is reset to null so the next call
                        // tries creation again.
                        adView = new NativeAdView(activity);
                        adView.setup(getAdController().slotConfig, nativeResponse.isVideo());
                    } catch (Throwable t) {
                        Logger.error(renderErrorCode, "createAdView error", t);
                        adView = null;
                        getAdController().reportError(993006, "adView is null");
                        return;
                    }
                }
                adView.setVisibility(View.VISIBLE);
                // 组装选项
                Pair<List<View>, List<View>> pair = null;
                // 按钮文案
                String buttonText = nativeResponse.getButtonText();
                if (TextUtils.isEmpty(buttonText)) {
                    // With no text from the response, interaction type 2 gets the download label
                    // and any other type the details label.
                    buttonText = nativeResponse.getInteractionType() == 2 ? "立即下载" : "查看详情";
                }
                pair = adView.bind(nativeResponse.getImageUrl(),
                        nativeResponse.getIconUrl(),
                        nativeResponse.getTitle(),
                        nativeResponse.getDescription(), buttonText, new Runnable() {
                            // Passed to bind as the close action: it releases and hides the view,
                            // keeping the instance for reuse, then tells the controller the ad
                            // closed.
                            @Override
                            public void run() {
                                // 关闭为移除广告，释放
                                if (adView != null) {
                                    try {
                                        adView.release();
                                        adView.setVisibility(View.GONE);
                                    } catch (Throwable ignored) {
                                    }
                                }
                                getAdController().notifyClose();
                            }
                        });
                // 渠道Logo
                adView.bindLogo(nativeResponse.getLogoUrl(), null, "广告");
                // 摇一摇
                if (getAdController().slotConfig.extras.getInt("shakeable") == 1) {
                    // Shake detection over the media container is added only when the slot extras
                    // set shakeable to 1; the 100 and 10f arguments go to the SDK as given.
                    nativeResponse.addShakeView(adView.getMediaContainer(), 100, 10f);
                }
                // 视频
                if (nativeResponse.isVideo()) {
                    View videoView = nativeResponse.getVideoView(activity);
                    if (videoView != null) {
                        // A view can have only one parent, so the video view is detached first;
                        // adding it elsewhere while attached would throw IllegalStateException.
                        if (videoView.getParent() != null) {
                            try {
                                ((ViewGroup) videoView.getParent()).removeView(videoView);
                            } catch (Throwable ignored) {}
                        }
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER;
                        videoView.setLayoutParams(params);
                        adView.setMediaView(videoView);
                    }
                }
                // 添加到广告容器中
                if (viewLayoutParams == null) {
                    // The default layout fills the container's width and wraps its height.
                    viewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Detaching from any previous container lets a repeat call move the reused view
                // into a new parent.
                ViewParent oldParent = adView.getParent();
                if (oldParent instanceof ViewGroup) {
                    ((ViewGroup) oldParent).removeView(adView);
                }
                parentView.addView(adView, viewLayoutParams);

                // bind
                List<View> clickViews = new ArrayList<>();
                // Both lists from bind are merged, skipping null or empty ones, into the views the
                // SDK treats as clickable, bound on parentView with this adapter as listener.
                if (pair.first != null && !pair.first.isEmpty()) {
                    clickViews.addAll(pair.first);
                }
                if (pair.second != null && !pair.second.isEmpty()) {
                    clickViews.addAll(pair.second);
                }
                nativeResponse.bindUnifiedView(parentView, clickViews, this);
            } else {
                // Non-express path lets the SDK draw its own close button and bind its view into
                // the container.
                nativeResponse.showCloseButton(true);
                nativeResponse.bindView(parentView, this);
            }
        } catch (Throwable t) {
            Logger.error(renderErrorCode, "show error", t);
            AdErrorReporter.report(t, renderErrorCode + "_", getAdController(), 993002);
        }
    }

    @Override
    public void onBidResult(boolean isWin, @NonNull BidResult bidResult) {
        // onDestroy clears nativeResponse together with nativeAd, so no notice is sent after
        // destroy; a win sends the first price, a loss sends it with the reason pair from
        // AdFailureMapper.
        if (nativeResponse != null) {
            if (isWin) {
                nativeAd.sendWinNotice(bidResult.firstPrice);
            } else {
                Pair<String, String> pair = AdFailureMapper.mapFailure(bidResult);
                nativeAd.sendLossNotice(bidResult.firstPrice, pair.first, pair.second);
            }
        }
    }

    @Override
    public int queryEcpm() {
        // Gives 0 when the response is gone or getPrice throws.
        int price = 0;
        if (nativeResponse != null) {
            try {price = nativeResponse.getPrice();} catch (Throwable t) {
                Logger.error(renderErrorCode, "getECPM error", t);}
        }
        return price;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 广告View
        if (adView != null) {
            // adView exists only after the express displayAd built it; otherwise, in non-express
            // mode, the SDK's own view is detached from its parent so it does not stay on screen.
            try {
                adView.release();
            } catch (Throwable ignored) {}
            adView = null;
        } else if (!expressMode) {
            // 原生广告需要移除ad view
            if (nativeResponse != null) {
                try {
                    View view = nativeResponse.getNativeView();
                    if (view != null) {
                        ViewParent parent = view.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(view);
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        }

        // 广告
        if (nativeAd != null) {
            try {
                // Destroying the ad and then the response, and nulling both, makes isAvailable
                // false and onBidResult a no-op from then on.
                nativeAd.destroy();
            } catch (Throwable t) {
                Logger.error(renderErrorCode, "error", t);
            }
            nativeAd = null;
        }

        // 广告数据
        if (nativeResponse != null) {
            try {
                nativeResponse.destroy();
            } catch (Throwable ignored) {
            }
            nativeResponse = null;
        }
    }

    @Override
    public void onADExposed() {
        // SDK callbacks are forwarded unchanged: exposure becomes onShow, a render failure passes
        // the SDK code through, a click becomes onClick and a close becomes notifyClose.
        getAdController().onShow();
    }

    @Override
    public void onAdRenderFailed(int i) {
        getAdController().reportError(i,"onAdRenderFailed");
    }

    @Override
    public void onAdClick() {
        getAdController().onClick();
    }

    @Override
    public void onAdClose() {
        getAdController().notifyClose();
    }

}
