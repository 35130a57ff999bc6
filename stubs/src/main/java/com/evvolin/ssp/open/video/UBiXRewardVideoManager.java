// Stand-in for the UBiX SSP SDK's UBiXRewardVideoManager, which no registry serves: one rewarded
// video. loadAd asks for the ad the position holds (see com.example.stubads.StubAds) and caches
// it; showRewardVideo plays it over the activity: watched to the end it rewards, closed before it
// is skipped. A shown ad is no longer valid.
package com.evvolin.ssp.open.video;

import android.app.Activity;
import android.content.Context;

import com.evvolin.ssp.open.AdError;
import com.example.stubads.StubAds;

public class UBiXRewardVideoManager {

    private String posId;
    private UBiXRewardVideoAdListener listener;
    private Double price;
    private boolean shown;

    public void loadRewardVideoAd(Context context, String posId, UBiXRewardVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        final UBiXRewardVideoAdListener l = listener;
        StubAds.request(posId, p -> {
            price = p;
            l.onAdLoadSucceed();
            l.onVideoCached();
        }, (code, msg) -> l.onError(new AdError(code, msg)));
    }

    public boolean isValid() {
        return price != null && !shown;
    }

    public double getPrice() {
        return price == null ? 0 : price;
    }

    public void showRewardVideo(Activity activity) {
        if (!isValid()) {
            listener.onError(new AdError(-1, "no valid ad"));
            return;
        }
        shown = true;
        final UBiXRewardVideoAdListener l = listener;
        StubAds.play(activity, "UBiX rewarded video " + posId, new StubAds.VideoEvents() {
            @Override
            public void shown() {
                l.onAdExposed();
                l.onVideoPlayStarted();
            }

            @Override
            public void clicked() {
                l.onVideoClicked();
            }

            @Override
            public void completed() {
                l.onVideoPlayCompleted();
                l.onVideoRewarded();
            }

            @Override
            public void closed(boolean completed) {
                if (!completed) {
                    l.onVideoSkipped();
                }
                l.onAdClosed();
            }
        });
    }

    public void destroy() {
        price = null;
    }
}
