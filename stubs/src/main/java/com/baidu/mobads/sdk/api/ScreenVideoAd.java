// Stand-in for the Baidu ad SDK's full-screen and reward video ads (what RewardVideoAd and
// FullScreenVideoAd share), which no registry serves: only the members the plug-in calls; ads are
// plain views (com.example.stubads.StubAds).
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import com.example.stubads.AdScreen;
import com.example.stubads.StubAds;

/** A video of a slot (no ad without a price); shown over the activity it was made with, it plays to its end. */
public class ScreenVideoAd {
    public final Context context;
    public final String adPlaceId;
    public final ScreenVideoAdListener listener;
    public boolean ready;

    public ScreenVideoAd(Context context, String adPlaceId, ScreenVideoAdListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        AdScreen.post(() -> {
            ready = AdScreen.price(adPlaceId) >= 0;
            if (ready) listener.onAdLoaded();
            else listener.onAdFailed("no ad");
        });
    }

    public boolean isReady() {
        return ready;
    }

    public String getECPMLevel() {
        return String.valueOf(AdScreen.price(adPlaceId));
    }

    public void show() {
        ready = false;
        StubAds.play((Activity) context, "百度视频 " + adPlaceId, new StubAds.VideoEvents() {
            @Override
            public void shown() {
                listener.onAdShow();
            }

            @Override
            public void clicked() {
                listener.onAdClick();
            }

            @Override
            public void completed() {
                listener.playCompletion();
            }

            @Override
            public void closed(boolean completed) {
                listener.onAdClose(completed ? 1f : 0f);
            }
        });
    }

    /** A video's events; onAdClose gets how much of it played (0 to 1). */
    public interface ScreenVideoAdListener {
        void onAdLoaded();

        void onAdFailed(String reason);

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void playCompletion();
    }
}
