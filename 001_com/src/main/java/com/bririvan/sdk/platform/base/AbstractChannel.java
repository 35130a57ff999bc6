/*
 * Base class for an ad channel: it supplies defaults for the channel interface and builds, from
 * the union configuration, the tracker that ties this channel's DSP id to a requested ad slot.
 * Subclasses give their DSP id through getDspId, which buildTracker uses for matching.
 */
package com.bririvan.sdk.platform.base;

import android.app.Activity;
import android.content.Context;

import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.proto.UnionConfig;
import com.bririvan.sdk.locator.ServiceLocator;
import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdInterface;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdRequestListener;
import com.bririvan.sdk.util.PlatformUtils;

import java.util.List;

public abstract class AbstractChannel implements ChannelAdInterface {

    public String name() {
        // The name comes from the runtime class, so each subclass gets its own name without
        // overriding.
        return PlatformUtils.getChannelName(this.getClass().getName());
    }

    /**
     * 设置channel标识
     */
    public abstract int getDspId();

    /**
     * 请求setting
     */
    @Override
    public void requestPermissions(Activity activity) {

    }


    /**
     * 加载渠道banner
     */
    @Override
    public void loadChannelBannerAd(Context context, DMAdConfig adConfig, ChannelAdRequestListener listener) {
        // Channels without banner support answer through onCancel rather than leaving the listener
        // waiting; a null listener is ignored.
        if (listener != null) {
            listener.onCancel("该渠道未接入banner广告");
        }
    }

    /** Whether the channel's ad SDK is in the app. */
    public static boolean classExists(String className) {
        try {
            // Class.forName also initializes the class; any Throwable, including a linkage error,
            // counts as absent.
            Class.forName(className);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * 获取渠道下发配置列表
     */
    public List<UnionConfig.UnionDspOption> getConfigList() {
        return ServiceLocator.getUnionConfigManager().getDspOptions();
    }

    /**
     * The tracker of one request: this channel's app id and position for the ad slot, as the
     * union configuration gives them; null when the configuration has none.
     */
    public ChannelAdTracker buildTracker(DMAdConfig adConfig, long templateId) {
        List<UnionConfig.UnionDspOption> options = getConfigList();
        if (options == null || adConfig == null) {
            return null;
        }
        // The first option whose DSP id equals getDspId and whose adp id equals the slot's code id
        // wins. With two options for DSP 5 and adp ids "a" and "b", a code id of "b" on a channel
        // with id 5 gets the second option's app id, zone id and profit rate. With no match, or no
        // options, the result is null.
        for (UnionConfig.UnionDspOption option : options) {
            if (option.getUnionDspId() == getDspId() && option.getAdpId().equals(adConfig.getCodeId())) {
                ChannelAdTracker tracker = new ChannelAdTracker();
                tracker.setDspId(getDspId());
                tracker.setChannelAppId(option.getUnionAppid());
                tracker.setChannelCodeId(option.getUnionAdZoneId());
                tracker.setProfitRate(option.getProfitRate());
                tracker.setDmCodeId(adConfig.getCodeId());
                tracker.setTemplateId(templateId);
                return tracker;
            }
        }
        return null;
    }
}
