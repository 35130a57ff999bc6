// Stand-in for the WindMill (ToBid) SDK's WMCustomAdapterProxy, which no registry serves: the
// init part of a custom network, which the host creates by class name. initialize is the host's
// part: it hands the proxy the listener its init result goes to.
package com.windmill.sdk.custom;

import android.content.Context;

import com.windmill.sdk.WindMillAd;

import java.util.Map;

public abstract class WMCustomAdapterProxy {

    private WindMillAd.WindMillAdInitListener initListener;

    public abstract void initializeADN(Context context, Map<String, Object> extra);

    public abstract String getNetworkSdkVersion();

    /** The custom-adapter API version the network is written for. */
    public abstract int baseOnToBidCustomAdapterVersion();

    public abstract void notifyPrivacyStatusChange();

    public final void callInitSuccess() {
        if (initListener != null) {
            initListener.onInitSuccess();
        }
    }

    public final void callInitFail(int code, String msg) {
        if (initListener != null) {
            initListener.onInitFailed(code, msg);
        }
    }

    public final void initialize(Context context, Map<String, Object> extra, WindMillAd.WindMillAdInitListener listener) {
        initListener = listener;
        initializeADN(context, extra);
    }
}
