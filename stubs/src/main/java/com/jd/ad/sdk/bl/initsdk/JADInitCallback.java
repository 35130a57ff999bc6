// Stand-in for the JD union ad SDK's JADInitCallback, which no registry serves: the outcome of
// starting the SDK.
package com.jd.ad.sdk.bl.initsdk;

public interface JADInitCallback {

    void onInitSuccess();

    void onInitFailure(int code, String msg);
}
