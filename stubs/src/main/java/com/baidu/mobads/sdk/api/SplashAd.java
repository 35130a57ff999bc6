// Stand-in for the Baidu ad SDK's SplashAd, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

import com.example.stubads.AdScreen;

import java.util.LinkedHashMap;

/**
 * A splash ad; a slot id without a price has no ad. Shown in a container it is exposed; a tap is
 * a click, and it ends (dismissed) when its skip is tapped.
 */
public class SplashAd {
    public final Context context;
    public final String adPlaceId;
    public final RequestParameters parameters;
    public SplashInteractionListener listener;
    public String appSid;
    public boolean ready;
    public LinkedHashMap<String, Object> biddingSuccess;
    public LinkedHashMap<String, Object> biddingFail;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.parameters = parameters;
        this.listener = listener;
    }

    public void setAppSid(String sid) {
        appSid = sid;
    }

    public void setListener(SplashInteractionListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdScreen.post(() -> {
            if (AdScreen.price(adPlaceId) < 0) {
                listener.onAdFailed("no ad");
                return;
            }
            ready = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public String getECPMLevel() {
        return String.valueOf(AdScreen.price(adPlaceId));
    }

    public Object getAdDataForKey(String key) {
        return "request_id".equals(key) ? "bd-" + adPlaceId : null;
    }

    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener l) {
        biddingSuccess = info;
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener l) {
        biddingFail = info;
    }

    public void show(ViewGroup container) {
        ready = false;
        SplashInteractionListener l = listener;
        container.addView(AdScreen.view(container.getContext(), "百度开屏 " + adPlaceId, l::onAdClick));
        l.onAdPresent();
        l.onAdExposed();
    }

    public void destroy() {
        ready = false;
    }
}
