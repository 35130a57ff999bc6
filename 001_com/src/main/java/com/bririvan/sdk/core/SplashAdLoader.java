/*
 * Starts one splash request on every channel and gathers the answers in one ChannelRound sized to
 * the channel count. Each channel's load success, failure or cancel is handed to that round under
 * the channel it came from. finish then produces at most one winner within
 * AdConstants.splashTimeout and passes its ad to the listener, or a failure when there is none.
 */
package com.bririvan.sdk.core;

import android.content.Context;

import com.bririvan.sdk.common.code.ErrorResult;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.constant.AdConstants;
import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.platform.base.AbstractChannel;
import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.platform.interfaces.ad.DMSplashAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdLoadListener;

import java.util.List;

/**
 * Splash: one bidding round over the channels (a splash is loaded when the channel has fetched
 * it); the highest bid goes to the app, which then shows it.
 */
public class SplashAdLoader {

    public void load(final Context context, final DMAdConfig config, final List<AbstractChannel> channels,
                     final DMSplashAdListener listener) {
        // The round expects one answer per channel, so its count must match the list; an empty
        // list makes a round that expects none.
        final ChannelRound round = new ChannelRound(channels.size(), "开屏");
        for (final AbstractChannel channel : channels) {
            channel.loadChannelSplashAd(context, config, new ChannelAdLoadListener() {
                @Override
                public void onLoadSuccess(DMTemplateAd ad, ChannelAdTracker tracker) {
                    round.loaded(channel, ad, tracker);
                }

                @Override
                public void onLoadFail(ChannelAdTracker tracker, String msg) {
                    round.failed(channel, tracker, msg);
                }

                @Override
                public void onLoadCancel(String msg) {
                    round.cancelled(channel, msg);
                }

                // Render success does nothing here, and render failure is only logged, so neither
                // changes the round's outcome.
                @Override
                public void onRenderSuccess(DMTemplateAd ad) {
                }

                @Override
                public void onRenderFail(int code, String msg) {
                    LogUtils2.logError("开屏广告渲染失败的渠道: " + channel.name() + " : " + msg);
                }
            });
        }
        // finish runs after every channel request has been started, with the slot's code id and
        // the splash timeout.
        round.finish(context, 60002, config.getCodeId(), AdConstants.splashTimeout, winner -> {
            // A null winner means the round chose no ad, which the app receives as one load
            // failure.
            if (winner != null) {
                listener.onSuccess(winner.getAd());
            } else {
                listener.onLoadFail(ErrorResult.failed(), "所有渠道都未请求到有效广告");
            }
        });
    }
}
