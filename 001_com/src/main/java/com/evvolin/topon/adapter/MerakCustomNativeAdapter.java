/*
 * Adapts the UBiX native ad SDK to the mediation framework's custom native adapter contract, for
 * both waterfall loads and client-side bidding. Both entry points run requestAd, which reads the
 * ids from serverExtra and initializes the SDK. It then loads either a self-rendered or an express
 * native ad, as the isExpressAd setting selects. The first returned ad is wrapped in a mediation
 * ad object and handed either to biddingListener with its price or to mLoadListener as a cached
 * ad. posId and context are read by the reporting getters and are only set once requestAd has run.
 */
package com.evvolin.topon.adapter;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingNotice;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.evvolin.ssp.open.AdError;
import com.evvolin.ssp.open.UBiXInitManger;
import com.evvolin.ssp.open.manager.UBiXAdManager;
import com.evvolin.ssp.open.nativee.NativeAd;
import com.evvolin.ssp.open.nativee.UBiXNativeAdListener;
import com.evvolin.ssp.open.nativee.UBiXNativeManager;
import com.evvolin.ssp.open.nativee.express.NativeExpressAd;
import com.evvolin.ssp.open.nativee.express.UBiXNativeExpressAdListener;
import com.evvolin.ssp.open.nativee.express.UBiXNativeExpressManager;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MerakCustomNativeAdapter extends CustomNativeAdapter {
    private String appId = "";
    private String posId = "";
    /**
     * Application context kept for getNetworkSDKVersion; null until a request passes the null
     * check.
     */
    private Context context;

    /**
     * Returns true at once; the bid outcome arrives later through biddingListener from one of the
     * SDK callbacks.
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
     * Shared load path: isBidding picks whether results go to biddingListener (bidding) or to
     * mLoadListener (waterfall load); a null listener on the chosen side means the result is
     * dropped.
     */
    private void requestAd(final Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, final boolean isBidding, final ATBiddingListener biddingListener) {
        // A null context ends the request here and is reported only through mLoadListener, even
        // when called for bidding.
        if (context == null) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("activity is null", "activity is null");
            }
            return;
        }
        this.context = context.getApplicationContext();
        appId = (String) serverExtra.get("app_id");
        posId = (String) serverExtra.get("unit_id");
        // Concatenating with an empty string lets either an Integer or a String value parse: 1 or
        // "1" gives an express ad, and any other integer such as 0 gives a self-rendered ad. A
        // missing key becomes "null", and parseInt then throws NumberFormatException.
        int adType = Integer.parseInt("" + serverExtra.get("isExpressAd"));
        boolean isExpressAd = adType == 1;

        // The SDK is initialized with appId on every request, before any ad manager is created.
        MerakConst.getInstance(context.getApplicationContext()).initSDK(appId);
        if (!isExpressAd) {
            UBiXNativeManager merakNativeManager = UBiXAdManager.createNativeAd();
            merakNativeManager.loadNativeAd(context, posId, new UBiXNativeAdListener() {
                @Override
                public void onAdLoadSucceed(List<NativeAd> nativeAds) {
                    Log.i(getClass().getName(), "onAdLoadSuccess");
                    // Only the first ad in the list is wrapped, and the wrapper receives the
                    // caller's context rather than the stored application context.
                    MerakNativeUnifiedAd nativeUnifiedAd = new MerakNativeUnifiedAd(context, nativeAds.get(0));
                    if (isBidding) {
                        // The SDK price is passed on unchanged and declared as RMB cents, so a
                        // getPrice of 150.0 becomes a 150-cent bid. The random UUID is the payload
                        // of this one bid result, and no win/loss notice is attached.
                        double price = nativeAds.get(0).getPrice();
                        ATAdConst.CURRENCY currency = ATAdConst.CURRENCY.RMB_CENT;
                        String payloadStr = UUID.randomUUID().toString();
                        ATBiddingNotice notice = null;
                        if (biddingListener != null) {
                            // The wrapped ad travels with the bid result so the framework holds
                            // the loaded ad together with its bid.
                            biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(price, payloadStr, notice, currency), nativeUnifiedAd);
                        }
                    } else {
                        if (mLoadListener != null) {
                            mLoadListener.onAdCacheLoaded(nativeUnifiedAd);
                        }
                    }
                }

                @Override
                public void onAdLoadFailed(AdError adError) {
                    Log.i(getClass().getName(), "onAdLoadFailed " + adError.getErrorMessage());
                    // A failed bid carries only the message, while a waterfall load error carries
                    // the numeric code turned into a string plus the message.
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
            });
            if (merakNativeManager != null) {
                merakNativeManager.loadAd();
            }
        } else {
            // Mirrors the self-rendered branch, differing only in the SDK manager and listener
            // types and in wrapping the first ad as a MerakNativeExpressAd, which renders its own
            // view.
            UBiXNativeExpressManager merakNativeManager = UBiXAdManager.createNativeExpressAd();
            merakNativeManager.loadNativeExpressAd(context, posId, new UBiXNativeExpressAdListener() {
                @Override
                public void onAdLoadSucceed(List<NativeExpressAd> nativeAds) {
                    Log.i(getClass().getName(), "onAdLoadSuccess");
                    MerakNativeExpressAd nativeExpressAd = new MerakNativeExpressAd(context, nativeAds.get(0));
                    if (isBidding) {
                        double price = nativeAds.get(0).getPrice();
                        ATAdConst.CURRENCY currency = ATAdConst.CURRENCY.RMB_CENT;
                        String payloadStr = UUID.randomUUID().toString();
                        ATBiddingNotice notice = null;
                        if (biddingListener != null) {
                            biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(price, payloadStr, notice, currency), nativeExpressAd);
                        }
                    } else {
                        if (mLoadListener != null) {
                            mLoadListener.onAdCacheLoaded(nativeExpressAd);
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
            });
            if (merakNativeManager != null) {
                merakNativeManager.loadAd();
            }
        }
    }

    /**
     * The SDK managers are local to requestAd, so the adapter holds no SDK object to release here.
     */
    @Override
    public void destory() {

    }

    @Override
    public String getNetworkPlacementId() {
        return posId;
    }

    /**
     * Reports "unknown" until a request has stored a context.
     */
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

}
