/*
 * Adapts the UBiX splash SDK to the mediation framework's custom splash contract, for waterfall
 * loads and client-side bidding. requestAd reads the ids, initializes the SDK, creates a splash
 * manager held in ubixSplash, attaches a listener and starts the load. show, isAdReady and destory
 * then act on that field. Load results go to biddingListener or mLoadListener according to the
 * entry point. Click, exposure and dismissal events are forwarded to mImpressionListener.
 */
package com.evvolin.topon.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingNotice;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.evvolin.ssp.open.AdError;
import com.evvolin.ssp.open.UBiXInitManger;
import com.evvolin.ssp.open.manager.UBiXAdManager;
import com.evvolin.ssp.open.splash.UBiXSplashAdListener;
import com.evvolin.ssp.open.splash.UBiXSplashManager;

import java.util.Map;
import java.util.UUID;

public class MerakCustomSplashAdapter extends CustomSplashAdapter {
    private String appId = "";
    private String posId = "";
    private Context context;
    /**
     * Null before the first request and after destory; in that state show does nothing and
     * isAdReady returns false.
     */
    private UBiXSplashManager ubixSplash;

    /**
     * The Activity argument is not passed on; the splash is shown inside the given parent
     * container.
     */
    @Override
    public void show(Activity activity, ViewGroup parent) {
        if (ubixSplash != null) {
            ubixSplash.showAd(parent);
        }
    }

    @Override
    public boolean isAdReady() {
        if (ubixSplash != null) {
            return ubixSplash.isValid();
        }
        return false;
    }

    /**
     * Returns true at once; the bid result arrives later through the listener attached in
     * requestAd.
     */
    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        requestAd(context, serverExtra, localExtra, true, biddingListener);
        return true;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        requestAd(context, serverExtra, localExtra, false, null);
    }

    /**
     * Drops the reference to ubixSplash.
     */
    @Override
    public void destory() {
        // From here on, show and isAdReady behave as they did before any request, until requestAd
        // runs again.
        ubixSplash = null;
    }

    @Override
    public String getNetworkPlacementId() {
        return posId;
    }

    @Override
    public String getNetworkSDKVersion() {
        if (context != null) {
            return UBiXInitManger.getInstance(context).getSdkVersion();
        } else {
            return "unknown";
        }
    }

    @Override
    public String getNetworkName() {
        return "UBiX";
    }

    /**
     * isBidding routes results to biddingListener instead of mLoadListener; a null context ends
     * the request and is reported only to mLoadListener.
     */
    private void requestAd(final Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, final boolean isBidding, final ATBiddingListener biddingListener) {
        if (context == null) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("activity is null", "activity is null");
            }
            return;
        }
        this.context = context.getApplicationContext();
        appId = (String) serverExtra.get("app_id");
        posId = (String) serverExtra.get("unit_id");

        MerakConst.getInstance(context.getApplicationContext()).initSDK(appId);

        ubixSplash = UBiXAdManager.createSpreadAd();
        // The listener reads the price from this local copy, so a later destory that nulls
        // ubixSplash cannot leave getPrice to run on null.
        final UBiXSplashManager splash = ubixSplash;
        ubixSplash.loadSplashAd(context, posId, new UBiXSplashAdListener() {
            @Override
            public void onAdLoadSucceed() {
                Log.i(getClass().getName(), "onAdLoadSuccess");
                // In bidding mode the SDK price is bid as RMB cents, so 300.0 becomes a 300-cent
                // bid. It carries a fresh UUID payload and no ad object, since the ad stays in the
                // manager.
                if (isBidding) {
                    double price = splash.getPrice();
                    ATAdConst.CURRENCY currency = ATAdConst.CURRENCY.RMB_CENT;
                    String payloadStr = UUID.randomUUID().toString();
                    ATBiddingNotice notice = null;
                    if (biddingListener != null) {
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(price, payloadStr, notice, currency), null);
                    }
                } else {
                    if (mLoadListener != null) {
                        mLoadListener.onAdCacheLoaded();
                    }
                }
            }

            @Override
            public void onAdLoadFailed(AdError adError) {
                Log.i(getClass().getName(), "onAdLoadFailed " + adError.getErrorMessage());
                if (isBidding) {
                    if (biddingListener != null) {
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(adError.getErrorMessage()), null);
                    }
                } else {
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("" + adError.getErrorCode(), adError.getErrorMessage());
                    }
                }
            }

            @Override
            public void onAdClicked() {
                Log.i(getClass().getName(), "onAdClicked");
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdClicked();
                }
            }

            @Override
            public void onAdExposed() {
                Log.i(getClass().getName(), "onAdExposed");
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdShow();
                }
            }

            // A failed exposure is only logged; no impression-listener event is sent.
            @Override
            public void onAdExposeFailed(AdError adError) {
                Log.i(getClass().getName(), "onAdExposeFailed" + adError.getErrorMessage());
            }

            // A skip and a close both end as a dismissal.
            @Override
            public void onAdSkipped() {
                Log.i(getClass().getName(), "onAdSkipped");
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdDismiss();
                }
            }

            @Override
            public void onAdClosed() {
                Log.i(getClass().getName(), "onAdClosed");
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdDismiss();
                }
            }
        });
        // Starts the fetch after loadSplashAd has given the manager the unit id and listener.
        if (ubixSplash != null) {
            ubixSplash.loadAd();
        }
    }

}
