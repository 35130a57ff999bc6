package com.bririvan.sdk.common.bean;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;

import java.util.List;

/**
 * Base of every template ad a channel or the SDK's own DSP hands out. Each ad kind overrides the
 * members it has; the others do nothing.
 */
public abstract class TemplateAd implements DMTemplateAd {
    private long bidPrice;
    private boolean ready;
    private View view;

    @Override
    public long getBidPrice() {
        return bidPrice;
    }

    public void setBidPrice(long bidPrice) {
        this.bidPrice = bidPrice;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    @Override
    public View getTemplateView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    @Override
    public void startRender() {
    }

    @Override
    public void showSplashAd(ViewGroup container) {
    }

    @Override
    public void showInteractionAd(Activity activity) {
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
    }

    @Override
    public void setTemplateAdListener(AdListener listener) {
    }

    /** Interstitials: some channels take the listener under this name, some under the next. */
    @Override
    public void setTemplateAdListener(AdInteractionListener listener) {
        setInteractionAdListener(listener);
    }

    public void setInteractionAdListener(AdInteractionListener listener) {
    }

    @Override
    public void setSplashAdListener(SplashAdListener listener) {
    }

    @Override
    public void setRewardAdListener(RewardAdListener listener) {
    }

    @Override
    public void setDislikeAdListener(DislikeAdListener listener) {
    }

    @Override
    public void biddingSuccess(long price) {
    }

    @Override
    public void biddingFailed(long winPrice, DMAdBiddingCode code) {
    }

    /** A lost bid inside the aggregation: the ad adds its tracker to the loss report. */
    public void biddingFailedPrivate(List<UnionTracker.UnionDspTracker> dspTrackers, ChannelAdTracker tracker,
                                     long winPrice, DMAdBiddingCode code) {
        biddingFailed(winPrice, code);
    }

    @Override
    public void destroy() {
    }
}
