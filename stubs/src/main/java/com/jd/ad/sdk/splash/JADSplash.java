// Stand-in for the JD union ad SDK's JADSplash, which no registry serves: a splash ad the SDK
// draws itself. It loads the ad the slot holds (see com.example.stubads.StubAds) or fails with no
// fill, then renders a view that reports exposure when shown, a click and a close.
package com.jd.ad.sdk.splash;

import android.content.Context;

import com.example.stubads.StubAds;
import com.jd.ad.sdk.dl.model.IJADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;

public class JADSplash {

    private final Context context;
    private final JADSlot slot;
    private IJADExtra extra;

    public JADSplash(Context context, JADSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void loadAd(final JADSplashListener listener) {
        StubAds.request(slot.getSlotID(), price -> {
            extra = () -> (int) Math.round(price);
            listener.onLoadSuccess();
            listener.onRenderSuccess(StubAds.view(context, "JD splash ad " + slot.getSlotID(),
                    listener::onExposure, listener::onClick, listener::onClose));
        }, listener::onLoadFailure);
    }

    /** Facts about the loaded ad, or null before it loads. */
    public IJADExtra getJADExtra() {
        return extra;
    }

    public void destroy() {
        extra = null;
    }
}
