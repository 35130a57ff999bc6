// Stand-in for the Qumeng ad SDK's AdRequestParam, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.qumeng.advlib.core;

import android.os.Bundle;

public class AdRequestParam {
    public String slotId;
    public int adCount = 1;
    public int adType;
    public ADLoadListener loadListener;

    public interface ADLoadListener {
        void onADLoaded(IMultiAdObject ad);

        void onAdFailed(String msg);
    }

    public interface ADRewardVideoListener {
        void onAdShow(Bundle bundle);

        void onAdClose(Bundle bundle);

        void onAdClick(Bundle bundle);

        void onVideoError(Bundle bundle);

        void onSkippedVideo(Bundle bundle);

        void onVideoComplete(Bundle bundle);

        void onReward(Bundle bundle);
    }

    public static class Builder {
        private final AdRequestParam p = new AdRequestParam();

        public Builder adslotID(String id) { p.slotId = id; return this; }
        public Builder adCount(int n) { p.adCount = n; return this; }
        public Builder adType(int type) { p.adType = type; return this; }
        public Builder adLoadListener(ADLoadListener l) { p.loadListener = l; return this; }

        public AdRequestParam build() {
            return p;
        }
    }
}
