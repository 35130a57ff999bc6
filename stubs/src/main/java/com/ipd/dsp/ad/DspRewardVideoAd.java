// Stand-in for the IPD DSP ad SDK's DspRewardVideoAd, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.ipd.dsp.ad;

import android.app.Activity;

import com.example.stubads.AdScreen;

public class DspRewardVideoAd extends DspAd {
    public InteractionListener listener;
    public boolean volumeOn;

    public DspRewardVideoAd(String slotId) {
        super(slotId);
    }

    public boolean isValid() {
        return !shown;
    }

    public void setVolumeOn(boolean on) {
        volumeOn = on;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    /** Shows the video; it plays to its end at once, which earns the reward. */
    public void showRewardVideo(Activity activity) {
        shown = true;
        InteractionListener l = listener;
        AdScreen.show(activity, title(), l::onRewardVideoClick, l::onRewardVideoClose);
        l.onRewardVideoShow();
        AdScreen.post(l::onRewardVideoVerify);
    }

    public interface InteractionListener {
        void onRewardVideoClick();

        void onRewardVideoShow();

        void onRewardVideoClose();

        void onRewardVideoVerify();

        void onServerVerify(String verifyResult);

        void onRewardVideoError(int code, String msg);
    }
}
