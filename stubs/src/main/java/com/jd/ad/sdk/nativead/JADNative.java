// Stand-in for the JD union ad SDK's JADNative, which no registry serves: a self-render ad (feed
// or splash) whose views the app draws. It loads the ad the slot holds (see
// com.example.stubads.StubAds) or fails with no fill. Registering the app's views reports exposure,
// then a tap on a click view is a click and one on a close view a close; a splash also counts down
// from 5 seconds until destroyed.
package com.jd.ad.sdk.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.example.stubads.StubAds;
import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.dl.model.IJADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;

import java.util.Collections;
import java.util.List;

public class JADNative {

    private static final int SPLASH_SECONDS = 5;

    private final JADSlot slot;
    private List<JADMaterialData> dataList = Collections.emptyList();
    private IJADExtra extra;
    private boolean destroyed;

    public JADNative(JADSlot slot) {
        this.slot = slot;
    }

    public void loadAd(final JADNativeLoadListener listener) {
        StubAds.request(slot.getSlotID(), price -> {
            extra = () -> (int) Math.round(price);
            dataList = Collections.singletonList(new JADMaterialData("JD ad " + slot.getSlotID()));
            listener.onLoadSuccess();
        }, listener::onLoadFailure);
    }

    /** The loaded ads' material; empty before a load succeeds. */
    public List<JADMaterialData> getDataList() {
        return dataList;
    }

    public IJADExtra getJADExtra() {
        return extra;
    }

    public void registerNativeView(Activity activity, ViewGroup adView, List<View> clickViews,
                                   List<View> closeViews, final JADNativeInteractionListener listener) {
        for (View v : clickViews) {
            v.setOnClickListener(listener::onClick);
        }
        for (View v : closeViews) {
            v.setOnClickListener(listener::onClose);
        }
        StubAds.post(listener::onExposure);
        if (listener instanceof JADNativeSplashInteractionListener) {
            for (int s = SPLASH_SECONDS; s >= 0; s--) {
                final int left = s;
                StubAds.postDelayed(() -> {
                    if (!destroyed) {
                        ((JADNativeSplashInteractionListener) listener).onCountdown(left);
                    }
                }, (SPLASH_SECONDS - s) * 1000L);
            }
        }
    }

    public void destroy() {
        destroyed = true;
        dataList = Collections.emptyList();
    }
}
