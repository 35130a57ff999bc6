// Stand-in for the Kuaishou ad SDK's reward video, which no registry serves: the video shows in
// a dialog, plays for a second, then the reward is verified; tapping is a click, dismissing the
// dialog closes the page.
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.kwad.sdk.api.model.AdExposureFailedReason;

public class KsRewardVideoAd {
    private final long posId;
    private final int ecpm;
    private RewardAdInteractionListener listener;
    private boolean shown;

    KsRewardVideoAd(long posId, int ecpm) {
        this.posId = posId;
        this.ecpm = ecpm;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public int getECPM() {
        return ecpm;
    }

    public void setBidEcpm(int bidEcpm, long highestLossEcpm) {
    }

    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        TextView video = new TextView(activity);
        video.setText("Kuaishou Reward Video " + posId);
        video.setBackgroundColor(Color.rgb(0xFF, 0x55, 0x00));
        video.setTextColor(Color.WHITE);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(video);
        video.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onPageDismiss();
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onVideoPlayStart();
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (listener != null) {
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
            }
        }, 1000L);
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onRewardStepVerify(int taskType, int currentTaskStatus);

        void onExtraRewardVerify(int extraRewardType);
    }
}
