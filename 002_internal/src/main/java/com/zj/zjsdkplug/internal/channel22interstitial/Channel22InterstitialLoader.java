/*
 * Requests a Tanx table-screen express ad for the slot id through the Tanx SDK manager and keeps
 * the first one returned as a PlatformAd. An empty or null result fails with code 992008, a Tanx
 * error fails with its own code and message, and a timeout fails with 992004. The price is the
 * Tanx bid price cast to int, and the ad counts as valid until its shown field is set. The
 * table-screen listener is attached only at show time, so show, click and close reach the ad
 * through this loader after that.
 */
package com.zj.zjsdkplug.internal.channel22interstitial;

import android.app.Activity;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.table.ITanxTableScreenExpressAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.loader.PlatformAd;
import com.zj.zjsdkplug.internal.loader.PlatformAdLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

import java.util.List;

/** Tanx interstitial (platform 22, interstitial_type 0): the Tanx table-screen ad; its bid outcome is set on it as tanxfeed does. */
public class Channel22InterstitialLoader extends PlatformAdLoader implements ITanxAdLoader.OnAdLoadListener<ITanxTableScreenExpressAd>,
        ITanxTableScreenExpressAd.OnTableScreenAdListener {
    public ITanxTableScreenExpressAd table;
    public final PlatformAd ad = new PlatformAd() {
        @Override
        public int ecpm() {
            // The Tanx bid price is cast to int, so the auction sees it truncated.
            return (int) table.getBidInfo().getBidPrice();
        }

        @Override
        public boolean valid() {
            return !table.shown;
        }

        @Override
        public void bid(boolean win, BidResult result) {
            // The ad's own bid info object is updated in place with the first price and the win
            // flag, then passed back. This happens for losses as well as wins.
            TanxBiddingInfo info = table.getBidInfo();
            info.setWinPrice(result.firstPrice);
            info.setBidResult(win);
            table.setBiddingResult(info);
        }

        @Override
        public void show(Activity activity) {
            table.setOnTableScreenAdListener(Channel22InterstitialLoader.this);
            table.showAd(activity);
        }
    };

    public Channel22InterstitialLoader(AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(null, requestConfig, slotConfig, options);
    }

    @Override
    public void load(Activity activity, String slotId) {
        TanxSdk.getSDKManager().createAdLoader(activity).loadTableScreenAd(new TanxAdSlot.Builder().pid(slotId).build(), this);
    }

    @Override
    public void onLoaded(List<ITanxTableScreenExpressAd> ads) {
        if (ads == null || ads.isEmpty()) {
            fail(992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
            return;
        }
        // Only the first ad in the list is kept; any others are ignored.
        table = ads.get(0);
        deliver(ad);
    }

    @Override
    public void onError(TanxError error) {
        fail(error.getCode(), error.getMessage());
    }

    @Override
    public void onTimeOut() {
        fail(992004, "timeout");
    }

    @Override
    public void onAdShow(ITanxAd tanxAd) {
        ad.shown();
    }

    @Override
    public void onAdClicked(ITanxAd tanxAd) {
        ad.clicked();
    }

    @Override
    public void onAdClose(ITanxAd tanxAd) {
        ad.closed();
    }
}
