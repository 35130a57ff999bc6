// Stand-in for the JJ ad SDK's (com.syxj) IncentiveAd, which no registry serves: a loaded
// rewarded ad. Shown, it plays over the activity: watched to the end it completes and verifies
// the reward, closed before it is skipped. It can be shown once.
package com.syxj.open;

import android.app.Activity;

import com.example.stubads.StubAds;

public class IncentiveAd {

    public interface InteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onAdComplete();

        void onAdError();

        void onAdVerify();

        void onAdSkipped();
    }

    private final String unitId;
    private InteractionListener listener;
    private boolean enabled = true;

    public IncentiveAd(String unitId) {
        this.unitId = unitId;
    }

    public boolean isAdEnable() {
        return enabled;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final InteractionListener l = listener;
        if (!enabled) {
            if (l != null) {
                l.onAdError();
            }
            return;
        }
        enabled = false;
        StubAds.play(activity, "JJ rewarded ad " + unitId, new StubAds.VideoEvents() {
            @Override
            public void shown() {
                l.onAdShow();
            }

            @Override
            public void clicked() {
                l.onAdClick();
            }

            @Override
            public void completed() {
                l.onAdComplete();
                l.onAdVerify();
            }

            @Override
            public void closed(boolean completed) {
                if (!completed) {
                    l.onAdSkipped();
                }
                l.onAdClose();
            }
        });
    }

    public void destroy() {
        enabled = false;
    }
}
