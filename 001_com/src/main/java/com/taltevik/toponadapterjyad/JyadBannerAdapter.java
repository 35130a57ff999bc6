/*
 * Loads banner ads from the network SDK for the mediation framework, as a plain load or a
 * client-side bid. init reads the slot id and waits for JyADInitManager. A main-thread post then
 * creates the loader and requests the banner, and the load listener reports to biddingListener or
 * mLoadListener according to isBidding. After a load, getBannerView attaches the interaction
 * listener and returns the SDK's view, with a pre-draw hook that stretches the view to fill its
 * parent once.
 */
package com.taltevik.toponadapterjyad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import cn.jy.ad.sdk.jyapi.AdSdk;
import cn.jy.ad.sdk.jyapi.JyAdNative;
import cn.jy.ad.sdk.jyapi.JyBanner;
import cn.jy.ad.sdk.model.AdCode;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.MediationInitCallback;

import java.util.Map;
import java.util.UUID;

public class JyadBannerAdapter extends CustomBannerAdapter {
    private String slotId;

    private JyAdNative jyAdNative;

    private JyBanner bannerAd;

    /**
     * Set only by startBiddingRequest and never cleared, so all later results of this instance go
     * to biddingListener.
     */
    private boolean isBidding;
    private ATBiddingListener biddingListener;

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
     * Shared by both load paths. slotId stays null when the server extras lack the key.
     */
    public void init(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        if (serviceExtras.containsKey("slotId")) {
            slotId = (String) serviceExtras.get("slotId");
        }

        // startLoad runs only after the SDK reports success. An init failure is reported to
        // biddingListener when bidding, otherwise to mLoadListener with code "-1001".
        JyADInitManager.getInstance().initSDK(context, serviceExtras, new MediationInitCallback() {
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
     * Creating the loader on the main thread keeps the SDK's view work on the UI thread. A null
     * context becomes a bidding failure or load error "-1".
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
                jyAdNative = AdSdk.getAdManager().createAdNative(context);
                loadBannerAdAd();
            }
        });
    }

    /**
     * A successful load stores the banner for getBannerView; bids carry the eCPM in RMB cents with
     * a random UUID token.
     */
    private JyAdNative.BannerAdLoadListener bannerAdLoadListener = new JyAdNative.BannerAdLoadListener() {
        @Override
        public void onBannerAdLoad(JyBanner jyBanner) {
            bannerAd = jyBanner;
            if (isBidding) {
                if (biddingListener != null) {
                    double ecpm = jyBanner.getEcpm();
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
                    // Example bidding failure text: code 40001 with "no fill" becomes "error:
                    // code:40001 msg:no fill".
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(errorStr), null);
                }
            } else {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError(code + "", message + "");
                }
            }
        }
    };

    /**
     * Unlike the splash and interstitial adapters, no size is requested and no earlier banner is
     * destroyed here.
     */
    private void loadBannerAdAd() {
        AdCode adCode = new AdCode.Builder()
                .setCodeId(slotId)
                .build();
        jyAdNative.loadBannerAd(adCode, bannerAdLoadListener);
    }

    /**
     * Forwards show, click and close to mImpressionEventListener when it is set.
     */
    private JyBanner.AdInteractionListener adInteractionListener = new JyBanner.AdInteractionListener() {
        @Override
        public void onAdShow() {
            if (mImpressionEventListener != null) mImpressionEventListener.onBannerAdShow();
        }

        @Override
        public void onAdClicked() {
            if (mImpressionEventListener != null) mImpressionEventListener.onBannerAdClicked();
        }

        @Override
        public void onAdClose() {
            if (mImpressionEventListener != null) mImpressionEventListener.onBannerAdClose();
        }
    };


    /**
     * Loader resources are released only when a banner was loaded; both the banner and the loader
     * are nulled so a second call does nothing.
     */
    @Override
    public void destory() {

        if (bannerAd != null) {
            releaseLoadResource();
            bannerAd.destroy();
            bannerAd = null;
        }
        if (jyAdNative != null) {
            jyAdNative.destroy();
            jyAdNative = null;
        }
        biddingListener = null;
    }

    @Override
    public String getNetworkPlacementId() {
        return slotId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return JyADInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public String getNetworkName() {
        return JyADInitManager.getInstance().getNetworkName();
    }

    /**
     * Must be called only after a successful load, because it dereferences bannerAd.
     */
    @Override
    public View getBannerView() {
        bannerAd.setAdInteractionListener(adInteractionListener);
        View adView = bannerAd.getAdView();
        adView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                try {
                    // Runs before each draw until removed. If the parent measures 1080 wide and
                    // the ad's width parameter is WRAP_CONTENT (-2), they differ, so both sides
                    // become MATCH_PARENT, the parent is asked to lay out again, and the listener
                    // removes itself. While the widths match it stays registered.
                    if (adView != null && adView.getParent() != null) {
                        //获取父布局的宽度
                        int width = ((ViewGroup) adView.getParent()).getMeasuredWidth();
                        if (adView.getLayoutParams().width != width) {
                            //重新设置广告的宽高
                            adView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                            adView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                            ((ViewGroup) adView.getParent()).requestLayout();
                            //移除此监听,防止循环调用
                            adView.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                    }
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
                // Returning true lets the current frame draw.
                return true;
            }
        });
        return adView;
    }

    /**
     * @param isConsent true-用户同意使用个性化广告;false-用户不同意使用个性化广告
     */
    @Override
    public boolean setUserDataConsent(Context context , boolean isConsent, boolean isEUTraffic) {
        return super.setUserDataConsent(context, isConsent, isEUTraffic);
    }
}
