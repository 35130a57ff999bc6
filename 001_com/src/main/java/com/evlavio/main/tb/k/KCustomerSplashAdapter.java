/*
 * Adapts KsAdSDK splash screen ads to WindMill's custom splash adapter contract. loadAd reads the
 * placement id and appId, initializes the SDK through KCommon, and then startLoadAd requests one
 * splash ad and stores it. showAd posts to the container's message queue. There, addView asks the
 * stored ad for its view, wires its interaction callbacks to the mediation layer and puts the view
 * into the container. isReady and splashScreenAd are set by loading and read at show time, and
 * destroyAd clears the ad.
 */
package com.evlavio.main.tb.k;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.evlavio.main.TurboLog;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomSplashAdapter;
import com.windmill.sdk.models.BidPrice;

import java.util.Map;

import org.json.JSONObject;

public class KCustomerSplashAdapter extends WMCustomSplashAdapter {

    /**
     * Set to false at each loadAd and to true when the SDK hands back a splash ad; showAd checks
     * it together with the ad reference.
     */
    private boolean isReady;

    private KsSplashScreenAd splashScreenAd;
    private String mUnitId;
    private String mAppId;


    @Override
    public void loadAd(final Activity context, final ViewGroup viewGroup, final Map<String, Object> localExtra, final Map<String, Object> serverExtra) {
        try {
            // placementId must be a numeric string, since startLoadAd parses it as a long.
            mUnitId = (String) serverExtra.get("placementId");
            String otherKey = (String) serverExtra.get("custom_info");
            // custom_info must be a JSON object with appId; missing or malformed input throws and
            // is reported below with the exception message prefixed.
            JSONObject jSONObject = new JSONObject(otherKey);
            mAppId = jSONObject.getString("appId");
            isReady = false;
            TurboLog.i("k_onSplash_loadad:" + mAppId + "     -----------    " + mUnitId);

            // getString may return an empty value, so both ids are checked before initialization.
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
            callLoadFail(new WMAdapterError(KCommon.Common_ERROR_TYPE_PARAMS, "K Splash load with exception: " + e.getMessage()));
        }
    }

    //发起开屏广告请求
    public void startLoadAd() {
        try {
            // For example "4567" becomes 4567L; a non-numeric id throws and lands in the catch as
            // a load-type failure.
            long id = Long.parseLong(mUnitId);
            KsScene.Builder builder = new KsScene.Builder(id);
            KsScene scene = builder.build();
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int code, String msg) {
                    callLoadFail(new WMAdapterError(code, msg));
                }

                @Override
                public void onRequestResult(int adNumber) {

                }

                @Override
                public void onSplashScreenAdLoad(KsSplashScreenAd splashAd) {
                    TurboLog.i("k_onSplashAdLoad开屏广告成功加载---");
                    isReady = true;
                    splashScreenAd = splashAd;

                    // In bidding type 1, the eCPM becomes a CNY price before callLoadSuccess; for
                    // example 15.0 gives "15.0" and 0 gives "0". A null ad reports a load failure
                    // at this point.
                    if (getBiddingType() == 1) {
                        if (splashScreenAd != null) {
                            String ecpm = "0";
                            double price = splashScreenAd.getECPM();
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
            callLoadFail(new WMAdapterError(KCommon.Common_ERROR_TYPE_LOAD, "K Splash request with exception: " + e.getMessage()));
        }
    }

    @Override
    public void showAd(final Activity activity, final ViewGroup container, Map<String, Object> localExtra) {
        // A missing container is reported as a show error, and nothing is displayed.
        if (container == null) {
            callSplashAdShowError(new WMAdapterError(4006, "Container is null"));
            return;
        }

        // Without a loaded ad the call returns with no callback at all.
        if (!isReady || splashScreenAd == null) {
            return;
        }

        // Posting defers view insertion to the container's queue. The ad is checked again when the
        // runnable runs, because destroyAd may have cleared it in between.
        container.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (splashScreenAd != null) {
                        addView(activity, splashScreenAd, container);
                    }
                } catch (Throwable e) {
                    // Any exception while building or adding the view is reported as a show error
                    // with a fixed message.
                    callSplashAdShowError(new WMAdapterError(4006, "K Splash show with exception"));
                }
            }
        });
    }

    private void addView(final Activity activity, KsSplashScreenAd splashScreenAd, ViewGroup container) {

        // The listener passed to getView maps each splash event to a mediation callback; the
        // download-tips events are not forwarded.
        View view = splashScreenAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                //点击回调
                callSplashAdClick();
            }

            @Override
            public void onAdShowError(int code, String extra) {
                // A show error is followed by a close, so the mediation layer also sees the splash
                // end.
                callSplashAdShowError(new WMAdapterError(code, extra));
                callSplashAdClosed();
            }

            @Override
            public void onAdShowEnd() {
                // The normal end of display is reported as a close.
                callSplashAdClosed();
            }

            @Override
            public void onAdShowStart() {
                callSplashAdShow();
            }

            @Override
            public void onSkippedAd() {
                callSplashAdSkipped();
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }
        });
        // If getView returns null, nothing is added and no callback is made; otherwise existing
        // children are removed and the view fills the container.
        if (view != null) {
            container.removeAllViews();
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(view);
        }

    }


    @Override
    public boolean isReady() {
        return isReady;
    }

    @Override
    public void destroyAd() {
        // Only the reference is cleared; isReady stays true until the next loadAd, but showAd also
        // requires a non-null ad.
        splashScreenAd = null;
    }
}
