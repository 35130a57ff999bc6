// Stand-in for the IPD DSP ad SDK's DspLoadManager, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.ipd.dsp.api;

import com.example.stubads.AdScreen;
import com.ipd.dsp.ad.DspBannerAd;
import com.ipd.dsp.ad.DspNativeExpressAd;
import com.ipd.dsp.ad.DspRewardVideoAd;
import com.ipd.dsp.request.DspBannerAdRequest;
import com.ipd.dsp.request.DspNativeExpressAdRequest;
import com.ipd.dsp.request.DspRewardVideoAdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Loads answer on the main thread; a slot id without a price has no ad (error 20001). */
public class DspLoadManager {
    public static final int NO_AD = 20001;

    public void loadBannerAd(DspBannerAdRequest request, BannerAdListener listener) {
        AdScreen.post(() -> {
            if (AdScreen.price(request.slotId) < 0) listener.onLoadError(NO_AD, "no ad");
            else listener.onBannerAdLoad(Collections.singletonList(new DspBannerAd(request.slotId)));
        });
    }

    public void loadNativeExpressAd(DspNativeExpressAdRequest request, NativeExpressAdListener listener) {
        AdScreen.post(() -> {
            if (AdScreen.price(request.slotId) < 0) {
                listener.onLoadError(NO_AD, "no ad");
                return;
            }
            List<DspNativeExpressAd> list = new ArrayList<>();
            for (int i = 0; i < Math.max(1, request.adNum); i++) list.add(new DspNativeExpressAd(request.slotId));
            listener.onNativeExpressAdLoad(list);
        });
    }

    public void loadRewardVideoAd(DspRewardVideoAdRequest request, RewardVideoAdListener listener) {
        AdScreen.post(() -> {
            if (AdScreen.price(request.slotId) < 0) listener.onLoadError(NO_AD, "no ad");
            else listener.onRewardVideoAdLoad(new DspRewardVideoAd(request.slotId));
        });
    }

    public interface BannerAdListener {
        void onBannerAdLoad(List<DspBannerAd> list);

        void onLoadError(int code, String message);
    }

    public interface NativeExpressAdListener {
        void onNativeExpressAdLoad(List<DspNativeExpressAd> list);

        void onLoadError(int code, String message);
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoad(DspRewardVideoAd ad);

        void onLoadError(int code, String message);
    }
}
