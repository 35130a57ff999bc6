/*
 * Base class for interstitial wrappers. It keeps the load controller, the listeners, a lazily
 * built extra-info map and a request id, and handleEvent turns numeric events into listener
 * callbacks. show checks the controller and the activity, records the tracking id, then calls the
 * subclass's displayAd. setRequestId must come before setAdController for the id to reach the
 * controller. onDestroy drops the controller, both listeners and the map, after which isValid is
 * false and show reports an expired ad.
 */
package com.zj.zjsdkplug.internal.base;

import android.app.Activity;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.zj.zjsdk.api.bid.BidFailedReason;
import com.zj.zjsdk.api.bid.BidSuccessInfo;
import com.zj.zjsdk.api.v2.ZJRewardListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdInteractionListener;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.load.AdLoaderBase;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.adapter.DefaultAdLoadResult;
import com.zj.zjsdkplug.internal.model.AdInfo2;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public abstract class InterstitialAdBase extends ZJInterstitialAd implements AdWrapper {
    // 需要额外携带的信息
    public HashMap<String, Object> extraInfo;
    // AD状态控制器
    public AdLoadResult adController;

    public String requestId;

    // 广告事件监听
    public ZJInterstitialAdInteractionListener interactionListener;

    // 激励广告回调
    public ZJRewardListener rewardListener;

    @Override
    public AdInfo2 getAdInfo() {
        // Tags the ad with the constant 2; the native-express base uses 1 and the rewarded base
        // uses 5.
        return new AdInfo2(null, null,
                2,
                null);
    }

    @Override
    public final void handleEvent(int type, int code, String msg, Object o) {
        // Events 9 and 2 (close and show error) break out to notifyStateChanged; 5 and 4 (click
        // and show) return without it, and unknown events are ignored. A missing listener skips
        // the callback but not the state change.
        switch (type) {
            case 9:
                ZJInterstitialAdInteractionListener listener3 = this.interactionListener;
                if (listener3 != null) {
                    listener3.onInterstitialAdClose();
                }
                break;
            case 5:
                ZJInterstitialAdInteractionListener listener1 = this.interactionListener;
                if (listener1 != null) {
                    listener1.onInterstitialAdClick();
                }
                return;
            case 4:
                ZJInterstitialAdInteractionListener listener0 = this.interactionListener;
                if (listener0 != null) {
                    listener0.onInterstitialAdShow();
                }
                return;
            case 2:
                ZJInterstitialAdInteractionListener listener2 = this.interactionListener;
                if (listener2 != null) {
                    listener2.onInterstitialAdShowError(code, msg);
                }

                break;
            default:
                return;
        }

        // 仅在展示错误和关闭时通知状态变化
        getAdController().notifyStateChanged();
    }

    /**
     * Bid handling is a no-op and ECPM is zero by default; subclasses that join bidding override
     * these.
     */
    @Override
    public void onBidResult(boolean expectedToWin, @NonNull BidResult bid) throws Throwable {

    }

    @Override
    public int queryEcpm() {
        return 0;
    }

    /**
     * Forwards to the controller only if one is set; unlike getAdController, this never creates a
     * default.
     */
    public final void onBidFailed(@NonNull BidFailedReason bidFailedReason) {
        if (adController != null) {
            adController.applyBidFailed(bidFailedReason);
        }
    }


    public final void onBidSuccess(@NonNull BidSuccessInfo info) {
        if (adController != null) {
            adController.applyBidSuccess(info);
        }
    }


    /**
     * ECPM comes from the controller, not from queryEcpm, and is 0 when no controller is set.
     */
    @Override
    public final int getECPM() {
        return this.adController != null ? this.adController.getEcpm() : 0;
    }

    public final Map<String, Object> getExtraInfo() {
        // Built once: the first call stores request_id from the controller, and later calls return
        // the same map without refreshing it. getAdController may create a default controller
        // here; if reading the id throws, the map stays empty.
        if (this.extraInfo == null) {
            this.extraInfo = new HashMap<>();

            try {
                Object requestId = this.getAdController().requestId;
                this.extraInfo.put("request_id", requestId);
            } catch (Throwable ignore) {
            }
        }
        return this.extraInfo;
    }

    public final AdLoadResult getAdController() {
        // Creates a DefaultAdLoadResult on first use, so handleEvent and show never see null, even
        // after onDestroy.
        if (this.adController == null) {
            this.adController = new DefaultAdLoadResult();
        }
        return this.adController;
    }

    @Override
    public final void setAdController(AdLoadResult controller) {
        this.adController = controller;
        // controller must be non-null whenever requestId is non-empty, since it is dereferenced
        // here.
        if (StringUtils2.isNotEmpty(requestId)) {
            this.adController.setRequestId(requestId);
        }
    }

    public final boolean isValid() {
        return this.adController != null && this.adController.isAvailable();
    }

    @Override
    public final void setAdInteractionListener(ZJInterstitialAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public final void setRewardListener(@NonNull ZJRewardListener listener) {
        this.rewardListener = listener;
    }

    @Override
    public final void show(@NonNull Activity activity) {
        if (this.isValid()) {
            // Checked after validity, so an expired ad reports 993003 even for a finishing
            // activity; a finishing or destroyed activity reports 992012 and nothing is shown.
            if (activity.isFinishing() || activity.isDestroyed()) {
                String errorMsg = "Activity为空或Finished";
                getAdController().reportError(992012, errorMsg);
                return;
            }

            AdLoaderBase.track(getAdController().trackingId);

            displayAd(activity);
        } else {
            String errorMsg = "广告过期，请重新请求";
            getAdController().reportError(993003, errorMsg);
        }
    }

    @CallSuper
    @Override
    public void onDestroy() {
        // Subclasses must call this. Clearing extraInfo means the next getExtraInfo rebuilds the
        // map from a fresh default controller.
        this.adController = null;
        this.interactionListener = null;
        this.rewardListener = null;

        if (this.extraInfo != null) {
            this.extraInfo.clear();
            this.extraInfo = null;
        }
    }

    public final void setRequestId(String requestId) {
        // Stores the id only; it reaches the controller on the next setAdController.
        this.requestId = requestId;
    }

    /**
     * Called only from show, after the validity and activity checks and the tracking call.
     */
    public abstract void displayAd(@NonNull Activity activity);
}
