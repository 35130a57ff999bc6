// Stand-in for the JL ad SDK's JlRewardVideo, which no registry serves: a loaded rewarded video
// (price in fen). showAd plays it over the activity: watched to the end it completes and rewards;
// it is valid until shown or destroyed.
package cn.jl.ad.sdk.jlapi;

import android.app.Activity;

import com.example.stubads.StubAds;

public class JlRewardVideo {

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdClose();

        void onVideoComplete();

        void onReward(String result);
    }

    private final String codeId;
    private final double ecpm;
    private AdInteractionListener listener;
    private boolean valid = true;

    JlRewardVideo(String codeId, double ecpm) {
        this.codeId = codeId;
        this.ecpm = ecpm;
    }

    public double getEcpm() {
        return ecpm;
    }

    public boolean isValid() {
        return valid;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        valid = false;
        final AdInteractionListener l = listener;
        StubAds.play(activity, "JL rewarded video " + codeId, new StubAds.VideoEvents() {
            @Override
            public void shown() {
                l.onAdShow();
            }

            @Override
            public void clicked() {
                l.onAdClicked();
            }

            @Override
            public void completed() {
                l.onVideoComplete();
                l.onReward("rewarded");
            }

            @Override
            public void closed(boolean completed) {
                l.onAdClose();
            }
        });
    }

    public void destroy() {
        valid = false;
    }
}
