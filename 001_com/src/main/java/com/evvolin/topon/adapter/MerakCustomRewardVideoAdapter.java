/*
 * Adapts the UBiX rewarded video SDK to the mediation framework's custom rewarded video contract,
 * for waterfall loads and client-side bidding. requestAd reads the ids, initializes the SDK,
 * creates one reward video manager kept in ubixRewardVideoManager and starts its load. show,
 * isAdReady and destory all act on that same manager. Load results go to biddingListener or
 * mLoadListener depending on the entry point. Playback events from the same SDK listener are
 * forwarded to mImpressionListener.
 */
package com.evvolin.topon.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingNotice;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.evvolin.ssp.open.AdError;
import com.evvolin.ssp.open.UBiXInitManger;
import com.evvolin.ssp.open.manager.UBiXAdManager;
import com.evvolin.ssp.open.video.UBiXRewardVideoAdListener;
import com.evvolin.ssp.open.video.UBiXRewardVideoManager;

import java.util.Map;
import java.util.UUID;

public class MerakCustomRewardVideoAdapter extends CustomRewardVideoAdapter {
    private String appId = "";
    private String posId = "";
    private Context context;
    /**
     * Replaced on each requestAd; while it is null, show does nothing and isAdReady reports false.
     */
    private UBiXRewardVideoManager ubixRewardVideoManager;
    /**
     * Lets the play-start event through only once, whichever of exposure or play start arrives
     * first; nothing in this class resets it.
     */
    private boolean hasStarted = false;

    @Override
    public void show(Activity activity) {
        if (ubixRewardVideoManager != null) {
            ubixRewardVideoManager.showRewardVideo(activity);
        }
    }

    @Override
    public boolean isAdReady() {
        if (ubixRewardVideoManager != null) {
            return ubixRewardVideoManager.isValid();
        }
        return false;
    }

    /**
     * Returns true at once; the bid result is delivered later from onVideoCached or onError.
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

        ubixRewardVideoManager = UBiXAdManager.createRewardVideoAd();
        ubixRewardVideoManager.loadRewardVideoAd(context, posId, new UBiXRewardVideoAdListener() {
            // A finished load alone is not reported as success; readiness is signalled from
            // onVideoCached once the video is cached.
            @Override
            public void onAdLoadSucceed() {
                Log.i(getClass().getName(), "onAdLoadSuccess");
            }

            @Override
            public void onError(AdError adError) {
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

            // In bidding mode the manager's price is bid in RMB cents with a fresh UUID payload
            // and no ad object, because the ad stays inside ubixRewardVideoManager. Otherwise
            // mLoadListener is told the cache is loaded.
            @Override
            public void onVideoCached() {
                Log.i(getClass().getName(), "onVideoCached");
                if (isBidding) {
                    double price = ubixRewardVideoManager.getPrice();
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

            // Exposure and play start both map to the one play-start event, and hasStarted lets
            // only the first through: exposure followed by play start yields a single
            // onRewardedVideoAdPlayStart.
            @Override
            public void onAdExposed() {
                Log.i(getClass().getName(), "onAdExposed");
                if (mImpressionListener != null) {
                    if (!hasStarted) {
                        hasStarted = true;
                        mImpressionListener.onRewardedVideoAdPlayStart();
                    }
                }
            }

            // A skip is reported as a close, the same event that onAdClosed sends.
            @Override
            public void onVideoSkipped() {
                Log.i(getClass().getName(), "onVideoSkipped");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onVideoPlayStarted() {
                Log.i(getClass().getName(), "onVideoPlayStarted");
                if (mImpressionListener != null) {
                    if (!hasStarted) {
                        hasStarted = true;
                        mImpressionListener.onRewardedVideoAdPlayStart();
                    }
                }
            }

            @Override
            public void onVideoPlayCompleted() {
                Log.i(getClass().getName(), "onVideoPlayCompleted");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayEnd();
                }
            }

            // The reward follows the SDK's own reward callback, independent of whether play
            // completion was reported.
            @Override
            public void onVideoRewarded() {
                Log.i(getClass().getName(), "onVideoRewarded");
                if (mImpressionListener != null) {
                    mImpressionListener.onReward();
                }
            }

            @Override
            public void onAdClosed() {
                Log.i(getClass().getName(), "onAdClosed");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdClosed();
                }
            }

            // A click on the video maps to the play-clicked event.
            @Override
            public void onVideoClicked() {
                Log.i(getClass().getName(), "onAdClicked");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayClicked();
                }
            }
        });
        // The fetch starts only after loadRewardVideoAd has given the manager the unit id and
        // listener.
        if (ubixRewardVideoManager != null) {
            ubixRewardVideoManager.loadAd();
        }
    }

    /**
     * Releases the SDK manager, but the field keeps referencing it afterwards.
     */
    @Override
    public void destory() {
        if (ubixRewardVideoManager != null) {
            ubixRewardVideoManager.destroy();
        }
    }

    @Override
    public String getNetworkPlacementId() {
        return posId;
    }

    /**
     * Reports "unknown" until a request has stored the application context.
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
