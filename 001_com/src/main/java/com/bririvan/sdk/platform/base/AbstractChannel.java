package com.bririvan.sdk.platform.base;

import android.app.Activity;
import android.content.Context;

import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.proto.UnionConfig;
import com.bririvan.sdk.locator.ServiceLocator;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdInterface;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdRequestListener;
import com.bririvan.sdk.util.PlatformUtils;

import java.util.List;

public abstract class AbstractChannel implements ChannelAdInterface {

    public String name() {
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
        if (listener != null) {
            listener.onCancel("该渠道未接入banner广告");
        }
    }

    /**
     * 获取渠道下发配置列表
     */
    public List<UnionConfig.UnionDspOption> getConfigList() {
        return ServiceLocator.getUnionConfigManager().getDspOptions();
    }
}
