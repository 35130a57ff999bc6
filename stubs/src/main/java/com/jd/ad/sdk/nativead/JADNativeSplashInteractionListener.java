// Stand-in for the JD union ad SDK's JADNativeSplashInteractionListener, which no registry
// serves: a self-render splash's events, with its countdown in seconds.
package com.jd.ad.sdk.nativead;

public interface JADNativeSplashInteractionListener extends JADNativeInteractionListener {

    void onCountdown(int countdown);
}
