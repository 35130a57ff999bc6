// Stand-in for the JD union ad SDK's JADFeed, which no registry serves: a template feed ad the SDK
// draws itself. It loads the ad the slot holds (see com.example.stubads.StubAds) or fails with no
// fill, then renders a view that reports exposure when shown, a click and a close.
package com.jd.ad.sdk.feed;

import android.content.Context;

import com.example.stubads.StubAds;
import com.jd.ad.sdk.dl.model.IJADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;

public class JADFeed {

    private final Context context;
    private final JADSlot slot;
    private IJADExtra extra;

    public JADFeed(Context context, JADSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void loadAd(final JADFeedListener listener) {
        StubAds.request(slot.getSlotID(), price -> {
            extra = () -> (int) Math.round(price);
            listener.onLoadSuccess();
            listener.onRenderSuccess(StubAds.view(context, "JD feed ad " + slot.getSlotID(),
                    listener::onExposure, listener::onClick, listener::onClose));
        }, listener::onLoadFailure);
    }

    /** Facts about the loaded ad, or null before it loads. */
    public IJADExtra getExtra() {
        return extra;
    }

    public void destroy() {
        extra = null;
    }
}
