package com.zj.zjsdkplug.internal.request;

import android.util.Pair;
import android.view.View;

import com.zj.zjsdk.api.bid.BidFailedReason;
import com.zj.zjsdk.api.bid.BidSuccessInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.bid.BidResults;
import com.zj.zjsdkplug.internal.loader.AdBiddable;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.model.AdInfo2;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;
import com.zj.zjsdkplug.internal.util.Logger;

/**
 * The controller of one loaded ad: it knows the loader, slot and request that gave the ad, its
 * price, whether it can still be shown, and turns the platform's events into the wrapper's
 * events for the host's listeners.
 */
public class AdLoadResult {
    public BaseAdLoader loader;
    public AdWrapper ad;
    public AdSlotConfig slotConfig;
    public AdRequestConfig requestConfig;
    public String slotId;
    public String requestId;
    public String trackingId;
    public boolean shown;
    public boolean closed;
    public boolean rewarded;
    public boolean completed;
    public boolean skipped;

    public AdLoadResult() {
    }

    public AdLoadResult(BaseAdLoader loader, AdWrapper ad) {
        if (ad == null) throw new IllegalArgumentException("no ad");
        this.loader = loader;
        this.ad = ad;
        this.slotConfig = loader.slotConfig;
        this.requestConfig = loader.requestConfig;
        this.slotId = slotConfig == null ? null : slotConfig.slotId;
        this.trackingId = requestConfig == null ? null : requestConfig.positionId + ":" + slotId;
        ad.setAdController(this);
    }

    /** The price: the platform's own eCPM for a bidding slot, else the slot's set price. */
    public int getEcpm() {
        if (slotConfig != null && !slotConfig.extras.isBidding()) return slotConfig.price;
        try {
            return ad == null ? 0 : ad.queryEcpm();
        } catch (Throwable t) {
            return 0;
        }
    }

    public AdInfo2 getBidAdInfo() {
        return ad == null ? null : ad.getAdInfo();
    }

    public boolean isAvailable() {
        if (ad == null || closed) return false;
        return ad.isAvailable();
    }

    public boolean isValid() {
        return isAvailable() && !shown;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void applyBidSuccess(BidSuccessInfo info) {
        notifyBid(true, BidResults.buildBidResult(true, this, null, info, null));
    }

    public void applyBidFailed(BidFailedReason reason) {
        notifyBid(false, BidResults.buildBidResult(false, this, null, null, reason));
    }

    public void notifyBid(boolean win, BidResult result) {
        try {
            if (ad != null) ad.onBidResult(win, result);
        } catch (Throwable t) {
            Logger.error("bid", "onBidResult error", t);
        }
    }

    public int getOrientation() {
        return requestConfig == null ? 1 : requestConfig.params.getInt("orientation", 1);
    }

    public boolean isSoundEnabled() {
        if (loader != null && loader.options != null) return !loader.options.muted;
        return slotConfig != null && slotConfig.soundOn;
    }

    public void beginShow() {
        shown = true;
    }

    public void prepareShow() {
        Logger.info("show", "prepare " + trackingId);
    }

    public void onShow() {
        shown = true;
        if (ad instanceof AdBiddable) ((AdBiddable) ad).reportShow();
        event(4, 0, null, null);
    }

    public void onClick() {
        if (ad instanceof AdBiddable) ((AdBiddable) ad).reportClick();
        event(5, 0, null, null);
    }

    public void notifyClose() {
        event(9, 0, null, null);
    }

    public void reportError(int code, String msg) {
        event(2, code, msg, null);
    }

    public void notifyRenderSuccess(View view) {
        event(3, 0, null, view);
    }

    public void onRewardVerify() {
        event(6, 0, requestId == null ? "" : requestId, null);
    }

    /** The express size the app asked for, in dp (0: not given). */
    public Pair<Integer, Integer> getSize() {
        if (loader == null || loader.options == null) return new Pair<>(0, 0);
        return new Pair<>(loader.options.width, loader.options.height);
    }

    /** The video played to its end, or the ad's display time ran out. */
    public void onComplete() {
        completed = true;
    }

    public void onSkip() {
        skipped = true;
    }

    public void recordRewardVerify() {
        rewarded = true;
    }

    /** After a close or a show error the ad can't be shown again. */
    public void notifyStateChanged() {
        closed = true;
    }

    /** Hands an event to the wrapper; after a close or show error, another one is not handed on. */
    public void event(int event, int code, String msg, Object o) {
        if (closed && (event == 2 || event == 9)) return;
        if (ad != null) ad.handleEvent(event, code, msg, o);
    }
}
