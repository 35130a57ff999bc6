/*
 * Loads and shows interstitial ads from the network SDK for the mediation framework, as a plain
 * load or a client-side bid. init reads the slot id and waits for JyADInitManager. A main-thread
 * post then creates the loader and requests a muted interstitial, and the load listener reports to
 * biddingListener or mLoadListener according to isBidding. show attaches the interaction listener
 * just before displaying the ad, so click, show and close events reach mImpressListener.
 */
package com.taltevik.toponadapterjyad;

import android.app.Activity;
import android.content.Context;

import cn.jy.ad.sdk.jyapi.AdSdk;
import cn.jy.ad.sdk.jyapi.JyAdNative;
import cn.jy.ad.sdk.jyapi.JyInterstitial;
import cn.jy.ad.sdk.model.AdCode;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;

import java.util.Map;
import java.util.UUID;

public class JyadInterstitialAdapter extends CustomInterstitialAdapter {
    /**
     * Defaults to an empty string rather than null when the server extras lack "slotId".
     */
    private String slotId = "";

    private JyAdNative jyAdNative;

    private JyInterstitial interstitial;

    /**
     * Set only by startBiddingRequest and never cleared, so all later results of this instance go
     * to biddingListener.
     */
    private boolean isBidding;
    private ATBiddingListener biddingListener;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        init(context, serverExtra, localExtra);
    }


    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        isBidding = true;
        this.biddingListener = biddingListener;
        init(context, serviceExtras, localExtras);
        return true;
    }


    public void init(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        if (serviceExtras.containsKey("slotId")) {
            slotId = (String) serviceExtras.get("slotId");
        }

        // startLoad runs only after the SDK reports success. An init failure is reported to
        // biddingListener when bidding, otherwise to mLoadListener with code "-1001".
        JyADInitManager.getInstance().initSDK(context, serviceExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                startLoad(context);
            }

            @Override
            public void onFail(String message) {
                if (isBidding) {
                    if (biddingListener != null) {
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(message), null);
                    }
                } else if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("-1001", message);
                }
            }
        });
    }

    /**
     * A null context is reported as a bidding failure or as load error "-1"; otherwise the loader
     * is created on the main thread.
     */
    private void startLoad(final Context context) {
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    if (isBidding) {
                        if (biddingListener != null) {
                            biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("context is null"), null);
                        }
                    } else {
                        if (mLoadListener != null) {
                            mLoadListener.onAdLoadError("-1", "context is null");
                        }
                    }
                    return;
                }
                jyAdNative = AdSdk.getAdManager().createAdNative(context);
                loadInterstitialAd();
            }
        });
    }

    /**
     * A successful load stores the ad for isAdReady and show; bids carry the eCPM in RMB cents
     * with a random UUID token.
     */
    private JyAdNative.InterstitialAdLoadListener interstitialAdLoadListener = new JyAdNative.InterstitialAdLoadListener() {
        @Override
        public void onInterstitialAdLoad(JyInterstitial jyInterstitial) {
            interstitial = jyInterstitial;
            if (isBidding) {
                if (biddingListener != null) {
                    double ecpm = jyInterstitial.getEcpm();
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(ecpm, UUID.randomUUID().toString(), null, ATAdConst.CURRENCY.RMB_CENT), null);
                }
            } else {
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
            }

        }

        @Override
        public void onError(int code, String message) {
            if (isBidding) {
                if (biddingListener != null) {
                    // Example bidding failure text: code 40001 with "no fill" becomes "40001,no
                    // fill".
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(code + "," + message), null);
                }
            } else {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError(code + "", message + "");
                }
            }
        }
    };

    /**
     * Destroys any earlier interstitial before requesting again. The field keeps the old reference
     * until the load callback replaces it.
     */
    private void loadInterstitialAd() {

        if (interstitial != null)
            interstitial.destroy();

        AdCode adCode = new AdCode.Builder()
                .setCodeId(slotId)
                .setMute(true)
                .build();
        jyAdNative.loadInterstitialAd(adCode, interstitialAdLoadListener);

    }

    /**
     * Does nothing when the ad is not ready, so no events fire; the listener is set before showAd
     * so the first show event is not missed.
     */
    @Override
    public void show(Activity activity) {
        if (isAdReady()) {
            interstitial.setAdInteractionListener(adInteractionListener);
            interstitial.showAd(activity);
        }
    }

    private JyInterstitial.AdInteractionListener adInteractionListener = new JyInterstitial.AdInteractionListener() {

        @Override
        public void onAdClicked() {
            if (null != mImpressListener) {
                mImpressListener.onInterstitialAdClicked();
            }
        }

        @Override
        public void onAdShow() {
            if (null != mImpressListener) {
                mImpressListener.onInterstitialAdShow();
            }
        }

        @Override
        public void onAdClose() {
            if (null != mImpressListener) {
                mImpressListener.onInterstitialAdClose();
            }
        }

    };

    /**
     * Destroys the loader, then the ad, nulling both so a repeat call does nothing, and drops
     * biddingListener.
     */
    @Override
    public void destory() {
        if (jyAdNative != null) {
            jyAdNative.destroy();
            jyAdNative = null;
        }
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
        biddingListener = null;
    }

    @Override
    public boolean isAdReady() {
        // Ready needs both a loaded ad and the SDK reporting it valid.
        return interstitial != null && interstitial.isValid();
    }

    @Override
    public String getNetworkPlacementId() {
        return slotId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return JyADInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public String getNetworkName() {
        return JyADInitManager.getInstance().getNetworkName();
    }

    /**
     * @param isConsent true-用户同意使用个性化广告;false-用户不同意使用个性化广告
     */
    @Override
    public boolean setUserDataConsent(Context context , boolean isConsent, boolean isEUTraffic) {
        return super.setUserDataConsent(context, isConsent, isEUTraffic);
    }
}
