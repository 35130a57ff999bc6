package com.lansabex.wm.sdk.core.base;

import android.app.Activity;

import com.lansabex.wm.sdk.core.api.AdActionListener;
import com.lansabex.wm.sdk.core.api.AdController;
import com.lansabex.wm.sdk.core.api.AdRenderer;
import com.lansabex.wm.sdk.core.model.AdData;
import com.lansabex.wm.sdk.core.model.AdEventListener;
import com.lansabex.wm.sdk.core.model.AdParams;
import com.lansabex.wm.sdk.core.model.DefaultAdEvent;
import com.lansabex.wm.sdk.core.util.ActivityLifecycleMonitor;

/**
 * What every ad type holds: its activity, the ad data of its slot, its controller and renderer,
 * its listeners and its state. {@code isLoaded && isReady} means settled: a load may start, and
 * after a load that filled, the ad may be shown.
 */
public abstract class BaseAd {
    protected Activity activity;
    protected AdData adData;
    protected AdController controller;
    protected AdRenderer renderer;
    protected AdActionListener adListener;
    protected AdEventListener eventListener;
    protected Object downloadConfirmListener;
    protected boolean isLoaded;
    protected boolean isReady;
    protected boolean isClicked;

    protected BaseAd(Activity activity, AdParams params) {
        this.activity = activity;
        this.adData = params.adData;
        ActivityLifecycleMonitor.getInstance().attach(activity);
    }

    /** Makes the ad ready for its first load. */
    public void prepare() {
        isLoaded = true;
        isReady = true;
        isClicked = false;
    }

    /** A load starts: the ad is unsettled until it reports. */
    public void loadAD() {
        isLoaded = false;
        isReady = false;
        isClicked = false;
    }

    /** The controller refused the load: the ad settles again and reports the refusal. */
    protected void handlePrepareFailure() {
        isLoaded = true;
        isReady = true;
        if (eventListener != null) {
            eventListener.handleEvent(new DefaultAdEvent.Builder(102).setAdData(adData).setError(20010, "广告位暂不可请求").build());
        }
    }
}
