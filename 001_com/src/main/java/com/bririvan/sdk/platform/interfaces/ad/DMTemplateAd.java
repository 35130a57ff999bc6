/*
 * A loaded template ad of any format with its bid price, rendering, the show call of each format
 * and the listeners for each. Bidding results are reported back through biddingSuccess and
 * biddingFailed.
 */
package com.bririvan.sdk.platform.interfaces.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bririvan.sdk.common.code.DMAdBiddingCode;

/**
 * A loaded template ad (banner, feed, splash, interstitial or reward video) as the app holds it.
 */
public interface DMTemplateAd {

    long getBidPrice();

    View getTemplateView();

    boolean isReady();

    void startRender();

    /**
     * Only the show call that matches the ad's format applies: a container for splash, an Activity
     * for interstitial and reward video.
     */
    void showSplashAd(ViewGroup container);

    void showInteractionAd(Activity activity);

    void showRewardVideoAd(Activity activity);

    void setTemplateAdListener(AdListener listener);

    /**
     * The overloads are picked by listener type, so banner and feed ads take AdListener and
     * interstitials take AdInteractionListener.
     */
    void setTemplateAdListener(AdInteractionListener listener);

    void setSplashAdListener(SplashAdListener listener);

    void setRewardAdListener(RewardAdListener listener);

    void setDislikeAdListener(DislikeAdListener listener);

    /**
     * Called with the price the ad won at; biddingFailed carries the winning price and a reason
     * code.
     */
    void biddingSuccess(long price);

    void biddingFailed(long winPrice, DMAdBiddingCode code);

    void destroy();

    /** Banner and feed ads. */
    interface AdListener {
        void onRenderSuccess();

        void onRenderFail(int code, String msg);

        void onAdShow();

        void onAdClick();

        void onAdClose();
    }

    /** Interstitial ads. */
    interface AdInteractionListener {
        void onRenderSuccess();

        void onRenderFail(int code, String msg);

        void onAdShow();

        void onAdShowFailed(int code, String msg);

        void onAdClick();

        void onAdClose();
    }

    interface SplashAdListener {
        void onRenderSuccess();

        void onRenderFail(int code, String msg);

        void onAdShow();

        void onAdClick();

        void onAdClose();
    }

    /**
     * Unlike the other listeners it has no render callbacks, since DMRewardAdListener reports
     * rendering.
     */
    interface RewardAdListener {
        void onAdShow();

        void onAdShowFailed(int code, String msg);

        void onAdClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkipVideo();

        /**
         * The reward is reported with a verified flag and a Bundle of extras.
         */
        void onRewardArrived(boolean verified, Bundle extra);
    }

    /**
     * DislikeDialog calls onShow when shown, onItemClick with the row position and reason text,
     * and onClose on cancel.
     */
    interface DislikeAdListener {
        void onShow();

        void onItemClick(int id, String name);

        void onClose();
    }
}
