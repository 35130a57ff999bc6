/*
 * Express native ad whose view is rendered by the SDK. loadAD creates a JADFeed from the stored
 * context and slot and starts loading. The rendered view is kept for getAdMediaView, and only then
 * is the load listener told the ad loaded. Load or render failures reach onAdLoadError with the
 * numeric code as a string, while exposure, click and close become impression, click and dislike
 * notifications.
 */
package com.anythink.network.jingdong;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.jd.ad.sdk.dl.model.IJADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.feed.JADFeed;
import com.jd.ad.sdk.feed.JADFeedListener;

public class JADATNativeExpressAd extends CustomNativeAd {

    private JADFeed mJadFeed;
    private Context mContext;
    private JADSlot mJadSlot;
    private View mExpressView;

    public JADATNativeExpressAd(Context context, JADSlot slot) {
        this.mContext = context;
        this.mJadSlot = slot;
    }

    @Override
    public boolean isNativeExpress() {
        return true;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mJadFeed != null) {
            mJadFeed.destroy();
        }
        mExpressView = null;
    }

    /**
     * Null until rendering succeeds, and again after destroy.
     */
    @Override
    public View getAdMediaView(Object... object) {
        return mExpressView;
    }

    public void loadAD(final JADATNativeExpressLoadListener loadListener) {
        mJadFeed = new JADFeed(mContext, mJadSlot);
        // Success is signalled only from onRenderSuccess, after mExpressView is set, so the
        // listener never gets an ad without a view.
        mJadFeed.loadAd(new JADFeedListener() {
            @Override
            public void onLoadSuccess() {
                // 广告加载成功回调
            }

            @Override
            public void onLoadFailure(int code, String message) {
                // 广告加载失败回调
                loadListener.onAdLoadError(String.valueOf(code), message);
            }

            @Override
            public void onRenderSuccess(View view) {
                mExpressView = view;
                // 广告渲染完成回调
                loadListener.onAdLoaded(JADATNativeExpressAd.this);
            }

            @Override
            public void onRenderFailure(int code, String message) {
                // 广告渲染失败回调
                loadListener.onAdLoadError(String.valueOf(code), message);
            }

            @Override
            public void onExposure() {
                // 广告曝光
                notifyAdImpression();
            }

            @Override
            public void onClick() {
                // 广告点击
                notifyAdClicked();
            }

            @Override
            public void onClose() {
                // 广告关闭
                notifyAdDislikeClick();
            }
        });
    }

    /**
     * Returns null until loadAD has created the feed.
     */
    public IJADExtra getJADExtra() {
        if (mJadFeed != null) {
            return mJadFeed.getExtra();
        }
        return null;
    }
}
