// Part of the Pangle stand-in (no registry serves the SDK): the rewarded video that the load of an
// offered slot gives (com.example.stubads.StubAds). Shown, it plays, rewards as it ends, and
// closes by its close button.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.example.stubads.StubAds;

import java.util.HashMap;
import java.util.Map;

public class LoadedRewardVideoAd implements TTRewardVideoAd {
    public final String codeId;
    public final double price;
    public RewardAdInteractionListener listener;

    public LoadedRewardVideoAd(String codeId, double price) {
        this.codeId = codeId;
        this.price = price;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
        StubAds.play(activity, "穿山甲激励视频 " + codeId, new StubAds.VideoEvents() {
            @Override
            public void shown() {
                l.onAdShow();
            }

            @Override
            public void clicked() {
                l.onAdVideoBarClick();
            }

            @Override
            public void completed() {
                l.onVideoComplete();
                l.onRewardVerify(true, 1, "reward", 0, null);
            }

            @Override
            public void closed(boolean completed) {
                if (!completed) l.onSkippedVideo();
                l.onAdClose();
            }
        });
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("price", price);
        return map;
    }
}
