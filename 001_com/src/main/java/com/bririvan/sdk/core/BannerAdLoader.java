/*
 * Runs one banner bidding round. Every channel is asked for a banner at once, and each callback
 * feeds the shared ChannelRound. finish waits on a worker thread until every channel answers or
 * the banner timeout passes. The app listener then hears on the main thread: the winning ad, or
 * code 10000 with a Chinese message when no channel delivered.
 */
package com.bririvan.sdk.core;

import android.content.Context;

import com.bririvan.sdk.common.code.ErrorResult;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.constant.AdConstants;
import com.bririvan.sdk.platform.base.AbstractChannel;
import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.platform.interfaces.ad.DMLoadTemplateAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdRequestListener;

import java.util.List;

/**
 * Banner: one bidding round over the channels; the highest bid goes to the app.
 */
public class BannerAdLoader {

    public void load(final Context context, final DMAdConfig config, final List<AbstractChannel> channels,
                     final DMLoadTemplateAdListener listener) {
        // The round counts down once per channel, so each channel must call back exactly once. A
        // silent channel holds the round until the timeout. With an empty list the latch starts at
        // zero, and the app gets the failure at once.
        final ChannelRound round = new ChannelRound(channels.size(), "Banner");
        for (final AbstractChannel channel : channels) {
            channel.loadChannelBannerAd(context, config, new ChannelAdRequestListener() {
                @Override
                public void onSuccess(DMTemplateAd ad, ChannelAdTracker tracker) {
                    round.loaded(channel, ad, tracker);
                }

                @Override
                public void onFailed(ChannelAdTracker tracker, String msg) {
                    round.failed(channel, tracker, msg);
                }

                @Override
                public void onCancel(String msg) {
                    round.cancelled(channel, msg);
                }
            });
        }
        // finish is called only after every request has been sent. Callbacks that arrived earlier
        // are already counted, because the latch exists from construction.
        round.finish(context, 40001, config.getCodeId(), AdConstants.bannerTimeout, winner -> {
            if (winner != null) {
                listener.onSuccess(winner.getAd());
            } else {
                listener.onFailed(ErrorResult.failed(), "所有渠道都未请求到有效广告");
            }
        });
    }
}
