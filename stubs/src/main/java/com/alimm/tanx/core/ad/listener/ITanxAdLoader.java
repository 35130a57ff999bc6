// Stand-in for the Tanx ad SDK's ITanxAdLoader, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.alimm.tanx.core.ad.listener;

import com.alimm.tanx.core.ad.ad.template.rendering.feed.ITanxFeedExpressAd;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.example.stubads.AdScreen;

import java.util.ArrayList;
import java.util.List;

/** Loads feed ads; a pid without a price has no ad (error 1001). */
public class ITanxAdLoader {
    public static final int NO_AD = 1001;

    public void loadFeedAd(TanxAdSlot slot, OnAdLoadListener<ITanxFeedExpressAd> listener) {
        AdScreen.post(() -> {
            if (AdScreen.price(slot.pid) < 0) {
                listener.onError(new TanxError(NO_AD, "no ad"));
                return;
            }
            List<ITanxFeedExpressAd> list = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) list.add(new ITanxFeedExpressAd(slot.pid));
            listener.onLoaded(list);
        });
    }

    /** Takes the bid results set on the ads and answers with the ads that won. */
    public void biddingResult(List<ITanxFeedExpressAd> ads, ITanxRequestLoader.OnBiddingListener<ITanxFeedExpressAd> listener) {
        List<ITanxFeedExpressAd> won = new ArrayList<>();
        for (ITanxFeedExpressAd ad : ads) if (ad.biddingResult != null && ad.biddingResult.bidResult) won.add(ad);
        listener.onResult(won);
    }

    public interface OnAdLoadListener<T> {
        void onLoaded(List<T> ads);

        void onError(TanxError error);

        void onTimeOut();
    }
}
