/*
 * Runs once per channel on the loader's executor: it starts that channel's interaction ad load and
 * sends the result to a ChannelAdListener bound to the loader. Its fields carry what
 * onChannelFinished needs to match the callback to its request.
 */
package com.bririvan.sdk.core;

import android.content.Context;

import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.platform.base.AbstractChannel;

import java.util.List;
import java.util.TimerTask;

/**
 * The type Template loader.
 */
public class TemplateLoadTask implements Runnable {
    public final TemplateAdLoader loader;
    public final AbstractChannel channel;
    public final Context context;
    public final DMAdConfig config;
    public final List channelList;
    /**
     * The request's timer task. onChannelFinished counts this callback only while the task is
     * still the loader's currentTask.
     */
    public final TimerTask task;
    public final boolean isCache;

    public TemplateLoadTask(TemplateAdLoader loader, AbstractChannel channel, Context context,
                            DMAdConfig config, List channelList, TimerTask task, boolean isCache) {
        this.loader = loader;
        this.channel = channel;
        this.context = context;
        this.config = config;
        this.channelList = channelList;
        this.task = task;
        this.isCache = isCache;
    }

    @Override
    public void run() {
        // loader.new binds the listener to this loader, so results land in the request that
        // submitted this task.
        channel.loadChannelInteractionAd(context, config, loader.new ChannelAdListener(this));
    }
}
