package com.lansabex.wm.sdk.core.api;

import android.app.Activity;

import com.lansabex.wm.sdk.core.model.AdEventListener;

/** One loaded ad of one source, behind an ad type such as the interstitial. */
public interface InnerAd {
    void setActionListener(AdActionListener listener);

    /** Hears every event of this ad (the ad type that holds it). */
    void setRootEventListener(AdEventListener listener);

    /** Hears the events after the root has passed on its fill. */
    void setSubEventListener(AdEventListener listener);

    void setDownloadConfirmListener(Object listener);

    void loadAD();

    void showAD();

    void showAD(Activity activity);

    void close();

    void destroy();

    int getECPM();

    int getVideoDuration();
}
