// Stand-in for the octopus ad SDK's NativeAdResponse, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.octopus.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.example.stubads.AdScreen;
import com.octopus.ad.internal.nativead.NativeAdEventListener;
import com.octopus.ad.model.ComplianceInfo;

import java.util.List;

/** One loaded ad: an image ad that opens a page; bound to a view, it is exposed once on screen. */
public class NativeAdResponse {
    public final String slotId;
    public NativeAdEventListener listener;
    public int adWidth;
    public boolean closeButton;
    public boolean destroyed;

    public NativeAdResponse(String slotId) {
        this.slotId = slotId;
    }

    public String getTitle() { return "octopus广告 " + slotId; }
    public String getDescription() { return "ad " + slotId; }
    public String getIconUrl() { return ""; }
    public String getImageUrl() { return "https://octopus.example/" + slotId + ".png"; }
    public String getLogoUrl() { return ""; }
    public String getButtonText() { return ""; }
    public int getInteractionType() { return 1; }
    public boolean isVideo() { return false; }
    public int getPrice() { return AdScreen.price(slotId); }
    public boolean hasExpired() { return destroyed; }
    public ComplianceInfo getComplianceInfo() { return new ComplianceInfo(); }
    public void setAdWidth(int width) { adWidth = width; }
    public void showCloseButton(boolean show) { closeButton = show; }
    public void setNativeAdEventListener(NativeAdEventListener listener) { this.listener = listener; }

    public View getVideoView(Activity activity) {
        return null;
    }

    /** The ad drawn by the SDK (its template). */
    public View getNativeView() {
        return null;
    }

    public void addShakeView(ViewGroup container, int size, float force) {
    }

    /** The container shows the SDK's view of the ad; on screen it is exposed, a tap is a click. */
    public void bindView(ViewGroup container, NativeAdEventListener listener) {
        this.listener = listener;
        container.addView(AdScreen.view(container.getContext(), getTitle(), listener::onAdClick));
        expose(container);
    }

    /** The app drew the ad itself: taps on its click views are clicks. */
    public void bindUnifiedView(ViewGroup container, List<View> clickViews, NativeAdEventListener listener) {
        this.listener = listener;
        for (View v : clickViews) v.setOnClickListener(x -> listener.onAdClick());
        expose(container);
    }

    private void expose(ViewGroup container) {
        if (container.isAttachedToWindow()) {
            AdScreen.post(listener::onADExposed);
            return;
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                container.removeOnAttachStateChangeListener(this);
                listener.onADExposed();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
