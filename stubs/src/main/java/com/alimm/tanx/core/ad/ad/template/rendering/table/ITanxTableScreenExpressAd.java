// Stand-in for the Tanx ad SDK's ITanxTableScreenExpressAd (its interstitial), which no registry
// serves: only the members the plug-in calls; ads are plain views (com.example.stubads.AdScreen).
package com.alimm.tanx.core.ad.ad.template.rendering.table;

import android.app.Activity;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.example.stubads.AdScreen;

/** A loaded interstitial, shown over the activity; a tap is a click, its close button closes it. */
public class ITanxTableScreenExpressAd extends ITanxAd {
    public final TanxBiddingInfo biddingInfo = new TanxBiddingInfo();
    public TanxBiddingInfo biddingResult;
    public OnTableScreenAdListener listener;
    public boolean shown;

    public ITanxTableScreenExpressAd(String pid) {
        super(pid);
        biddingInfo.bidPrice = AdScreen.price(pid);
    }

    public TanxBiddingInfo getBidInfo() {
        return biddingInfo;
    }

    public void setBiddingResult(TanxBiddingInfo info) {
        biddingResult = info;
    }

    public void setOnTableScreenAdListener(OnTableScreenAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        shown = true;
        OnTableScreenAdListener l = listener;
        AdScreen.show(activity, "Tanx插屏 " + pid, () -> l.onAdClicked(this), () -> l.onAdClose(this));
        l.onAdShow(this);
    }

    public interface OnTableScreenAdListener {
        void onAdShow(ITanxAd ad);

        void onAdClicked(ITanxAd ad);

        void onAdClose(ITanxAd ad);
    }
}
