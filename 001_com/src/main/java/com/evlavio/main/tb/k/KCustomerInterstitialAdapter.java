/*
 * Adapts KsAdSDK interstitial ads to WindMill's custom interstitial adapter contract. loadAd reads
 * the placement id and the appId from the server extras and initializes the SDK through the
 * KCommon singleton. On success it calls startLoadAd, which requests an ad for the placement and
 * keeps the first one returned. Load results, bidding prices and display events are reported
 * through the inherited call* methods. isReady and interstitialAd are the shared state: loading
 * sets them, showAd uses the stored ad, and destroyAd clears the reference.
 */
package com.evlavio.main.tb.k;

import android.app.Activity;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.evlavio.main.TurboLog;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomInterstitialAdapter;
import com.windmill.sdk.models.BidPrice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class KCustomerInterstitialAdapter extends WMCustomInterstitialAdapter {

    /**
     * Reset to false at each loadAd and set to true once a non-empty ad list arrives; isReady
     * returns it.
     */
    private boolean isReady;

    private KsInterstitialAd interstitialAd;
    private String mUnitId;
    private String mAppId;

    @Override
    public void loadAd(final Activity context, final Map<String, Object> localExtra, final Map<String, Object> serverExtra) {
        try {
            // placementId is cast to String and must hold a numeric id, because startLoadAd parses
            // it with Long.parseLong.
            mUnitId = (String) serverExtra.get("placementId");
            String otherKey = (String) serverExtra.get("custom_info");
            // custom_info must be a JSON object string with an appId key; a missing key, malformed
            // JSON or a non-String value throws and is reported by the catch below as a parameter
            // error.
            JSONObject jSONObject = new JSONObject(otherKey);
            mAppId = jSONObject.getString("appId");
            isReady = false;
            TurboLog.i("k_intersitial_loadad:" + mAppId + "     -----------    " + mUnitId);

            // getString can still return an empty string, so both ids are checked before any SDK
            // call.
            if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mUnitId)) {
                callLoadFail(new WMAdapterError(KCommon.Common_ERROR_TYPE_PARAMS, "appId or unitId is empty"));
                return;
            }

            //初始化
            KCommon.getInstance().initSDK(context, mAppId, new KCommon.KInitCallback() {
                @Override
                public void onSuccess() {
                    startLoadAd();
                }

                @Override
                public void onFail(String msg) {
                    callLoadFail(new WMAdapterError(KCommon.Common_ERROR_TYPE_PARAMS, msg));
                }
            });
        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(KCommon.Common_ERROR_TYPE_PARAMS, e.getMessage()));
        }

    }

    //发起插屏广告请求
    public void startLoadAd() {
        try {
            // For example "123" becomes 123L, while "abc" throws NumberFormatException and is
            // reported by the catch as a load-type failure.
            long id = Long.parseLong(mUnitId);
            KsScene.Builder builder = new KsScene.Builder(id);
            KsAdSDK.getLoadManager().loadInterstitialAd(builder.build(), new KsLoadManager.InterstitialAdListener() {
                @Override
                public void onError(int code, String msg) {
                    callLoadFail(new WMAdapterError(code, msg));
                }

                @Override
                public void onRequestResult(int i) {

                }

                @Override
                public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                    // A null or empty list is a load failure; otherwise only the first ad is kept.
                    if (list == null || list.isEmpty()) {
                        callLoadFail(new WMAdapterError(KCommon.Common_ERROR_TYPE_LOAD, "无广告返回"));
                        return;
                    }
                    isReady = true;
                    interstitialAd = list.get(0);

                    // When getBiddingType() returns 1, a price is reported before load success: a
                    // positive eCPM such as 12.5 is sent as "12.5" CNY, and zero or a negative
                    // value is sent as "0".
                    if (getBiddingType() == 1) {
                        if (interstitialAd != null) {
                            String ecpm = "0";
                            double price = interstitialAd.getECPM();
                            if (price > 0) {
                                ecpm = String.valueOf(price);
                            }
                            BidPrice bidPrice = new BidPrice(ecpm, BidPrice.CNY);
                            callLoadBiddingSuccess(bidPrice);
                        } else {
                            callLoadFail(new WMAdapterError(KCommon.Common_ERROR_TYPE_LOAD, "load fail"));
                        }
                    }
                    // Reached in both bidding and non-bidding modes, after any bidding callback.
                    callLoadSuccess();
                }
            });

        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(KCommon.Common_ERROR_TYPE_LOAD, e.getMessage()));
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> hashMap, Map<String, Object> map) {
        // Showing without a loaded ad is reported through the load-failure callback, not as a play
        // error.
        if (interstitialAd == null) {
            callLoadFail(new WMAdapterError(KCommon.Common_ERROR_TYPE_LOAD, "load fail"));
            return;
        }

        // The listener is attached at show time, mapping each SDK event of this show to a
        // mediation callback; both onAdClosed and onPageDismiss call callVideoAdClosed.
        interstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                //点击回调
                callVideoAdClick();
            }

            @Override
            public void onAdShow() {
                callVideoAdShow();
            }

            @Override
            public void onAdClosed() {
                callVideoAdClosed();
            }

            @Override
            public void onPageDismiss() {
                callVideoAdClosed();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                // The SDK's error code is passed on, but the extra value is dropped and a fixed
                // message is used.
                callVideoAdPlayError(new WMAdapterError(code, "插屏广告播放出错"));
            }

            @Override
            public void onVideoPlayEnd() {
                callVideoAdPlayComplete();
            }

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onSkippedAd() {
                callVideoAdSkipped();
            }
        });
        // A default play configuration is used; nothing from the show extras is applied.
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().build();
        interstitialAd.showInterstitialAd(activity, videoPlayConfig);
    }

    @Override
    public boolean isReady() {
        return isReady;
    }

    @Override
    public void destroyAd() {
        // Only the ad reference is cleared; isReady keeps its value until the next loadAd.
        interstitialAd = null;
    }
}
