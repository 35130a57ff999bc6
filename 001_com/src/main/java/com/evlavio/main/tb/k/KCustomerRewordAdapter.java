/*
 * Adapts KsAdSDK rewarded video ads to WindMill's custom reward adapter contract, following the
 * same path as the interstitial adapter. loadAd parses placementId and the appId from custom_info
 * and initializes the SDK through KCommon. startLoadAd then requests a reward video for the
 * placement and keeps the first ad returned. Load, bidding and playback events, including the
 * reward grant, are forwarded through the inherited call* methods. Loading sets isReady and
 * rewardVideoAd, showAd plays the stored ad, and destroyAd drops the reference.
 */
package com.evlavio.main.tb.k;

import android.app.Activity;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.evlavio.main.TurboLog;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomRewardAdapter;
import com.windmill.sdk.models.BidPrice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class KCustomerRewordAdapter extends WMCustomRewardAdapter {

    /**
     * False from the start of each loadAd until a non-empty ad list is delivered.
     */
    private boolean isReady;
    private String mAppId;
    private String mUnitId;
    private KsRewardVideoAd rewardVideoAd;

    @Override
    public void loadAd(final Activity context, final Map<String, Object> localExtra, final Map<String, Object> serverExtra) {
        try {
            // Must be a numeric string, because startLoadAd parses it as a long id.
            mUnitId = (String) serverExtra.get("placementId");
            String otherKey = (String) serverExtra.get("custom_info");
            // custom_info is parsed as a JSON object and getString requires appId, so a missing
            // key or bad JSON throws into the catch below.
            JSONObject jSONObject = new JSONObject(otherKey);
            mAppId = jSONObject.getString("appId");
            isReady = false;
            TurboLog.i("k_reward_loadad:" + mAppId + "     -----------    " + mUnitId);

            // An empty appId or placementId stops the load before the SDK is touched.
            if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mUnitId)) {
                callLoadFail(new WMAdapterError(KCommon.Common_ERROR_TYPE_PARAMS, "appId or placementId is empty"));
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
            // String.valueOf turns a null exception message into the text "null" rather than
            // passing null.
            callLoadFail(new WMAdapterError(KCommon.Common_ERROR_TYPE_PARAMS, String.valueOf(e.getMessage())));
        }
    }

    //发起激励视频广告请求
    public void startLoadAd() {
        try {
            // For example "987" parses to 987L; a non-numeric id throws and is reported by the
            // catch as a load-type failure.
            long id = Long.parseLong(mUnitId);
            KsScene.Builder builder = new KsScene.Builder(id);
            KsAdSDK.getLoadManager().loadRewardVideoAd(builder.build(), new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    callLoadFail(new WMAdapterError(code, msg));
                }

                @Override
                public void onRewardVideoResult(List<KsRewardVideoAd> list) {

                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                    // Null or empty results are a load failure; otherwise only the first ad is
                    // used.
                    if (list == null || list.isEmpty()) {
                        callLoadFail(new WMAdapterError(KCommon.Common_ERROR_TYPE_LOAD, "无广告返回"));
                        return;
                    }
                    isReady = true;
                    rewardVideoAd = list.get(0);

                    // With bidding type 1, the eCPM is sent as a CNY price before callLoadSuccess:
                    // 8.0 becomes "8.0", and 0 or a negative value becomes "0".
                    if (getBiddingType() == 1) {
                        if (rewardVideoAd != null) {
                            String ecpm = "0";
                            double price = rewardVideoAd.getECPM();
                            if (price > 0) {
                                ecpm = String.valueOf(price);
                            }
                            BidPrice bidPrice = new BidPrice(ecpm, BidPrice.CNY);
                            callLoadBiddingSuccess(bidPrice);
                        } else {
                            callLoadFail(new WMAdapterError(KCommon.Common_ERROR_TYPE_LOAD, "load fail"));
                        }
                    }
                    callLoadSuccess();
                }
            });
        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(KCommon.Common_ERROR_TYPE_LOAD, String.valueOf(e.getMessage())));
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> hashMap, Map<String, Object> map) {
        // A show call without a stored ad is reported as a load failure and plays nothing.
        if (rewardVideoAd == null) {
            callLoadFail(new WMAdapterError(KCommon.Common_ERROR_TYPE_LOAD, "load fail"));
            return;
        }
        // Attaching the listener here routes this playback's events to the mediation callbacks.
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                callVideoAdClick();
            }

            @Override
            public void onPageDismiss() {
                callVideoAdClosed();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                // The SDK code is kept, while the extra value is replaced by a fixed message.
                callVideoAdPlayError(new WMAdapterError(code, "激励视频广告播放出错"));
            }

            @Override
            public void onVideoPlayEnd() {
                callVideoAdPlayComplete();
            }

            @Override
            public void onVideoSkipToEnd(long skipTime) {
                // Skipping to the end is reported as a skip; skipTime is not passed on.
                callVideoAdSkipped();
            }

            @Override
            public void onVideoPlayStart() {
                // The show event is reported when playback starts, since this listener has no
                // separate show callback.
                callVideoAdShow();
            }

            @Override
            public void onRewardVerify() {
                // Only this no-argument verification grants the reward; the map, step and
                // extra-reward variants below forward nothing.
                callVideoAdReward(true);
            }

            @Override
            public void onRewardVerify(Map<String, Object> map) {

            }

            @Override
            public void onRewardStepVerify(int i, int i1) {

            }

            @Override
            public void onExtraRewardVerify(int i) {

            }
        });
        // Playback uses a default configuration; the show extras are not read.
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().build();
        rewardVideoAd.showRewardVideoAd(activity, videoPlayConfig);
    }

    @Override
    public boolean isReady() {
        return isReady;
    }

    @Override
    public void destroyAd() {
        // isReady is left as is; only the next loadAd resets it.
        rewardVideoAd = null;
    }
}
