/*
 * Gates and prices one ad slot: the slot may load only while the server has answered it ad data.
 * The controller keeps the bound ad's reported bid and a count of requests made.
 */
package com.lansabex.wm.sdk.engine;

import android.app.Activity;

import com.lansabex.wm.sdk.core.api.AdController;
import com.lansabex.wm.sdk.core.api.InnerAd;
import com.lansabex.wm.sdk.core.model.AdErrorInfo;
import com.lansabex.wm.sdk.core.model.AdParams;
import com.lansabex.wm.sdk.core.util.LogUtil;

/** A slot loads when the server answered it an ad; a loaded ad fills when its bid reaches the floor. */
public class DefaultAdController implements AdController {
    private final AdParams params;
    private InnerAd ad;
    /**
     * A bid of -1 means no usable bid.
     */
    private int bid = -1;
    private int requests;

    public DefaultAdController(Activity activity, AdParams params) {
        this.params = params;
    }

    @Override
    public boolean canLoad() {
        return params.adData != null;
    }

    @Override
    public void bindAd(InnerAd ad) {
        this.ad = ad;
        // Binding a new ad clears the bid, so a price from the previous ad cannot fill the slot.
        bid = -1;
    }

    @Override
    public void onRequest() {
        requests++;
        LogUtil.debug("request " + requests + " of slot " + params.slotId);
    }

    @Override
    public void reportBid(int result, int ecpm) {
        // Any result other than 1 counts as no bid.
        bid = result == 1 ? ecpm : -1;
    }

    @Override
    public boolean hasFill() {
        // A slot fills only when an ad is bound and its bid is at least 0 and at least the floor.
        // With a floor of 500, a bid of 600 fills, 400 does not, and -1 never does, even with a
        // negative floor.
        return ad != null && bid >= 0 && bid >= params.adData.floorPrice;
    }

    @Override
    public int getFinalEcpm() {
        // The final price is the bid when the slot fills, and 0 otherwise.
        return hasFill() ? bid : 0;
    }

    @Override
    public void onLoadFailed() {
        bid = -1;
    }

    @Override
    public void reportError(AdErrorInfo error, int stage) {
        LogUtil.error("slot " + params.slotId + " error " + (error == null ? "" : error.code + " " + error.message));
    }

    @Override
    public void onExposed() {
        LogUtil.debug("slot " + params.slotId + " exposed at " + getFinalEcpm());
    }
}
