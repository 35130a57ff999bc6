/*
 * Base class for native-express wrappers such as the banner adapter. It holds the controller, one
 * interaction listener, a lazily built extra-info map and a request id. handleEvent maps numeric
 * events to listener callbacks, including render results whose view arrives as the event object.
 * There are two display paths: showAd checks validity, records the tracking id and calls displayAd
 * with a container, while render checks validity only and calls the single-argument displayAd.
 * setRequestId should come before setAdController; onDestroy, also reached through destroy, drops
 * the controller, listener and map.
 */
package com.zj.zjsdkplug.internal.base;

import android.app.Activity;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.zj.zjsdk.api.bid.BidFailedReason;
import com.zj.zjsdk.api.bid.BidSuccessInfo;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdInteractionListener;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.load.AdLoaderBase;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.adapter.DefaultAdLoadResult;
import com.zj.zjsdkplug.internal.model.AdInfo2;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public abstract class NativeExpressAdBase extends ZJNativeExpressAd implements AdWrapper {
    public AdLoadResult adController;
    public ZJNativeExpressAdInteractionListener interactionListener;
    public HashMap<String, Object> extraInfo;

    public String requestId;

    @Override
    public AdInfo2 getAdInfo() {
        // Tags the ad with the constant 1; the interstitial base uses 2 and the rewarded base uses
        // 5.
        return new AdInfo2(null, null,
                1,
                null);
    }

    @Override
    final public void handleEvent(int evt, int code, String msg, Object o) {
        // Only events 2 (show error) and 9 (close) fall through to notifyStateChanged; 4, 5 and 3
        // return, and unknown events are ignored.
        switch (evt) {
            case 4:
                ZJNativeExpressAdInteractionListener listener0 = this.interactionListener;
                if (listener0 != null) {
                    listener0.onNativeExpressAdShow();
                }
                return;
            case 5:
                ZJNativeExpressAdInteractionListener listener1 = this.interactionListener;
                if (listener1 != null) {
                    listener1.onNativeExpressAdClick();
                }
                return;
            case 2:
                ZJNativeExpressAdInteractionListener listener2 = this.interactionListener;
                if (listener2 != null) {
                    listener2.onNativeExpressAdShowError(code, msg);
                }

                break;
            case 3:
                ZJNativeExpressAdInteractionListener listener = this.interactionListener;
                if (listener != null) {
                    // Render result: a View goes to onNativeExpressAdRenderSuccess. Anything else
                    // becomes show error 993006 naming its class; for example, a String gives
                    // "Class <String> cannot be cast to class View", and null gives "Class <null>
                    // …".
                    if (o instanceof View) {
                        listener.onNativeExpressAdRenderSuccess((View) o);
                        return;
                    }

                    listener.onNativeExpressAdShowError(993006, "Class <" + (o == null ? "null" : o.getClass().getSimpleName()) + "> cannot be cast to class View");
                }
                return;
            case 9:
                ZJNativeExpressAdInteractionListener listener3 = this.interactionListener;
                if (listener3 != null) {
                    listener3.onNativeExpressAdClose();
                }
                break;
            default:
                return;
        }

        // 仅在展示错误和关闭时通知状态变化
        getAdController().notifyStateChanged();
    }

    /**
     * No-op by default; BannerAdAdapter overrides it to pass the result to the DSP ad.
     */
    @Override
    public void onBidResult(boolean expectedToWin, @NonNull BidResult bid) throws Throwable {
    }

    /**
     * Forwards only when a controller is set; never creates the default one.
     */
    public final void onBidFailed(@NonNull BidFailedReason reason) {
        if (adController != null) {
            adController.applyBidFailed(reason);
        }
    }

    public final void onBidSuccess(@NonNull BidSuccessInfo info) {
        if (adController != null) {
            adController.applyBidSuccess(info);
        }
    }

    @Override
    public int queryEcpm() {
        return 0;
    }

    @Override
    public final void setAdController(AdLoadResult sdkAd) {
        this.adController = sdkAd;
        // sdkAd must be non-null whenever requestId is non-empty, since it is dereferenced to pass
        // the id on.
        if (StringUtils2.isNotEmpty(requestId)) {
            this.adController.setRequestId(requestId);
        }
    }

    public final AdLoadResult getAdController() {
        // Creates a DefaultAdLoadResult on first use, so handleEvent and error reports work even
        // after onDestroy.
        if (this.adController == null) {
            this.adController = new DefaultAdLoadResult();
        }
        return this.adController;
    }

    /**
     * Public entry point that runs the subclass's onDestroy chain.
     */
    public final void destroy() {
        onDestroy();
    }


    /**
     * Subclasses must call this; afterwards isValid is false, so showAd and render report 993003.
     */
    @CallSuper
    @Override
    public void onDestroy() {
        // 释放控制器、监听与附加信息
        adController = null;
        interactionListener = null;

        if (extraInfo != null) {
            extraInfo.clear();
            extraInfo = null;
        }
    }

    @Override
    public final void setInteractionListener(ZJNativeExpressAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public final void showAd(@NonNull Activity activity, @NonNull ViewGroup container) {
        // Delegates with null layout params, letting the subclass pick its own defaults.
        showAd(activity, container, null);
    }

    public final void showAd(@NonNull Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams layoutParams) {
        // An expired or missing controller reports 993003 instead of displaying; a valid ad
        // records its tracking id before displayAd runs.
        if (this.isValid()) {
            AdLoaderBase.track(getAdController().trackingId);
            displayAd(activity, container, layoutParams);
        } else {
            // 广告过期，请重新请求
            getAdController().reportError(993003, "广告过期，请重新请求");
        }
    }

    public final void render(@NonNull Activity activity) {
        // Unlike showAd, render doesn't record the tracking id; BannerAdAdapter hands its view
        // back through notifyRenderSuccess.
        if (this.isValid()) {
            displayAd(activity);
        } else {
            getAdController().reportError(993003, "广告过期，请重新请求");
        }
    }


    public final Map<String, Object> getExtraInfo() {
        // Built once with request_id from the controller, possibly creating a default controller;
        // later calls return the same map unchanged.
        if (this.extraInfo == null) {
            this.extraInfo = new HashMap<>();
            try {
                Object requestId = getAdController().requestId;
                this.extraInfo.put("request_id", requestId);
            } catch (Throwable ignore) {
            }
        }
        return this.extraInfo;
    }

    public abstract void displayAd(Activity activity);

    public abstract void displayAd(Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams layoutParams);

    public final int getECPM() {
        // ECPM comes from the controller, not queryEcpm, and is 0 without a controller.
        return adController != null ? adController.getEcpm() : 0;
    }

    public final boolean isValid() {
        return this.adController != null && this.adController.isAvailable();
    }

    public final void setRequestId(String requestId) {
        // Stores the id only; it reaches the controller on the next setAdController.
        this.requestId = requestId;
    }
}
