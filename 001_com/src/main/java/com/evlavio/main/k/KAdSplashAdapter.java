package com.evlavio.main.k;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.ErrorCode;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.evlavio.main.tb.k.KCommon;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import java.util.Map;

public class KAdSplashAdapter extends CustomSplashAdapter {


    private String mAppId;
    private String mUnitId;

    private KsSplashScreenAd splashScreenAd;

    private boolean isC2SBidding = false;

    private boolean isReady;

    public KAdSplashAdapter() {

    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        isC2SBidding = true;
        loadCustomNetworkAd(context, serviceExtras, localExtras);
        return true;
    }

    @Override
    public void show(final Activity activity, final ViewGroup container) {

        // A missing container is reported as a show failure followed by a dismiss, so the caller
        // still gets a closing callback.
        if (container == null) {
            if (mImpressionListener != null) {
                mDismissType = 99;
                mImpressionListener.onSplashAdShowFail(ErrorCode.getErrorCode("4006", "", "Container is null"));
                mImpressionListener.onSplashAdDismiss();
            }
            return;
        }

        // When the ad is not loaded, or destory has already run, show returns without any
        // callback.
        if (isReady && splashScreenAd != null) {
            // Posting runs the view work on the container's UI thread. The ad is checked again
            // inside because destory may null it before the task runs.
            container.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (splashScreenAd != null) {
                            addView(activity, splashScreenAd, container);

                        }
                    } catch (Throwable e) {
                        if (mImpressionListener != null) {
                            mDismissType = 99;
                            mImpressionListener.onSplashAdShowFail(ErrorCode.getErrorCode("4006", "", "K Splash show with exception"));
                            mImpressionListener.onSplashAdDismiss();
                        }
                    }
                }
            });
        }
    }


    /**
     * Wires the network's interaction callbacks to the impression listener. Both the end of
     * playback and a skip are reported as a dismiss.
     */
    private void addView(final Activity activity, KsSplashScreenAd splashScreenAd, ViewGroup container) {

        View view = splashScreenAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdClicked();
                }
            }

            @Override
            public void onAdShowError(int i, String msg) {
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdShowFail(ErrorCode.getErrorCode(String.valueOf(i), "", msg));
                    mImpressionListener.onSplashAdDismiss();
                }
            }

            @Override
            public void onAdShowEnd() {
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdDismiss();
                }
            }

            @Override
            public void onAdShowStart() {
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdShow();
                }
            }

            @Override
            public void onSkippedAd() {
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdDismiss();
                }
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
        // When getView returns null, the container is left untouched and no callback fires.
        if (view != null) {
            // Clearing the container first leaves the ad view as its only child, filling it.
            container.removeAllViews();
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(view);

        }
    }

    @Override
    public void loadCustomNetworkAd(
            final Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        mAppId = ATInitMediation.getStringFromMap(serviceExtras, "app_id");
        mUnitId = ATInitMediation.getStringFromMap(serviceExtras, "unit_id");
        // Reset before validation, so a failed reload never reports a stale ready state.
        isReady = false;
        // Empty app_id or unit_id fails the load before any SDK init.
        if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mUnitId)) {
            notifyATLoadFail("", "KAd appid or unitId is empty.");
            return;
        }
        context.getApplicationContext();

        KCommon.getInstance().initSDK(context, mAppId, new KCommon.KInitCallback() {
            @Override
            public void onSuccess() {

                startLoadAd();

            }

            @Override
            public void onFail(String errorMsg) {
                notifyATLoadFail("", errorMsg);
            }
        });


    }


    public void startLoadAd() {
        // unit_id must be a decimal that fits in a long, or Long.parseLong throws here.
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(mUnitId));
        KsScene scene = builder.build();

        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                notifyATLoadFail(String.valueOf(code), msg);
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {

                // Readiness is set before the bid or load result is reported, so the caller sees
                // isAdReady true at that point.
                isReady = true;

                KAdSplashAdapter.this.splashScreenAd = ksSplashScreenAd;

                // Once startBiddingRequest sets this flag, it stays true for this instance. A load
                // then reports a bid price instead of onAdCacheLoaded.
                if (isC2SBidding) {
                    if (mBiddingListener != null) {
                        if (splashScreenAd != null) {
                            // The integer eCPM is sent as RMB cents, e.g. 150 becomes 150.0. The
                            // current time in milliseconds is the price's id string.
                            int ecpm = splashScreenAd.getECPM();
                            double ecpmD = ecpm;
                            mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(ecpmD, System.currentTimeMillis() + "", null, ATAdConst.CURRENCY.RMB_CENT), null);
                        } else {
                            notifyATLoadFail("","KAd: SplashAD had been destroy.");
                        }
                    }

                } else {
                    if (mLoadListener != null) {
                        mLoadListener.onAdCacheLoaded();
                    }
                }

            }
        });


    }


    @Override
    public void destory() {
        splashScreenAd = null;
    }

    @Override
    public boolean isAdReady() {
        return isReady;
    }

    @Override
    public String getNetworkPlacementId() {
        return mUnitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return KCommon.getInstance().getKSdkVersion();
    }

    @Override
    public String getNetworkName() {
        return KCommon.getInstance().getKNetworkName();
    }
}
