// Stand-in for the base WindMill (ToBid) gives every custom ad adapter, which no registry serves:
// what the adapter reports (load, bid price, show events) goes to the host's Listener as an
// event's name and detail. bind is the host's part: the bidding type (1: client-side bidding, the
// adapter reports a price before its load success) and the listener.
package com.windmill.sdk.custom;

import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.models.BidPrice;

import java.util.Map;

public abstract class WMCustomAdapter {

    public interface Listener {
        void onAdapterEvent(String event, Object detail);
    }

    private int biddingType;
    private Listener listener;

    public final void bind(int biddingType, Listener listener) {
        this.biddingType = biddingType;
        this.listener = listener;
    }

    public int getBiddingType() {
        return biddingType;
    }

    public abstract boolean isReady();

    public abstract void destroyAd();

    /** The host tells the adapter whether its bid won, at what price. */
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> referBidInfo) {
    }

    public final void callLoadSuccess() {
        event("loadSuccess", "");
    }

    public final void callLoadFail(WMAdapterError error) {
        event("loadFail", error);
    }

    public final void callLoadBiddingSuccess(BidPrice price) {
        event("biddingSuccess", price);
    }

    public final void callSplashAdShow() {
        event("splashShow", "");
    }

    public final void callSplashAdClick() {
        event("splashClick", "");
    }

    public final void callSplashAdClosed() {
        event("splashClosed", "");
    }

    public final void callSplashAdSkipped() {
        event("splashSkipped", "");
    }

    public final void callSplashAdShowError(WMAdapterError error) {
        event("splashShowError", error);
    }

    public final void callVideoAdShow() {
        event("videoShow", "");
    }

    public final void callVideoAdClick() {
        event("videoClick", "");
    }

    public final void callVideoAdClosed() {
        event("videoClosed", "");
    }

    public final void callVideoAdPlayComplete() {
        event("videoComplete", "");
    }

    public final void callVideoAdPlayError(WMAdapterError error) {
        event("videoPlayError", error);
    }

    public final void callVideoAdSkipped() {
        event("videoSkipped", "");
    }

    public final void callVideoAdReward(boolean verified) {
        event("videoReward", verified);
    }

    private void event(String name, Object detail) {
        if (listener != null) {
            listener.onAdapterEvent(name, detail);
        }
    }
}
