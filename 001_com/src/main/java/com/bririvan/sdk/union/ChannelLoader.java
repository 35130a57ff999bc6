/*
 * Finds ad channel implementations listed in the DMChannel.json asset and registers those whose
 * underlying SDK reports itself present. Each name in the channelName array is put into
 * classNameTemplate, the class is loaded by reflection and instantiated, and sdkExists decides
 * whether it is handed to AdManager2. A failure for one channel is logged and the loop moves on. A
 * failure opening or parsing the asset aborts the whole load with one log line.
 */
package com.bririvan.sdk.union;

import android.content.Context;

import com.bririvan.sdk.core.AdManager2;
import com.bririvan.sdk.platform.base.AbstractChannel;
import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.util.PlatformUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;

public class ChannelLoader {

    /**
     * The ${CHANNEL} placeholder is replaced by each channel name read from the asset.
     */
    public String classNameTemplate = "com.bririvan.sdk.channel.${CHANNEL}.ChannelImpl";

    public void loadChannels(Context context) {
        try {
            InputStream inputStream = context.getAssets().open("DMChannel.json");
            JSONObject configJson = new JSONObject(PlatformUtils.readStreamAsString(inputStream));
            // A file without the channelName key is skipped silently, while an empty array only
            // logs an error.
            if (configJson.has("channelName")) {
                JSONArray channels = configJson.getJSONArray("channelName"); //需要分析的渠道
                if (channels != null && channels.length() > 0) {
                    LogUtils2.logDebug("配置中的渠道列表: " + channels.toString());
                    for (int i = 0; i < channels.length(); i++) {
                        String channel = channels.getString(i);
                        try {
                            // For the name "abc" this gives com.bririvan.sdk.channel.abc.ChannelImpl.
                            // The class needs a public no-argument constructor and must extend
                            // AbstractChannel.
                            String channelClassName = classNameTemplate.replace("${CHANNEL}", channel);
                            Class<?> clazz = Class.forName(channelClassName);
                            // A missing class, a wrong type or a failing constructor goes to the
                            // catch below and skips only this channel.
                            AbstractChannel channelInstance = (AbstractChannel) clazz.newInstance(); //获取到渠道的实例
                            if (channelInstance != null && channelInstance.sdkExists()) {
                                LogUtils2.logInfo("存在的三方渠道SDK: " + channel);
                                AdManager2.getInstance().addChannel(channelInstance);
                            }
                        } catch (Throwable throwable) {
                            LogUtils2.logError(channel + " 渠道获取异常 : " + throwable.toString());
                        }
                    }
                } else {
                    LogUtils2.logError("配置表中的渠道列表为空");
                }
            }
        } catch (Throwable throwable) {
            LogUtils2.logError("聚合渠道配置异常:" + throwable.toString());
        }
    }
}
