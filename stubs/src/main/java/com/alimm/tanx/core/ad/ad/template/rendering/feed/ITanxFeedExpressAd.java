// Stand-in for the Tanx ad SDK's ITanxFeedExpressAd, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.alimm.tanx.core.ad.ad.template.rendering.feed;

import android.app.Activity;
import android.view.View;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.example.stubads.AdScreen;

/** A feed template ad: its view, on screen, is shown; a tap is a click. */
public class ITanxFeedExpressAd extends ITanxAd {
    public final TanxBiddingInfo biddingInfo = new TanxBiddingInfo();
    public OnFeedAdListener listener;
    public TanxBiddingInfo biddingResult;
    public boolean destroyed;

    public ITanxFeedExpressAd(String pid) {
        super(pid);
        biddingInfo.bidPrice = AdScreen.price(pid);
    }

    public TanxBiddingInfo getBidInfo() {
        return biddingInfo;
    }

    public TanxBiddingInfo getBiddingInfo() {
        return biddingInfo;
    }

    public void setBiddingResult(TanxBiddingInfo info) {
        biddingResult = info;
    }

    public void setOnFeedAdListener(OnFeedAdListener listener) {
        this.listener = listener;
    }

    public View getAdView(Activity activity) {
        View v = AdScreen.view(activity, "Tanx广告 " + pid, () -> listener.onClick(this));
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                listener.onAdShow(ITanxFeedExpressAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
        return v;
    }

    public void destroy() {
        destroyed = true;
    }

    public interface OnFeedAdListener {
        void onAdShow(ITanxAd ad);

        void onAdClose(ITanxAd ad);

        void onClick(ITanxAd ad);

        void onError(String code);
    }
}
