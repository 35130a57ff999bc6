/*
 * Wraps an inner ad built by a factory as an interstitial that loads, shows and closes it, and
 * reports on it through a controller and a renderer. loadAD first prepares the renderer and checks
 * the controller, then createAndLoadAd builds the inner ad, makes this object its root event
 * listener and starts loading. Each event from the inner ad comes back through handleEvent, which
 * updates isLoaded, isReady and isClicked, reports to the controller or renderer, and forwards a
 * rebuilt event to eventListener. showAD marks a pending show, and event 113 then attaches the
 * renderer and overlay to the captured activity window or the renderer's container.
 */
package com.lansabex.wm.sdk.interstitial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lansabex.wm.sdk.core.api.AdActionListener;
import com.lansabex.wm.sdk.core.api.AdController;
import com.lansabex.wm.sdk.core.api.AdRenderer;
import com.lansabex.wm.sdk.core.api.IInterstitialAd;
import com.lansabex.wm.sdk.core.api.InnerAd;
import com.lansabex.wm.sdk.core.base.BaseAd;
import com.lansabex.wm.sdk.core.model.AdEvent;
import com.lansabex.wm.sdk.core.model.AdEventListener;
import com.lansabex.wm.sdk.core.model.AdParams;
import com.lansabex.wm.sdk.core.model.DefaultAdEvent;
import com.lansabex.wm.sdk.core.util.ActivityLifecycleMonitor;
import com.lansabex.wm.sdk.core.util.LogUtil;
import com.lansabex.wm.sdk.engine.DefaultAdController;
import com.lansabex.wm.sdk.engine.DefaultAdRenderer;
import com.lansabex.wm.sdk.support.AdFactory;
import com.lansabex.wm.sdk.support.AdOverlayManager;

public class InterstitialAd extends BaseAd implements AdEventListener, IInterstitialAd {
    InnerAd innerAd;
    View adView;
    /**
     * Set only by onActivityCreated, when an activity with a matching class name appears during a
     * pending show, and cleared in destroy.
     */
    Activity currentActivity;
    /**
     * Set by both showAD overloads and cleared by attachToDecorView and loadAD; it gates both the
     * attach and the activity capture, so unrelated activities and stray 113 events are ignored.
     */
    boolean isPendingShow = false;

    public InterstitialAd(Activity activity, AdParams params) {
        super(activity, params);
        // Only the controller is built here; the renderer is created later, in prepareResources.
        this.controller = new DefaultAdController(activity, params);
    }

    // Uses the ad platform's own activity window when one was opened, otherwise the renderer's view
    private void attachToDecorView() {
        if (!this.isPendingShow) {
            return;
        }
        Activity activity = this.currentActivity;
        this.adView = activity != null ? activity.getWindow().getDecorView() : this.renderer.getContainerView();
        // The overlay goes on before the renderer attaches, so it is applied to the same ViewGroup
        // the renderer then fills.
        AdOverlayManager.getInstance().apply((ViewGroup) this.adView, this.adData.decorStyle, this.adData.decorConfig);
        AdRenderer renderer = this.renderer;
        if (renderer != null) {
            renderer.attachTo((ViewGroup) this.adView);
        }
        AdRenderer renderer2 = this.renderer;
        if (renderer2 != null) {
            renderer2.display();
        }
        // Clearing the flag turns a repeated 113 event into a no-op until the next showAD.
        this.isPendingShow = false;
    }

    private void createAndLoadAd() {
        InnerAd ad = AdFactory.create(this.activity, this.adData);
        this.innerAd = ad;
        AdController controller = this.controller;
        if (controller != null) {
            // bindAd is called even when the factory returns null; only the listener wiring and
            // the load are skipped.
            controller.bindAd(ad);
        }
        if (this.innerAd != null) {
            // All listeners are set before loadAD so that events raised while loading reach
            // handleEvent and the action listener.
            this.innerAd.setActionListener(this.adListener);
            this.innerAd.setRootEventListener(this);
            this.innerAd.setDownloadConfirmListener(this.downloadConfirmListener);
            this.innerAd.loadAD();
        }
    }

    private boolean prepareResources() {
        if (this.activity == null) {
            return false;
        }
        // Template type 1 passes 4 to the renderer constructor, and any other value passes 5.
        int i = this.adData.templateType == 1 ? 4 : 5;
        // An existing renderer is reused, so a later load keeps the mode chosen on the first one.
        if (this.renderer == null) {
            this.renderer = new DefaultAdRenderer(this.activity, i, this.adData);
        }
        // When the controller refuses, handlePrepareFailure runs and loadAD stops before any inner
        // ad is created.
        if (!this.controller.canLoad()) {
            handlePrepareFailure();
            return false;
        }
        return true;
    }

    @Override
    public void prepare() {
        super.prepare();
    }

    @Override
    public void showAD() {
        // Both flags must be true; if they are but no inner ad exists, the call returns without
        // logging.
        if (this.isLoaded && this.isReady) {
            if (this.innerAd != null) {
                // The flag is set before the inner show call, so a 113 event or an activity
                // creation raised during showing already sees the pending state.
                this.isPendingShow = true;
                this.innerAd.showAD();
                return;
            }
            return;
        }
        LogUtil.error("interstitial error---->Please load the ad before displaying it!");
    }

    @Override
    public void showAD(Activity activity) {
        if (this.isLoaded && this.isReady) {
            if (this.innerAd != null) {
                this.isPendingShow = true;
                this.innerAd.showAD(activity);
                return;
            }
            return;
        }
        LogUtil.error("interstitial error---->Please load the ad before displaying it!");
    }

    @Override
    public void close() {
        // Uses the same guard and error text as showAD.
        if (this.isLoaded && this.isReady) {
            if (this.innerAd != null) {
                this.innerAd.close();
                return;
            }
            return;
        }
        LogUtil.error("interstitial error---->Please load the ad before displaying it!");
    }

    @Override
    public void destroy() {
        // Clears the view and activity references, releases the shared overlay, destroys the inner
        // ad and renderer, and finally unregisters from the monitor in case no matching activity
        // ever appeared.
        this.adView = null;
        this.currentActivity = null;
        AdOverlayManager.getInstance().release();
        InnerAd ad = this.innerAd;
        if (ad != null) {
            ad.destroy();
        }
        AdRenderer renderer = this.renderer;
        if (renderer != null) {
            renderer.destroy();
        }
        ActivityLifecycleMonitor.getInstance().unregister(this);
    }

    @Override
    public int getECPM() {
        // Returns the controller's final value, not the inner ad's raw ECPM that is reported at
        // load time; returns 0 without a controller.
        AdController controller = this.controller;
        if (controller != null) {
            return controller.getFinalEcpm();
        }
        return 0;
    }

    @Override
    public int getVideoDuration() {
        InnerAd ad = this.innerAd;
        if (ad != null) {
            return ad.getVideoDuration();
        }
        return 0;
    }

    @Override
    public void loadAD() {
        // Loading continues only while both flags are true; the 102 branch of handleEvent sets
        // both, so another load is allowed after a failure.
        if (this.isLoaded && this.isReady) {
            super.loadAD();
            if (!prepareResources()) {
                return;
            }
            // Resetting the flag keeps a show requested on an earlier load from being applied to
            // the new one.
            this.isPendingShow = false;
            createAndLoadAd();
            return;
        }
        LogUtil.error("");
    }

    @Override
    public void onActivityBound(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        LogUtil.debug(activity + "");
        if (!this.isPendingShow) {
            return;
        }
        // The activity is accepted only if its class name contains one of these fragments; any
        // other activity is ignored and the monitor stays registered.
        if (!activity.getClass().getName().contains("ADActivity") && !activity.getClass().getName().contains("PortraitADActivity") && !activity.getClass().getName().contains("LandscapeADActivity") && !activity.getClass().getName().contains("RewardvideoPortraitADActivity") && !activity.getClass().getName().contains("TTFullScreenExpressVideoActivity")) {
            return;
        }
        this.currentActivity = activity;
        // Unregistering after the first match keeps later activities from replacing the captured
        // one.
        ActivityLifecycleMonitor.getInstance().unregister(this);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void handleEvent(AdEvent event) {
        // Null events and unknown types are dropped; each handled type is forwarded as a new event
        // carrying this ad's adData instead of the inner ad's original.
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            case 100:
                if (this.controller != null) {
                    this.controller.onRequest();
                    return;
                }
                return;
            case 101:
                if (this.controller != null && this.innerAd != null) {
                    // Only source type 2 with show type 1 or 3 watches for the platform activity;
                    // any other ad leaves currentActivity null and attaches to the renderer's
                    // container.
                    if (this.adData.sourceType == 2 && (this.adData.showType == 1 || this.adData.showType == 3)) {
                        ActivityLifecycleMonitor.getInstance().register(this);
                    }
                    this.isLoaded = true;
                    // The bid is reported with the inner ad's ECPM before the fill check, so it is
                    // sent even when the ad turns out empty.
                    this.controller.reportBid(1, this.innerAd.getECPM());
                    this.innerAd.setSubEventListener(this.eventListener);
                    // Without fill, the inner ad is destroyed and a 102 event with code 20011 and
                    // a no-fill message is sent in place of 101.
                    this.isReady = this.controller.hasFill();
                    if (!this.isReady) {
                        this.innerAd.destroy();
                        AdEventListener listener = this.eventListener;
                        if (listener != null) {
                            listener.handleEvent(new DefaultAdEvent.Builder(102).setAdData(this.adData).setError(20011, "没有广告填充").build());
                            return;
                        }
                        return;
                    } else if (this.eventListener != null) {
                        this.eventListener.handleEvent(new DefaultAdEvent.Builder(101).setAdData(this.adData).build());
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 102:
                if (this.controller == null) {
                    return;
                }
                // A failed load still sets both flags to true.
                this.isLoaded = true;
                this.isReady = true;
                this.controller.onLoadFailed();
                this.controller.reportError(event.getError(), 0);
                if (this.eventListener != null) {
                    this.eventListener.handleEvent(new DefaultAdEvent.Builder(102).setErrorInfo(event.getError()).setAdData(this.adData).build());
                    return;
                }
                return;
            case 104:
                if (this.renderer != null && this.innerAd != null) {
                    // The renderer gets the inner ECPM twice plus the controller's value; its
                    // returned report decides whether the exposure is forwarded, while
                    // controller.onExposed runs either way.
                    String report = this.renderer.reportExposure(event.getData(), this.innerAd.getECPM(), this.innerAd.getECPM(), getECPM());
                    if (this.controller != null) {
                        this.controller.onExposed();
                    }
                    if (this.eventListener != null && !this.renderer.isExposureIntercepted(report)) {
                        this.eventListener.handleEvent(new DefaultAdEvent.Builder(104).setAdData(this.adData).build());
                        return;
                    }
                    return;
                }
                return;
            case 105:
                if (this.renderer == null) {
                    return;
                }
                // Recorded before the click report so that a later 206 event skips
                // renderer.onVideoComplete.
                this.isClicked = true;
                String clickReport = this.renderer.reportClick(event.getData());
                if (this.eventListener != null && !this.renderer.isClickIntercepted(clickReport)) {
                    this.eventListener.handleEvent(new DefaultAdEvent.Builder(105).setAdData(this.adData).build());
                    return;
                }
                return;
            case 106:
                if (this.renderer != null) {
                    // On close the renderer is torn down and the overlay released before listeners
                    // hear of it.
                    this.renderer.destroy();
                }
                AdOverlayManager.getInstance().release();
                if (this.eventListener != null) {
                    this.eventListener.handleEvent(new DefaultAdEvent.Builder(106).setAdData(this.adData).build());
                    return;
                }
                return;
            default:
                return;
            case 113:
                // Does nothing unless showAD set isPendingShow.
                attachToDecorView();
                return;
            case 202:
                if (this.eventListener != null) {
                    this.eventListener.handleEvent(new DefaultAdEvent.Builder(202).setAdData(this.adData).build());
                    return;
                }
                return;
            case 204:
                // Re-applies the overlay to the view chosen by attachToDecorView.
                AdOverlayManager.getInstance().apply((ViewGroup) this.adView, this.adData.decorStyle, this.adData.decorConfig);
                if (this.eventListener != null) {
                    this.eventListener.handleEvent(new DefaultAdEvent.Builder(204).setAdData(this.adData).build());
                    return;
                }
                return;
            case 206:
                if (this.renderer != null && !this.isClicked) {
                    this.renderer.onVideoComplete();
                }
                AdOverlayManager.getInstance().apply((ViewGroup) this.adView, this.adData.decorStyle, this.adData.decorConfig);
                if (this.eventListener != null) {
                    this.eventListener.handleEvent(new DefaultAdEvent.Builder(206).setAdData(this.adData).build());
                    return;
                }
                return;
            case 207:
                if (this.controller == null) {
                    return;
                }
                // A video error is reported to the controller but leaves isLoaded and isReady
                // unchanged.
                this.controller.reportError(event.getError(), 0);
                if (this.eventListener != null) {
                    this.eventListener.handleEvent(new DefaultAdEvent.Builder(207).setAdData(this.adData).setErrorInfo(event.getError()).build());
                    return;
                }
                return;
            case 210:
                if (this.eventListener != null) {
                    // The duration is copied from the inner event into the forwarded one.
                    this.eventListener.handleEvent(new DefaultAdEvent.Builder(210).setAdData(this.adData).setVideoDuration(event.getVideoDuration()).build());
                    return;
                }
                return;
        }
    }

    @Override // com.lansabex.wm.sdk.core.api.IInterstitialAd
    public void setAdEventListener(AdActionListener listener) {
        InnerAd ad = this.innerAd;
        if (ad != null) {
            ad.setActionListener(listener);
        }
    }

    @Override
    public void setEventListener(AdEventListener listener) {
        // Stored here and used for forwarding by handleEvent and, after a load, by the inner ad as
        // its sub event listener.
        this.eventListener = listener;
    }
}
