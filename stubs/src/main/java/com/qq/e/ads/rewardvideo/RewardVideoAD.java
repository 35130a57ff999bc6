// Stand-in for the GDT (Tencent) ad SDK's reward video, which no registry serves: showAD opens a
// dialog standing for the video; the video ends (and the reward is granted) a second later;
// tapping is a click, dismissing the dialog closes the ad.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ServerSideVerificationOptions options;
    private int ecpm;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        main.post(() -> {
            int price = GDTAdSdk.priceOf(posId);
            if (!GDTAdSdk.isInitialized() || price <= 0) {
                listener.onError(new AdError(5004, "没有广告"));
                return;
            }
            ecpm = price;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean isValid() {
        return ecpm > 0;
    }

    public boolean hasShown() {
        return shown;
    }

    public int getECPM() {
        return ecpm;
    }

    public void showAD(Activity activity) {
        shown = true;
        TextView video = new TextView(activity);
        video.setText("GDT Reward Video " + posId);
        video.setBackgroundColor(Color.rgb(0x1E, 0x6F, 0xD9));
        video.setTextColor(Color.WHITE);
        video.setOnClickListener(v -> listener.onADClick());
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(video);
        dialog.setOnDismissListener(d -> listener.onADClose());
        dialog.show();
        listener.onADShow();
        listener.onADExpose();
        // The reward fires even if the dialog was dismissed within the second, unlike the SDK,
        // which grants no reward when the video is closed before it has played long enough.
        main.postDelayed(() -> {
            listener.onVideoComplete();
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", posId + "-" + System.currentTimeMillis());
            if (options != null && options.userId != null) {
                reward.put("userId", options.userId);
            }
            listener.onReward(reward);
        }, 1000L);
    }
}
