/*
 * Presents a PlatformAd to the controller as an AdWrapper and passes bid results, price,
 * availability and destroy straight through to it. Its only own state is the controller, which
 * AdLoadResult's constructor installs through setAdController. getAdInfo gives an AdInfo2 with no
 * advertiser, title or URL, and a material type of 0.
 */
package com.zj.zjsdkplug.internal.novel;

import com.zj.zjsdk.api.v2.novel.ZJNovelAd;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.PlatformAd;
import com.zj.zjsdkplug.internal.model.AdInfo2;
import com.zj.zjsdkplug.internal.request.AdLoadResult;

/** A platform ad as the host's novel ad; a close or show error ends it as the other wrappers do. */
public class NovelAd extends ZJNovelAd implements AdWrapper {
    public final PlatformAd ad;
    public AdLoadResult controller;

    public NovelAd(PlatformAd ad) {
        this.ad = ad;
    }

    @Override
    public AdInfo2 getAdInfo() {
        return new AdInfo2(null, null, 0, null);
    }

    @Override
    public void handleEvent(int event, int code, String msg, Object o) {
        // Event 2 (error) and event 9 (close) mark the controller closed, and every other event is
        // dropped. The controller must already be set, as AdLoadResult's constructor does.
        if (event == 2 || event == 9) controller.notifyStateChanged();
    }

    @Override
    public void onBidResult(boolean win, BidResult result) {
        ad.bid(win, result);
    }

    @Override
    public int queryEcpm() {
        return ad.ecpm();
    }

    @Override
    public boolean isAvailable() {
        return ad.valid();
    }

    @Override
    public void setAdController(AdLoadResult controller) {
        this.controller = controller;
    }

    @Override
    public void onDestroy() {
        ad.destroy();
    }
}
