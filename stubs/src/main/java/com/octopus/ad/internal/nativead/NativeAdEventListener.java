// Stand-in for the octopus ad SDK's NativeAdEventListener, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.octopus.ad.internal.nativead;

public interface NativeAdEventListener {
    void onADExposed();

    void onAdRenderFailed(int code);

    void onAdClick();

    void onAdClose();
}
