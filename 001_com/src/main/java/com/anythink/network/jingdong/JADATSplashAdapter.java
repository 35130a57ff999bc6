/*
 * Splash adapter. Loading first initializes the SDK through JADATInitManager, then builds a
 * JADSlot from server and local extras and loads a JADSplash with the application context. On
 * render the view is stored and the loaded callback goes through JADATInitManager with the bidding
 * flag, so a bid started by startBiddingRequest follows the same load path. show attaches the
 * stored view to the caller's container. Exposure, click and close map to the impression listener,
 * and destory releases the splash.
 */
package com.anythink.network.jingdong;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.splash.JADSplash;
import com.jd.ad.sdk.splash.JADSplashListener;

import java.util.Map;

public class JADATSplashAdapter extends CustomSplashAdapter {

    JADSplash mSplashAd;
    /**
     * Set only when rendering succeeds; it decides isAdReady and what show attaches, and destory
     * clears it.
     */
    View mSplashView;
    private String mPlacementId;
    /**
     * Set to true only by startBiddingRequest and not reset anywhere in this adapter.
     */
    boolean isBiddingRequest = false;

    private static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Initializes the JD SDK and loads the splash ad once initialization succeeds.
     */
    @Override
    public void loadCustomNetworkAd(final Context context, final Map<String, Object> serverExtra, final Map<String, Object> localExtra) {

        JADATInitManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                // The application context, not the caller's, is used for the JADSplash and for the
                // screen-size fallback in loadSplashAd.
                Context applicationContext = context.getApplicationContext();
                loadSplashAd(applicationContext, serverExtra, localExtra);
            }

            @Override
            public void onFail(String message) {
                // Initialization failure is reported with an empty error code and the SDK's
                // message.
                notifyATLoadFail("", message);
            }
        });

    }

    @Override
    public void destory() {
        // Clearing both fields makes isAdReady return false afterwards.
        if (mSplashAd != null) {
            mSplashAd.destroy();
            mSplashAd = null;
        }
        mSplashView = null;
    }

    @Override
    public String getNetworkPlacementId() {
        return mPlacementId;
    }

    /**
     * Returns the version number of the third-party SDK.
     *
     * @return
     */
    @Override
    public String getNetworkSDKVersion() {
        return JADATInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public String getNetworkName() {
        return JADATInitManager.getInstance().getNetworkName();
    }

    /**
     * Returns whether the ad is ready to be displayed.
     *
     * @return whether a rendered splash view is available.
     */
    @Override
    public boolean isAdReady() {
        return mSplashView != null;
    }

    /**
     * Adds the rendered splash view to the given container.
     *
     * @param activity
     * @param viewGroup
     */
    @Override
    public void show(Activity activity, final ViewGroup viewGroup) {
        // A missing view or a null container both end in notifyShowFailure, which reports error
        // 4006 and then a dismiss.
        if (mSplashView != null) {
            if (viewGroup != null) {
                // addView on a view that already has a parent throws. If this container already
                // holds the splash view, it is removed first, so re-adding moves it to the last
                // position.
                if (viewGroup.indexOfChild(mSplashView) >= 0) {
                    viewGroup.removeView(mSplashView);
                }
                viewGroup.addView(mSplashView);
            } else {
                notifyShowFailure("container is null");
            }
        } else {
            notifyShowFailure("mSplashView is null");
        }
    }

    /**
     * Loads the ad as a bidding request.
     */
    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        // The flag must be set before loading, since the render callback passes it to
        // handleAdLoadedCallback to decide how loading is reported.
        isBiddingRequest = true;
        loadCustomNetworkAd(context, serverExtra, localExtra);
        return true;
    }

    private void loadSplashAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        mPlacementId = ATInitMediation.getStringFromMap(serverExtra, "slot_id");
        int width = ATInitMediation.getIntFromMap(localExtra, "key_width");
        int height = ATInitMediation.getIntFromMap(localExtra, "key_height");
        // A missing or non-positive size falls back to the full display size in pixels; both are
        // then turned into dp by px2dip, for example width 0 becomes widthPixels before
        // conversion.
        if (width <= 0) {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        if (height <= 0) {
            height = context.getResources().getDisplayMetrics().heightPixels;
        }
        int autoTimeout = mFetchAdTimeout;
        int jdSkipTime = ATInitMediation.getIntFromMap(serverExtra, "skip_time");
        ATInitMediation.getIntFromMap(serverExtra, "skip_button");
        JADSlot.Builder builder = new JADSlot.Builder()
                .setSlotID(mPlacementId)
                .setSize(JADATInitManager.px2dip(context, width), JADATInitManager.px2dip(context, height)) //setSize 单位 dp
                .setSkipTime(jdSkipTime)
                .setSkipButtonHidden(false);
        // mFetchAdTimeout is in milliseconds and the slot takes seconds, so 3000 becomes 3.0f. A
        // zero or negative timeout leaves the builder's default in place.
        if (autoTimeout > 0) {
            builder.setTolerateTime(autoTimeout / 1000.f);
        }
        JADSlot slot = builder.build();  // 构建slot对象
        mSplashAd = new JADSplash(context, slot);

        mSplashAd.loadAd(new JADSplashListener() {

            @Override
            public void onLoadSuccess() {
                //广告加载成功
            }

            @Override
            public void onLoadFailure(int code, String message) {
                notifyATLoadFail(String.valueOf(code), message);
            }

            @Override
            public void onRenderSuccess(View view) {
                mSplashView = view;
                // The ad counts as loaded only after render, and the splash's extra data is passed
                // along for bid handling.
                JADATInitManager.getInstance().handleAdLoadedCallback(isBiddingRequest, mSplashAd.getJADExtra(), mBiddingListener, mLoadListener);
            }

            @Override
            public void onRenderFailure(int code, String message) {
                notifyATLoadFail(String.valueOf(code), message);
            }

            @Override
            public void onExposure() {
                //广告曝光
                if (mImpressionListener != null) {
                    // Each event is forwarded only when an impression listener is attached.
                    mImpressionListener.onSplashAdShow();
                }
            }

            @Override
            public void onClick() {
                //广告点击
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdClicked();
                }
            }

            @Override
            public void onClose() {
                //广告点击关闭
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdDismiss();
                }
            }
        });
    }

    private void notifyShowFailure(String msg) {
        // mDismissType is set to 99 before notifying. The listener receives a show failure
        // followed by a dismiss, so callers see the splash end even though nothing was shown.
        mDismissType = 99;
        if (mImpressionListener != null) {
            mImpressionListener.onSplashAdShowFail(ErrorCode.getErrorCode("4006", "", msg));
            mImpressionListener.onSplashAdDismiss();
        }
    }
}
