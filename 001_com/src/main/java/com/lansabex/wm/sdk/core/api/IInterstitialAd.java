package com.lansabex.wm.sdk.core.api;

import android.app.Activity;
import android.os.Bundle;

import com.lansabex.wm.sdk.core.model.AdEventListener;

/** An interstitial ad: prepare, load, show, close; it hears the activities an ad window opens. */
public interface IInterstitialAd extends AdEventListener {
    void prepare();

    void loadAD();

    void showAD();

    void showAD(Activity activity);

    void close();

    void destroy();

    int getECPM();

    int getVideoDuration();

    void setAdEventListener(AdActionListener listener);

    void onActivityBound(Activity activity);

    void onActivityCreated(Activity activity, Bundle bundle);

    void onActivityPaused(Activity activity);

    void onActivityResumed(Activity activity);
}
