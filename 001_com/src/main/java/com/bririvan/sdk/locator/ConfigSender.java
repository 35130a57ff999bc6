/*
 * Fetches the server-side ad configuration and applies it to the running SDK. init stores the
 * context, creates the AdConfig and loads the cached config file. requestConfig posts a protobuf
 * ConfigurationRequest. On an OK reply it saves the config version and wxAppId locally, applies
 * the settings through applyConfig, and writes the raw response bytes back to the cache file.
 * applyConfig pushes per-slot gyroscope values into static fields of several ad UI classes and
 * replaces AdConfig's shared collections.
 */
package com.bririvan.sdk.locator;

import android.content.Context;
import android.text.TextUtils;

import com.bririvan.sdk.ads.ui.RewardVideoPlayActivity;
import com.bririvan.sdk.banner.FeedAdView;
import com.bririvan.sdk.banner.InteractionAd;
import com.bririvan.sdk.banner.NativeFeedShakeAd;
import com.bririvan.sdk.banner.SplashTemplateAd;
import com.bririvan.sdk.common.proto.Config;
import com.bririvan.sdk.common.proto.Configuration;
import com.bririvan.sdk.common.proto.DMLog;
import com.bririvan.sdk.common.proto.Status;
import com.bririvan.sdk.config.AdConfig;
import com.bririvan.sdk.unionstore.BootUidUtils;
import com.bririvan.sdk.http.ResponseCallback;
import com.bririvan.sdk.util.CacheFileUtils;
import com.bririvan.sdk.util.ErrorLogReporter;
import com.bririvan.sdk.util.LocalConfigStore;
import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.util.PlatformUtils;

import java.util.List;
import java.util.Map;

/**
 * 服务端配置请求类
 */
public class ConfigSender {

    /**
     * Set by init. requestConfig treats null as not yet initialised and tries to recover a context
     * before sending.
     */
    public static Context appContext; //应用上下文信息
    public static AdConfig adConfig; //广告配置类
    /**
     * Holds the last version received from the server, which may be empty when the server sends
     * none.
     */
    public static String configVersion;

    public ConfigSender() {
    }

    /**
     * 设置配置版本号
     */
    public static String setConfigVersion(String configVersion) {
        // Returns its argument so the call can be used as an expression.
        ConfigSender.configVersion = configVersion;
        return configVersion;
    }

    /**
     * 获取配置版本号
     */
    public static String getConfigVersion() {
        return configVersion;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // The context is stored as passed, not converted to the application context. Each call
        // replaces adConfig with a new instance, but AdConfig keeps its data in static fields, so
        // settings applied earlier are kept.
        ConfigSender.appContext = context;
        adConfig = new AdConfig();
        //加载本地SDK配置文件缓存
        CacheFileUtils.loadLocalMultiConfig(appContext);
    }

    /**
     * 获取广告配置类
     */
    public AdConfig getAdConfig() {
        return adConfig;
    }

    /**
     * 获取安全的配置版本字符串
     */
    public String getSafeConfigVersion() {
        // Gives callers an empty string instead of null when no version has been received.
        return TextUtils.isEmpty(configVersion) ? "" : configVersion;
    }

    /**
     * 执行发送Config请求
     */
    public void requestConfig() {
        try {
            // If init has not run, the context is taken from the runtime config and init is run on
            // it. If that context is null too, the request is dropped with only a log.
            if (null == appContext) {
                Context context = ServiceLocator.getRuntimeConfig().getContext();
                LogUtils2.logError("ExampleSDK发送配置请求,Context为空: " + (context == null));
                if (null == context) return;
                LogUtils2.logError("ExampleSDK发送配置请求,Context重新获取,开始重新初始化");
                this.init(context);
            }
            // One timestamp feeds both the formatted time and the millisecond field, so the two
            // always agree.
            Long requestTimeTs = System.currentTimeMillis();
            String requestTime = PlatformUtils.formatDateTime(requestTimeTs);

            //配置请求类
            Configuration.ConfigurationRequest.Builder builder = Configuration.ConfigurationRequest.newBuilder();
            builder.setSdkVersion(ServiceLocator.getRuntimeConfig().getSdkVersion());
            builder.setIsDebug(ServiceLocator.getRuntimeConfig().isDebug());
            //设置bootuid
            builder.setBootUid(BootUidUtils.getBootUid(appContext));
            builder.setRequestId(PlatformUtils.generateUuid());
            builder.setDevice(ServiceLocator.getDeviceUtils().getDeviceInfo());
            builder.setApp(ServiceLocator.getAppInfo(appContext));
            builder.setConfigEffectiveInfo(ServiceLocator.getLocalEffectiveConfig(appContext));
            builder.setRequestTime(requestTime);
            builder.setRequestTimeTs(requestTimeTs);

            LogUtils2.logDebug("ExampleSDK配置请求参数 : " + builder);

            Configuration.ConfigurationRequest configurationRequest = builder.build();

            // onFailed only logs and nothing here retries, so the next attempt waits for another
            // requestConfig call.
            ServiceLocator.getHttpClient().post("https://api.example/sdkconfig", configurationRequest.toByteArray(), new ResponseCallback() {
                @Override
                public void onResponse(byte[] data) {
                    try {
                        Configuration.ConfigurationResponse configurationResponse =
                                Configuration.ConfigurationResponse.parseFrom(data);

                        LogUtils2.logInfo("ExampleSDK配置请求完成 : " + configurationResponse.toString());

                        Status.StatusCode statusCode = configurationResponse.getCode();
                        // Any status other than OK is logged and ignored, leaving the current
                        // settings, cache file and stored version untouched.
                        if (statusCode == Status.StatusCode.OK) {
                            Config.Configuration configuration = configurationResponse.getConfiguration();
                            if (null != configuration) {
                                //设置配置版本号
                                setConfigVersion(configuration.getVersion());

                                // With an empty server version, the stored version is left alone
                                // unless none exists, in which case a version code of 0 is saved,
                                // and an error log is reported. With a non-empty version, that
                                // version is saved and the config time refreshed.
                                if (TextUtils.isEmpty(getConfigVersion())) {
                                    LogUtils2.logError("=======ExampleSDK请求到的服务器配置版本号为空======");
                                    //本地配置版本号也为空时写入0
                                    if (TextUtils.isEmpty(LocalConfigStore.getConfigVersion(getAppContext()))) {
                                        LocalConfigStore.saveConfigVersionCode(getAppContext(), 0L);
                                    }
                                    DMLog.LogInfo logInfo = ErrorLogReporter.createErrorLog("AndroidInfo", "服务器返回的配置版本号为空");
                                    ErrorLogReporter.reportLog(logInfo);
                                } else {
                                    //将最新的配置版本号保存到本地
                                    LocalConfigStore.saveConfigVersion(getAppContext(), getConfigVersion());
                                    LocalConfigStore.refreshConfigTime(getAppContext());
                                }
                                //保存微信AppId
                                String wxAppId = configuration.getWxAppid();
                                // The wxAppId is saved on every OK reply, whichever version branch
                                // ran. After that the settings are applied, and the raw response
                                // bytes, not the parsed object, are written asynchronously to the
                                // ad config file.
                                LocalConfigStore.saveWxAppId(getAppContext(), wxAppId);
                                //最新配置信息
                                applyConfig(configuration);
                                //保存本地
                                CacheFileUtils.writeBytesAsync(CacheFileUtils.getAdConfigFile(getAppContext()),
                                        data, "ExampleSDK");
                            } else {
                                LogUtils2.logError("ExampleSDK请求到的配置(Configuration)为空");
                            }
                        } else {
                            LogUtils2.logError("ExampleSDK配置请求失败,StatusCode = " + statusCode);
                        }
                    } catch (Throwable t) {
                        // Parse and apply errors both end here with a log. Because the version is
                        // saved before applyConfig, a failure inside applyConfig leaves the new
                        // version stored but the cache file unwritten.
                        LogUtils2.logError("ExampleSDK配置请求成功,数据解析异常");
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    LogUtils2.logError("ExampleSDK配置请求失败 : " + msg);
                }
            });
        } catch (Throwable t) {
            LogUtils2.logError("ExampleSDK配置请求异常 : " + t);
        }
    }

    /**
     * 最新配置信息
     */
    public void applyConfig(Config.Configuration configuration) {
        //初始化各广告位陀螺仪触发方式
        Map<Long, Integer> gyroscopeMap = configuration.getDefaultGyroscopeMap();
        // Only keys present in the map are copied, so an absent key, or an empty map, keeps that
        // static field's current value.
        if (null != gyroscopeMap && !gyroscopeMap.isEmpty()) {
            if (gyroscopeMap.containsKey(60002L)) {
                SplashTemplateAd.splashType = gyroscopeMap.get(60002L);
            }
            if (gyroscopeMap.containsKey(50001L)) {
                InteractionAd.shakeType = gyroscopeMap.get(50001L);
            }
            // The value under this key is written to two fields, FeedAdView.sCloseDelay and
            // NativeFeedShakeAd.sceneId.
            if (gyroscopeMap.containsKey(20005L)) {
                Integer sensitivity = gyroscopeMap.get(20005L);
                FeedAdView.sCloseDelay = sensitivity;
                NativeFeedShakeAd.sceneId = sensitivity;
            }
            if (gyroscopeMap.containsKey(70001L)) {
                // The reward and full-screen types both live on RewardVideoPlayActivity but are
                // read from separate keys.
                RewardVideoPlayActivity.rewardGyroscopeType = gyroscopeMap.get(70001L).intValue();
            }
            if (gyroscopeMap.containsKey(10002L)) {
                RewardVideoPlayActivity.fullScreenGyroscopeType = gyroscopeMap.get(10002L).intValue();
            }
        }
        // Before init, adConfig is null and only the gyroscope values above are applied. Each
        // collection is replaced only when the server sends a non-empty one. For example, an empty
        // install-apps list leaves getAppList returning the built-in defaults or the last server
        // list.
        if (null != adConfig) {
            //媒体配置
            List<Config.MediaOption> mediaOptions = configuration.getMediaOptionList();
            if (null != mediaOptions && !mediaOptions.isEmpty()) {
                adConfig.setMediaOptions(mediaOptions);
            }
            //陀螺仪触发区域
            List<Config.TargetOption> gyroscopeOptions = configuration.getGyroscopeOptionList();
            if (null != gyroscopeOptions && !gyroscopeOptions.isEmpty()) {
                adConfig.setGyroscopeOptions(gyroscopeOptions);
            }
            //点击触发区域
            List<Config.TargetOption> clickAreaOptions = configuration.getClickAreaOptionList();
            if (null != clickAreaOptions && !clickAreaOptions.isEmpty()) {
                adConfig.setClickAreaOptions(clickAreaOptions);
            }
            //安装应用列表
            List<String> installAppsList = configuration.getInstallAppsList();
            if (null != installAppsList && !installAppsList.isEmpty()) {
                adConfig.setAppList(installAppsList);
            }
            //广告不喜欢类型
            Map<Integer, String> closeButtonsMap = configuration.getCloseButtonsMap();
            if (null != closeButtonsMap && !closeButtonsMap.isEmpty()) {
                adConfig.setDislikeMap(closeButtonsMap);
            }
            //防误触列表
            List<Config.TargetOption> reduceClkOptionList = configuration.getReduceClkOptionList();
            if (null != reduceClkOptionList && !reduceClkOptionList.isEmpty()) {
                adConfig.setReduceClickList(reduceClkOptionList);
            }
        }
    }

    /**
     * Holder class: INSTANCE is built when the holder is first used, giving one shared
     * ConfigSender.
     */
    public static class InstanceHolder {
        public static final ConfigSender INSTANCE = new ConfigSender();

        public static ConfigSender getInstance() {
            return INSTANCE;
        }
    }

    public static ConfigSender getInstance() {
        return InstanceHolder.getInstance();
    }

}
