// Stand-in for the JD union ad SDK's JADNativeLoadListener, which no registry serves: the outcome
// of a self-render ad request.
package com.jd.ad.sdk.nativead;

public interface JADNativeLoadListener {

    void onLoadSuccess();

    void onLoadFailure(int code, String message);
}
