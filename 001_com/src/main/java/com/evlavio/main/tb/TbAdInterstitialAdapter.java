/*
 * Adapts an interstitial ad from the network SDK to the mediation SDK's custom interstitial
 * adapter. loadCustomNetworkAd reads app_id and unit_id and initialises the network through the
 * shared TbCommon singleton with the whole serviceExtras map. Once that succeeds, startLoadAd
 * builds a WMInterstitialAd bound to the activity and starts its load. The listener on that ad
 * sends the load result either to the bidding listener with a price or to the load listener, and
 * sends playback events to the impression listener. isAdReady and show ask the ad object itself
 * whether it is ready instead of keeping a flag.
 */
package com.evlavio.main.tb;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;
import java.util.Map;

public class TbAdInterstitialAdapter extends CustomInterstitialAdapter {


    private String mAppId;
    private String mUnitId;

    private WMInterstitialAd mInterstitialAd;

    /**
     * Set by startBiddingRequest and read in the load success callback to choose the reporting
     * path; it is never reset here.
     */
    private boolean isC2SBidding = false;

    public TbAdInterstitialAdapter() {

    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        // The flag must be set before loading so the success callback reports a price instead of
        // plain loaded data.
        isC2SBidding = true;
        loadCustomNetworkAd(context, serviceExtras, localExtras);
        return true;
    }

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        // Exceptions thrown during setup are caught here and produce no callback.
        try {
            mAppId = ATInitMediation.getStringFromMap(serviceExtras, "app_id");
            mUnitId = ATInitMediation.getStringFromMap(serviceExtras, "unit_id");
            if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mUnitId)) {
                notifyATLoadFail("", "TbAd appid or unitId is empty.");
                return;
            }

            context.getApplicationContext();

            // Init receives the whole serviceExtras map, and loading waits for its onSuccess
            // callback; an init failure becomes a load failure with an empty code.
            TbCommon.getInstance().initSDK(context, serviceExtras, new TbCommon.TbInitCallback() {
                @Override
                public void onSuccess() {

                    startLoadAd(context);

                }

                @Override
                public void onFail(String errorMsg) {
                    notifyATLoadFail("", errorMsg);
                }
            });
        } catch (Throwable e) {
        }
    }


    public void startLoadAd(Context context) {
        try {

            // The ad object is built from an Activity, so any other context fails the load here
            // before a request is made.
            if (!(context instanceof Activity)) {
                notifyATLoadFail("", "tbAdn interstitial context must be activity.");
                return;
            }
            // The request is built with the unit id and an empty options map.
            Map<String, Object> options = new HashMap<>();
            mInterstitialAd = new WMInterstitialAd((Activity) context, new WMInterstitialAdRequest(mUnitId, String.valueOf(0), options));
            // The listener is attached before loadAd below, so its callbacks are in place when
            // loading starts.
            mInterstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {
                @Override
                public void onInterstitialAdLoadSuccess(String s) {
                    Log.e(TbCommon.TAG, "onInterstitialAdLoadSuccess onInterstitialAdLoad " + isC2SBidding);
                    // A load success counts only if the SDK also reports the ad ready. Otherwise
                    // the load is reported as failed.
                    if (mInterstitialAd.isReady()) {
                        if (isC2SBidding) {
                            // In bidding mode, the price comes from the first valid cache. With no
                            // valid cache, the load is reported as failed.
                            if (mInterstitialAd.checkValidAdCaches() != null && mInterstitialAd.checkValidAdCaches().size() > 0) {

                                // The first cached entry's eCPM string is parsed, scaled by
                                // Utils.convert and raised to 0 if negative, so an eCPM of "-1"
                                // yields a price of 0. The bid token is the current time in
                                // milliseconds, and the currency is RMB cents.
                                double ecpm = Double.parseDouble(mInterstitialAd.checkValidAdCaches().get(0).geteCPM()) * Utils.convert;
                                if(ecpm<0)ecpm=0;
                                mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(ecpm, System.currentTimeMillis() + "", null, ATAdConst.CURRENCY.RMB_CENT), null);
                            } else {
                                notifyATLoadFail("", "TbAd interstitial has no valid ad cache.");
                            }
                        } else {
                            if (mLoadListener != null) {
                                mLoadListener.onAdDataLoaded();
                            }
                        }
                    } else {
                        notifyATLoadFail("", "TbAd interstitial is not ready after load.");
                    }
                }

                @Override
                public void onInterstitialAdPlayStart(AdInfo adInfo) {
                    // A play start is reported as both the show and the video start, in that
                    // order.
                    Log.e(TbCommon.TAG, "onInterstitialAdShow onAdShow" + adInfo.getNetworkName());
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdShow();
                    }
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdVideoStart();
                    }
                }

                @Override
                public void onInterstitialAdPlayEnd(AdInfo adInfo) {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdVideoEnd();
                    }
                }

                @Override
                public void onInterstitialAdClicked(AdInfo adInfo) {
                    Log.e(TbCommon.TAG, "onInterstitialAdClicked  onAdClicked");
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdClicked();
                    }
                }

                @Override
                public void onInterstitialAdClosed(AdInfo adInfo) {
                    Log.e(TbCommon.TAG, "onInterstitialAdClose onAdClosed");
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdClose();
                    }
                }

                // The SDK's error code, as a string, and its message become the load failure.
                @Override
                public void onInterstitialAdLoadError(WindMillError windMillError, String s) {
                    Log.e(TbCommon.TAG, "onInterstitialAdLoadFail:" + windMillError.getMessage());
                    notifyATLoadFail(String.valueOf(windMillError.getErrorCode()), windMillError.getMessage());
                }

                // A play error reaches the impression listener only as a video error with the code
                // as a string; no close callback is sent for it.
                @Override
                public void onInterstitialAdPlayError(WindMillError windMillError, String s) {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdVideoError("" + windMillError.getErrorCode(), windMillError.getMessage());
                    }
                }
            });

            // The result arrives later through the listener set above.
            mInterstitialAd.loadAd();
        } catch (Throwable e) {
        }
    }

    @Override
    public boolean isAdReady() {
        // The ad object is asked each time, so this returns false before the first load and after
        // destory.
        if (mInterstitialAd != null && mInterstitialAd.isReady()) {
            return true;
        }
        return false;
    }

    @Override
    public void show(final Activity activity) {

        // The show is handed to Utils.runOnUIThreadByThreadPool, and readiness is checked again
        // inside the task because the ad may have been destroyed in between. If the ad is not
        // ready, nothing is shown and no callback fires.
        Utils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd != null && mInterstitialAd.isReady()) {
                    mInterstitialAd.show(activity, null);
                }
            }
        });
    }


    @Override
    public void destory() {
        // Destroys the SDK ad and drops the reference, so isAdReady returns false afterwards.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        mInterstitialAd = null;
    }

    @Override
    public String getNetworkPlacementId() {
        return mUnitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        // The SDK version and network name come from the same TbCommon singleton that runs init.
        return TbCommon.getInstance().getTbSdkVersion();
    }

    @Override
    public String getNetworkName() {
        return TbCommon.getInstance().getTbNetworkName();
    }

}
