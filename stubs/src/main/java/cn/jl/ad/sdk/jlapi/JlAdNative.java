// Stand-in for the JL ad SDK's JlAdNative, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package cn.jl.ad.sdk.jlapi;

import com.example.stubads.AdScreen;

import cn.jl.ad.sdk.model.AdCode;

import java.util.ArrayList;
import java.util.List;

/** Loads answer on the main thread; a code id without a price has no ad (error 10001). */
public class JlAdNative {
    public static final int NO_AD = 10001;

    private static boolean noAd(AdCode code) {
        return AdScreen.price(code.codeId) < 0;
    }

    public void loadFeedAd(AdCode code, FeedAdLoadListener listener) {
        AdScreen.post(() -> {
            if (noAd(code)) {
                listener.onError(NO_AD, "no ad");
                return;
            }
            List<JlFeed> list = new ArrayList<>();
            for (int i = 0; i < Math.max(1, code.adCount); i++) list.add(new JlFeed(code.codeId));
            listener.onFeedAdLoad(list);
        });
    }

    public void loadInterstitialAd(AdCode code, InterstitialAdLoadListener listener) {
        AdScreen.post(() -> {
            if (noAd(code)) listener.onError(NO_AD, "no ad");
            else listener.onInterstitialAdLoad(new JlInterstitial(code.codeId));
        });
    }

    public void loadFullScreenVideoAd(AdCode code, FullScreenVideoAdLoadListener listener) {
        AdScreen.post(() -> {
            if (noAd(code)) listener.onError(NO_AD, "no ad");
            else listener.onFullScreenVideoAdLoad(new JlFullScreenVideo(code.codeId));
        });
    }

    public interface FeedAdLoadListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<JlFeed> list);
    }

    public interface InterstitialAdLoadListener {
        void onError(int code, String message);

        void onInterstitialAdLoad(JlInterstitial interstitial);
    }

    public interface FullScreenVideoAdLoadListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(JlFullScreenVideo video);
    }
}
