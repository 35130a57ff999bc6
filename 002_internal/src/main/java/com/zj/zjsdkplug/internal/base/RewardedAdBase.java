/*
 * Base class for rewarded-ad wrappers. It keeps the controller, an interaction listener, a
 * server-side verification listener, a lazily built extra-info map and a request id. handleEvent
 * turns numeric events into callbacks, records reward verification on the controller and unpacks
 * verification results from a Bundle. show checks the controller and the activity, tells the
 * controller a show is starting, records the tracking id and calls the subclass's displayAd.
 * setRequestId should come before setAdController; onDestroy drops the controller, both listeners
 * and the map.
 */
package com.zj.zjsdkplug.internal.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.zj.zjsdk.api.bid.BidFailedReason;
import com.zj.zjsdk.api.bid.BidSuccessInfo;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdSSVListener;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.load.AdLoaderBase;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.adapter.DefaultAdLoadResult;
import com.zj.zjsdkplug.internal.model.AdInfo2;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public abstract class RewardedAdBase extends ZJRewardedAd implements AdWrapper {
    // 需要额外携带的信息
    public HashMap<String, Object> extraInfo;
    // AD状态控制器
    public AdLoadResult adController;

    public String requestId;

    // 广告事件监听
    public ZJRewardedAdInteractionListener interactionListener;

    // 服务端验证结果监听
    public ZJRewardedAdSSVListener ssvListener;

    @Override
    public AdInfo2 getAdInfo() {
        // Tags the ad with the constant 5; the interstitial base uses 2 and the native-express
        // base uses 1.
        return new AdInfo2(null, null,
                5,
                null);
    }

    @Override
    public final void handleEvent(int evt, int code, String msg, Object result) {
        // Only events 9 (close) and 2 (show error) fall through to notifyStateChanged; 5, 4, 6 and
        // 10 return, and unknown events are ignored.
        switch (evt) {
            case 9:
                ZJRewardedAdInteractionListener listener3 = this.interactionListener;
                if (listener3 != null) {
                    listener3.onRewardedAdClose();
                }
                break;
            case 5:
                ZJRewardedAdInteractionListener listener1 = this.interactionListener;
                if (listener1 != null) {
                    listener1.onRewardedAdClick();
                }
                return;
            case 4:
                ZJRewardedAdInteractionListener listener0 = this.interactionListener;
                if (listener0 != null) {
                    listener0.onRewardedAdShow();
                }
                return;
            case 2:
                ZJRewardedAdInteractionListener listener2 = this.interactionListener;
                if (listener2 != null) {
                    listener2.onRewardedAdShowError(code, msg);
                }
                break;
            case 6:
                // The controller records the verification before the listener hears of it, and
                // does so even when no listener is set; msg is passed through as the listener's
                // argument.
                getAdController().recordRewardVerify();

                ZJRewardedAdInteractionListener listener = this.interactionListener;
                if (listener != null) {
                    listener.onRewardVerify(msg);
                }
                return;
            case 10:
                ZJRewardedAdSSVListener ssvListener = this.ssvListener;
                if (ssvListener != null) {
                    // A Bundle result is split: isRewardValid is read (false if absent) and
                    // removed, and the rest of the bundle goes to the listener. Any other object,
                    // including null, becomes an invalid result with errorCode 994001. Without an
                    // SSV listener, the event is dropped.
                    if (result instanceof Bundle) {
                        Bundle bundle = (Bundle) result;

                        boolean isRewardValid = bundle.getBoolean("isRewardValid", false);
                        bundle.remove("isRewardValid");
                        ssvListener.onResponse(isRewardValid, bundle);
                    } else {
                        boolean isRewardValid = false;

                        Bundle bundle = new Bundle();
                        bundle.putInt("errorCode", 994001);
                        bundle.putString("errorMsg", "解析失败");

                        ssvListener.onResponse(isRewardValid, bundle);
                    }

                }
                return;
            default:
                return;
        }

        // 仅在展示错误和关闭时通知状态变化
        getAdController().notifyStateChanged();
    }

    /**
     * Bid handling is a no-op and ECPM is zero by default; subclasses that bid override these.
     */
    @Override
    public void onBidResult(boolean expectedToWin, @NonNull BidResult bid) throws Throwable {

    }

    @Override
    public int queryEcpm() {
        return 0;
    }

    /**
     * Forwards only when a controller is set; never creates the default one.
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


    @Override
    public final int getECPM() {
        // ECPM comes from the controller, not queryEcpm, and is 0 when none is set.
        return this.adController != null ? this.adController.getEcpm() : 0;
    }

    public final Map<String, Object> getExtraInfo() {
        // Built once with request_id from the controller, possibly creating a default controller;
        // later calls return the same map without refreshing it.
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
        // Lazily creates a DefaultAdLoadResult, so event handling and error reports never hit
        // null, even after onDestroy.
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
    public final void setAdInteractionListener(ZJRewardedAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    /**
     * Replaces any earlier SSV listener; event 10 results go only to the current one.
     */
    public final void setSSVListener(ZJRewardedAdSSVListener listener) {
        this.ssvListener = listener;
    }

    @Override
    public final void show(@NonNull Activity activity) {
        if (this.isValid()) {
            // Validity comes first, so an expired ad reports 993003 whatever the activity's state;
            // a finishing or destroyed activity then gets 992012 and nothing is shown.
            if (activity.isFinishing() || activity.isDestroyed()) {
                String errorMsg = "Activity为空或Finished";
                getAdController().reportError(992012, errorMsg);
                return;
            }

            // beginShow then prepareShow run before tracking and display; unlike the interstitial
            // base, this path tells the controller that a show is starting.
            getAdController().beginShow();
            getAdController().prepareShow();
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
        // Subclasses must call this. Afterwards isValid is false and show reports 993003, while a
        // later getExtraInfo rebuilds the map from a fresh default controller.
        this.adController = null;
        this.interactionListener = null;
        this.ssvListener = null;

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
     * Called only from show, after the checks and the controller's show preparation.
     */
    public abstract void displayAd(@NonNull Activity activity);

}
