/*
 * Banner adapter that connects the mediation framework's banner slot to the ad SDK. A plain load
 * and a client-side bidding request both go through init. init reads slotId, waits on the shared
 * init manager, then on the main thread creates a native loader and requests a banner for slotId.
 * isBidding decides whether each result goes to biddingListener, with the banner's eCPM as the
 * price, or to mLoadListener. After a successful load, getBannerView hands out the SDK's view and
 * forwards show, click and close events; destory releases the banner and the loader.
 */
package com.taltevik.toponadapterjyad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import cn.jl.ad.sdk.jlapi.AdSdk;
import cn.jl.ad.sdk.jlapi.JlAdNative;
import cn.jl.ad.sdk.jlapi.JlBanner;
import cn.jl.ad.sdk.model.AdCode;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.MediationInitCallback;

import java.util.Map;
import java.util.UUID;

public class JladBannerAdapter extends CustomBannerAdapter {
    /**
     * Keeps its previous value when the server extras have no slotId key.
     */
    private String slotId;
    private JlAdNative jlAdNative;
    private JlBanner bannerAd;

    /**
     * Set only by startBiddingRequest. From then on, every failure and success is routed to
     * biddingListener instead of mLoadListener.
     */
    private boolean isBidding;
    private ATBiddingListener biddingListener;


    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        init(context, serverExtras, localExtras);
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        // The flag must be set before init runs, because init failures read it to choose which
        // listener to call.
        isBidding = true;
        this.biddingListener = biddingListener;
        init(context, serverExtras, localExtras);
        return true;
    }

    public void init(final Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        if (serverExtras.containsKey("slotId")) {
            slotId = (String) serverExtras.get("slotId");
        }

        // This callback may fire at once if the SDK is already initialized, or later once SDK
        // startup finishes.
        JlADInitManager.getInstance().initSDK(context, serverExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                startLoad(context);
            }

            @Override
            public void onFail(String s) {
                // Init failure is reported through biddingListener for a bidding request,
                // otherwise through mLoadListener with code -1001.
                if (isBidding) {
                    if (biddingListener != null) {
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(s), null);
                    }
                } else if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("-1001", s);
                }
            }
        });

    }


    private void startLoad(Context context) {
        // Loading always runs on the main thread, whichever thread delivered the init success.
        postOnMainThread(new Runnable() {
            @Override
            public void run() {


                // In a plain load, a null context is reported with code -1, which keeps it apart
                // from the -1001 used for init failure.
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

                loadBannerAdAd();
            }
        });


    }


    /**
     * The banner is requested under slotId as its code id; the result arrives in
     * bannerAdLoadListener.
     */
    private void loadBannerAdAd() {
        //横幅广告Code
        AdCode.Builder builder = new AdCode.Builder().setCodeId(slotId);

        AdCode adCode = builder
                .build();

        jlAdNative.loadBannerAd(adCode, bannerAdLoadListener);
    }

    /**
     * On success, the banner is stored for getBannerView. In bidding, the price is the banner's
     * eCPM in RMB cents, and each result carries a fresh random UUID string.
     */
    private JlAdNative.BannerAdLoadListener bannerAdLoadListener = new JlAdNative.BannerAdLoadListener() {
        @Override
        public void onBannerAdLoad(JlBanner jlBanner) {
            bannerAd = jlBanner;

            if (isBidding) {
                if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(jlBanner.getEcpm(), UUID.randomUUID().toString(), null, ATAdConst.CURRENCY.RMB_CENT), null);
                }
            } else {
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }

            }

        }

        // Bidding gets one combined text, for example "error: code:5 msg:x". A plain load gets the
        // code and message as strings, and the + "" turns a null message into "null".
        @Override
        public void onError(int i, String s) {
            String msg = "error: code:" + i + " msg:" + s;
            if (isBidding) {
                if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(msg), null);
                }
            } else {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError(i + "", s + "");
                }
            }

        }
    };

    /**
     * The framework's load resources are released before the banner itself is destroyed. Clearing
     * biddingListener means a late SDK callback finds no bidding listener and reports nothing.
     */
    @Override
    public void destory() {
        if (bannerAd != null) {
            releaseLoadResource();
            bannerAd.destroy();
            bannerAd = null;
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

    /**
     * Must be called only after a successful load, since bannerAd is dereferenced without a check.
     */
    @Override
    public View getBannerView() {
        bannerAd.setAdInteractionListener(adInteractionListener);
        View adView = bannerAd.getAdView();
        // On a pre-draw pass where the view's width differs from its parent's measured width, both
        // dimensions are set to MATCH_PARENT, the parent is asked to lay out again and the
        // listener removes itself. Example: parent 1080 px and view width 600 means it switches to
        // MATCH_PARENT. While the widths already match, the listener stays registered and checks
        // again on each frame.
        adView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                try {
                    if (adView != null && adView.getParent() != null) {
                        int width = ((ViewGroup) adView.getParent()).getMeasuredWidth();
                        if (adView.getLayoutParams().width != width) {
                            adView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                            adView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                            ((ViewGroup) adView.getParent()).requestLayout();
                            adView.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true lets the current frame draw.
                return true;
            }
        });
        return adView;
    }

    @Override
    public boolean setUserDataConsent(final Context context, final boolean isConsent, final boolean isEUTraffic) {

        return super.setUserDataConsent(context, isConsent, isEUTraffic);
    }

    /**
     * Forwards the SDK's banner events to the framework. Each event is dropped while no impression
     * listener is set.
     */
    private JlBanner.AdInteractionListener adInteractionListener = new JlBanner.AdInteractionListener() {
        @Override
        public void onAdShow() {
            if (mImpressionEventListener != null) {
                mImpressionEventListener.onBannerAdShow();
            }
        }

        @Override
        public void onAdClicked() {
            if (mImpressionEventListener != null) {
                mImpressionEventListener.onBannerAdClicked();
            }
        }

        @Override
        public void onAdClose() {
            if (mImpressionEventListener != null) {
                mImpressionEventListener.onBannerAdClose();
            }
        }
    };


}
