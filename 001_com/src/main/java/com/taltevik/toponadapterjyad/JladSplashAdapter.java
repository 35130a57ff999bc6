/*
 * Loads and shows splash ads from an ad network SDK for a mediation framework, either as a plain
 * load or as a client-side bidding request. Both entry points go through init, which reads the
 * slot id and an optional image size and waits for the network SDK to finish initializing. It then
 * posts to the main thread to create an ad-native loader and request the splash. The load listener
 * stores the ad and reports to biddingListener (an eCPM bid) or to mLoadListener (cache loaded),
 * chosen by isBidding. show later attaches the interaction listener, which forwards show, click
 * and close events to mImpressionListener.
 */
package com.taltevik.toponadapterjyad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import cn.jl.ad.sdk.jlapi.AdSdk;
import cn.jl.ad.sdk.jlapi.JlAdNative;
import cn.jl.ad.sdk.jlapi.JlSplash;
import cn.jl.ad.sdk.model.AdCode;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;

import java.util.Map;
import java.util.UUID;

public class JladSplashAdapter extends CustomSplashAdapter {
    /**
     * Placement id from the server extras; stays null if the key is absent, and is used both for
     * the ad request and for getNetworkPlacementId.
     */
    private String slotId;

    private JlAdNative jlAdNative;

    private JlSplash splashAd;

    /**
     * Set only by startBiddingRequest and never cleared, so every later load result from this
     * instance goes to biddingListener instead of mLoadListener.
     */
    private boolean isBidding;
    private ATBiddingListener biddingListener;

    /**
     * Requested image size read from local extras; 0 means unset, and the request omits a size
     * only when both stay 0.
     */
    private int width = 0;
    private int height = 0;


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


    /**
     * Shared by both load paths. Each size key is parsed in its own try block, so a bad
     * "key_width" such as "abc" leaves width at 0 but "key_height" is still read.
     */
    public void init(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        if (serviceExtras.containsKey("slotId")) {
            slotId = (String) serviceExtras.get("slotId");
        }

        // 读取广告尺寸
        try {
            if (localExtras.containsKey("key_width")) {
                width = Integer.parseInt(localExtras.get("key_width").toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (localExtras.containsKey("key_height")) {
                height = Integer.parseInt(localExtras.get("key_height").toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // startLoad runs only after the SDK reports success. An init failure is reported to
        // biddingListener when bidding, otherwise to mLoadListener with code "-1001".
        JlADInitManager.getInstance().initSDK(context, serviceExtras, new MediationInitCallback() {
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
     * Posting to the main thread means the loader is created and the request sent on the UI
     * thread, whatever thread the init callback arrives on. A null context is reported as a
     * bidding failure or as load error "-1" instead of throwing.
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
                jlAdNative = AdSdk.getAdManager().createAdNative(context);
                loadSplashAdAd();
            }
        });
    }

    /**
     * One listener per adapter; a successful load keeps the ad in splashAd so that isAdReady and
     * show can use it.
     */
    private JlAdNative.SplashAdLoadListener splashAdLoadListener = new JlAdNative.SplashAdLoadListener() {
        @Override
        public void onSplashAdLoad(JlSplash jlSplash) {
            splashAd = jlSplash;
            if (isBidding) {
                if (biddingListener != null) {
                    double ecpm = jlSplash.getEcpm();
                    // The bid is the ad's eCPM in RMB cents, with a random UUID as the bid token
                    // and no cached ad object.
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
            String errorStr = "error: code:" + code + " msg:" + message;
            if (isBidding) {
                if (biddingListener != null) {
                    // The bidding failure text joins code and message with no separator; for
                    // example code 40001 with "no fill" becomes "40001no fill".
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(code + message), null);
                }
            } else {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError(code + "", message + "");
                }
            }
        }


    };

    /**
     * Destroys any earlier splash before a new request, so a repeat load never holds two ads.
     * splashAd stays null until the new ad arrives, which keeps isAdReady false in the meantime.
     */
    private void loadSplashAdAd() {
        if (splashAd != null)
            splashAd.destroy();
        splashAd = null;

        // Example: width 1080 with height 0 still takes the sized branch, calling
        // setImgAcceptedSize(1080, 0).
        if (width == 0 && height == 0) {
            AdCode adCode = new AdCode.Builder()
                    .setCodeId(slotId)
                    .build();
            jlAdNative.loadSplashAd(adCode, splashAdLoadListener);
        } else {
            AdCode adCode = new AdCode.Builder()
                    .setCodeId(slotId)
                    .setImgAcceptedSize(width, height)
                    .build();
            jlAdNative.loadSplashAd(adCode, splashAdLoadListener);
        }

    }

    @Override
    public void show(final Activity activity, final ViewGroup container) {
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread and does nothing when the ad is not ready, so no show
                // event fires then. The container is cleared so the splash is its only child.
                if (isAdReady()) {
                    container.removeAllViews();
                    splashAd.setAdInteractionListener(interactionListener);
                    splashAd.showAd(container);
                }
            }
        });
    }

    /**
     * Maps the SDK's interaction callbacks onto the framework's splash events; the exposure
     * callback forwards nothing.
     */
    private JlSplash.AdInteractionListener interactionListener = new JlSplash.AdInteractionListener() {
        @Override
        public void onAdShow() {
            if (null != mImpressionListener) {
                mImpressionListener.onSplashAdShow();
            }

        }

        @Override
        public void onAdExposure() {

        }

        @Override
        public void onAdClicked() {
            if (null != mImpressionListener) {
                mImpressionListener.onSplashAdClicked();
            }
        }

        @Override
        public void onAdClose() {
            if (null != mImpressionListener) {
                mImpressionListener.onSplashAdDismiss();
            }
        }
    };

    /**
     * Releases the splash and the loader and drops biddingListener; mLoadListener and
     * mImpressionListener are left as they are.
     */
    @Override
    public void destory() {
        if (splashAd != null) {
            splashAd.destroy();
        }
        if (jlAdNative != null) {
            jlAdNative.destroy();
            jlAdNative = null;
        }

        biddingListener = null;
    }

    @Override
    public String getNetworkPlacementId() {
        return slotId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return JlADInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public String getNetworkName() {
        return JlADInitManager.getInstance().getNetworkName();
    }

    @Override
    public boolean isAdReady() {
        // Ready needs both a loaded ad and the SDK reporting it valid.
        return splashAd != null && splashAd.isValid();
    }

    /**
     * @param isConsent true-用户同意使用个性化广告;false-用户不同意使用个性化广告
     */
    @Override
    public boolean setUserDataConsent(Context context, boolean isConsent, boolean isEUTraffic) {
        return super.setUserDataConsent(context, isConsent, isEUTraffic);
    }

}
