// Stand-in for the MK ("Turbo") ad SDK's MKRewardAd, which no registry serves: no ad service is
// reachable here, so load() reports onRewardAdLoadError on the main thread and the ad is never
// ready.
package com.evlavio.main.tn;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MKRewardAd {

    private final String placementId;
    private RewardAdListener listener;

    public MKRewardAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final RewardAdListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> l.onRewardAdLoadError(MKError.notAvailable(), placementId));
        }
    }

    public boolean isAdReady() {
        return false;
    }

    /** Shows the ad if it is ready; it never is here. */
    public void show(Activity activity) {
    }
}
