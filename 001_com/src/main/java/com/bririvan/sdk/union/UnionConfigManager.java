/*
 * Keeps the aggregate (union) SDK configuration in static fields and refreshes it by polling a
 * config endpoint. init stores the Context and loads a cached config from disk.
 * startScheduledRequests then runs requestConfig and the config sender's request at once, and
 * again every CONFIG_REQUEST_PERIOD ms on the shared scheduler. Each OK response updates the
 * exchange and application IDs, the global ad timeouts, the DSP options and the config version; it
 * then persists the version and writes the raw response to a cache file. restartScheduledRequests
 * reschedules the polling only after the first periodic run has set pendingResume.
 */
package com.bririvan.sdk.union;

import android.content.Context;
import android.text.TextUtils;

import com.bririvan.sdk.constant.AdConstants;
import com.bririvan.sdk.common.proto.DMLog;
import com.bririvan.sdk.common.proto.Status;
import com.bririvan.sdk.common.proto.UnionConfig;
import com.bririvan.sdk.common.proto.UnionConfiguration;
import com.bririvan.sdk.http.ResponseCallback;
import com.bririvan.sdk.locator.ServiceLocator;
import com.bririvan.sdk.permission.SdkConstants;
import com.bririvan.sdk.unionstore.BootUidUtils;
import com.bririvan.sdk.util.CacheFileUtils;
import com.bririvan.sdk.util.ErrorLogReporter;
import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.util.PlatformUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class UnionConfigManager {

    //应用ID
    public static int applicationId;
    //聚合配置版本号
    public static String configVersion;
    //媒体配置信息
    public static List<UnionConfig.UnionDspOption> dspOptions;

    public static int exchangeId;

    /**
     * Set by init. requestConfig re-initialises from the runtime config's Context when this is
     * null.
     */
    public static Context appContext;

    /**
     * Set to true after the first run of the task started by startScheduledRequests.
     * restartScheduledRequests does nothing while it is false.
     */
    public static boolean pendingResume = false;

    public UnionConfigManager() {
    }

    /**
     * The singleton is created on the first getInstance call, and class initialisation makes that
     * creation thread-safe.
     */
    public static class InstanceHolder {
        public static final UnionConfigManager instance = new UnionConfigManager();

        public static UnionConfigManager get() {
            return instance;
        }
    }

    /**
     * Each store helper assigns a static field and returns the stored value.
     */
    public static String storeConfigVersion(String sdkConfigApplied) {
        configVersion = sdkConfigApplied;
        return configVersion;
    }

    public static boolean storePendingResume(boolean pendingResume) {
        UnionConfigManager.pendingResume = pendingResume;
        return UnionConfigManager.pendingResume;
    }

    public static List storeDspOptions(List<UnionConfig.UnionDspOption> unionDspOptions) {
        UnionConfigManager.dspOptions = unionDspOptions;
        return UnionConfigManager.dspOptions;
    }

    public static int storeExchangeId(int exchangeId) {
        UnionConfigManager.exchangeId = exchangeId;
        return UnionConfigManager.exchangeId;
    }

    public static int storeApplicationId(int applicationId) {
        UnionConfigManager.applicationId = applicationId;
        return UnionConfigManager.applicationId;
    }

    public static String getConfigVersion() {
        return configVersion;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static UnionConfigManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Stores the Context for later requests and asks CacheFileUtils to load the locally cached
     * union config.
     */
    public void init(Context context) {
        appContext = context;
        CacheFileUtils.loadLocalUnionConfig(appContext);
    }

    public int getApplicationId() {
        return applicationId;
    }

    /**
     * Writes the same static field as storeApplicationId, so the instance and static paths share
     * one state; the other setters below do the same.
     */
    public void setApplicationId(int applicationId) {
        UnionConfigManager.applicationId = applicationId;
    }

    public int getExchangeId() {
        return exchangeId;
    }

    public void setExchangeId(int exchangeId) {
        UnionConfigManager.exchangeId = exchangeId;
    }

    public List<UnionConfig.UnionDspOption> getDspOptions() {
        return dspOptions;
    }

    public void setDspOptions(List<UnionConfig.UnionDspOption> dspOptions) {
        UnionConfigManager.dspOptions = dspOptions;
    }

    /**
     * Never returns null, because both null and "" map to "".
     */
    public String getConfigVersionOrEmpty() {
        return TextUtils.isEmpty(configVersion) ? "" : configVersion;
    }

    public void startScheduledRequests() {
        try {
            // With an initial delay of 0 the first round runs immediately. Each round also
            // triggers the local config sender's request, so both configs share one period.
            ServiceLocator.getScheduler().scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    requestConfig();
                    ServiceLocator.getLocalConfigManager().requestConfig();
                    // Marks that the periodic task has run, which allows restartScheduledRequests
                    // to act.
                    storePendingResume(true);
                }
            }, 0L, SdkConstants.CONFIG_REQUEST_PERIOD, TimeUnit.MILLISECONDS);
        } catch (Throwable throwable) {
            LogUtils2.logError("启动聚合SDK配置定时请求任务异常 : " + throwable);

        }
    }

    public void restartScheduledRequests() {
        try {
            if (pendingResume) {
                // Stopping first cancels every task on the old scheduler and clears it, so the new
                // schedule does not run beside the old one. getScheduler then builds a fresh pool.
                ServiceLocator.stopScheduler();
                LogUtils2.logInfo("===应用切到前台,重启聚合SDK配置定时任务===");
                ServiceLocator.getScheduler().scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the first schedule, this task does not set pendingResume, which
                        // is already true whenever this code runs.
                        requestConfig();
                        ServiceLocator.getLocalConfigManager().requestConfig();
                    }
                }, 0L, SdkConstants.CONFIG_REQUEST_PERIOD, TimeUnit.MILLISECONDS);
            }
        } catch (Throwable throwable) {
            LogUtils2.logError("聚合SDK配置任务重启异常 : " + throwable);
        }
    }

    public final void requestConfig() {
        try {
            // When called before init, the runtime config's Context is used to initialise. If that
            // is also null, the request is dropped with only a log line.
            if (appContext == null) {
                Context context = ServiceLocator.getRuntimeConfig().getContext();
                LogUtils2.logError("聚合SDK发送配置请求,Context为空: " + (context == null));
                if (context == null) return;
                LogUtils2.logError("聚合SDK发送配置请求,Context重新获取,开始重新初始化");
                init(context);
            }
            //生成唯一请求ID，每次请求都不一样
            String requestUid = PlatformUtils.generateUuid();
            Long requestTs = System.currentTimeMillis();
            String requestTime = PlatformUtils.formatDateTime(requestTs);
            UnionConfiguration.UnionConfigurationRequest.Builder request = UnionConfiguration.UnionConfigurationRequest.newBuilder();
            request.setSdkVersion(ServiceLocator.getRuntimeConfig().getSdkVersion());
            request.setIsDebug(ServiceLocator.getRuntimeConfig().isDebug());
            request.setBootUid(BootUidUtils.getBootUid(appContext));
            request.setRequestId(requestUid);
            request.setDevice(ServiceLocator.getDeviceUtils().getDeviceInfo());
            request.setApp(ServiceLocator.getAppInfo(appContext));
            // Sends the stored aggregate version and effective time, taken from
            // getAggregateEffectiveConfig.
            request.setConfigEffectiveInfo(ServiceLocator.getAggregateEffectiveConfig(appContext));
            request.setRequestTime(requestTime);
            request.setRequestTimeTs(requestTs);
            LogUtils2.logDebug("聚合SDK配置请求参数 : " + request);
            UnionConfiguration.UnionConfigurationRequest configurationRequest = request.build();
            // The body is the serialised protobuf request, and onSuccess receives the raw response
            // bytes.
            ServiceLocator.getHttpClient().post2("https://config-api.example/unionconfig", configurationRequest.toByteArray(),
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(byte[] data) {
                            try {
                                UnionConfiguration.UnionConfigurationResponse configResponse = UnionConfiguration.UnionConfigurationResponse.parseFrom(data);
                                LogUtils2.logInfo("聚合SDK配置请求完成 : " + configResponse.toString());
                                Status.StatusCode statusCode = configResponse.getCode();
                                // Any status other than OK leaves every stored value untouched.
                                if (statusCode == Status.StatusCode.OK) {
                                    final UnionConfig.UnionConfiguration unionConfiguration = configResponse.getUnionConfiguration(); //获取当前有效的配置
                                    // Protobuf message getters return a default instance when the
                                    // field is unset, and then the IDs and timeouts below read as
                                    // 0.
                                    if (unionConfiguration != null) {
                                        //applicationId和exchangeId
                                        storeExchangeId(unionConfiguration.getExchangeId());
                                        storeApplicationId(unionConfiguration.getApplicationId());
                                        //缓存配置
                                        applyCacheConfig(unionConfiguration);
                                        //处理媒体配置信息
                                        List<UnionConfig.UnionDspOption> configAddList = unionConfiguration.getUnionDspOptionList();
                                        // The options and version are replaced only when the list
                                        // is non-empty. An empty list keeps the previous options
                                        // and version.
                                        if (configAddList != null && !configAddList.isEmpty()) {
                                            storeDspOptions(configAddList);
                                            storeConfigVersion(unionConfiguration.getVersion());
                                            // An empty server version is kept in memory but not
                                            // persisted. If storage also holds no version, the
                                            // stored effective time is reset to 0 and an info log
                                            // is reported.
                                            if (TextUtils.isEmpty(getConfigVersion())) {
                                                LogUtils2.logError("=======聚合SDK请求到的服务器配置版本号为空======");
                                                if (TextUtils.isEmpty(BootUidUtils.getConfigVersion(getAppContext()))) {
                                                    BootUidUtils.setEffectiveTime(getAppContext(), 0L);
                                                }
                                                //上报错误信息
                                                DMLog.LogInfo logInfo = ErrorLogReporter.createInfoLog(
                                                        "AndroidPlatformInfo",
                                                        "聚合SDK服务器返回的配置版本号为空");
                                                ErrorLogReporter.reportLog(logInfo);
                                            } else {
                                                // The persisted version is what
                                                // getAggregateEffectiveConfig sends with the next
                                                // request.
                                                BootUidUtils.setConfigVersion(getAppContext(), getConfigVersion());
                                                BootUidUtils.markConfigApplied(getAppContext());
                                            }
                                        } else {
                                            LogUtils2.logError("聚合SDK请求到的媒体配置(UnionDspOption)为空");
                                        }
                                        // The raw response bytes are cached whenever a
                                        // configuration was present, even when the option list was
                                        // empty.
                                        CacheFileUtils.writeBytesAsync(CacheFileUtils.getPlatformConfigFile(getAppContext()), data, "聚合SDK");

                                    } else {
                                        LogUtils2.logError("聚合SDK请求到的配置(UnionConfiguration)为空");
                                    }
                                } else {
                                    LogUtils2.logError("聚合SDK配置请求失败,StatusCode = " + statusCode);
                                }
                            } catch (Throwable throwable) {
                                // A parse failure, or any error while handling the response, is
                                // only logged; values stored before the error stay updated.
                                LogUtils2.logError("聚合SDK配置请求成功,数据解析异常");
                            }
                        }

                        @Override
                        public void onFailed(int statusCode, String error) {
                            LogUtils2.logError("聚合SDK配置请求失败 : " + error);
                        }
                    });
        } catch (Throwable throwable) {
            LogUtils2.logError("聚合SDK配置请求异常 : " + throwable);
        }
    }

    public void applyCacheConfig(UnionConfig.UnionConfiguration config) {
        // Only positive values override the global AdConstants values, and 0, the protobuf default
        // for an unset field, keeps the current one. For example, a response with splashReqTimeout
        // 3000 and feedReqTimeout 0 changes only splashTimeout, to 3000.
        int cacheValidity = config.getCacheValidity();
        if (cacheValidity > 0) {
            AdConstants.cacheValidity = cacheValidity;
        }
        int splashReqTimeout = config.getSplashReqTimeout();
        int feedReqTimeout = config.getFeedReqTimeout();
        int bannerReqTimeout = config.getBannerReqTimeout();
        int interactionReqTimeout = config.getInteractionReqTimeout();
        int rewardVideoReqTimeout = config.getRewardVideoReqTimeout();
        if (splashReqTimeout > 0) {
            AdConstants.splashTimeout = splashReqTimeout;
        }
        if (feedReqTimeout > 0){
            AdConstants.feedTimeout = feedReqTimeout;
        }
        if (bannerReqTimeout > 0){
            AdConstants.bannerTimeout = bannerReqTimeout;
        }
        if (interactionReqTimeout > 0){
            AdConstants.interactionTimeout = interactionReqTimeout;
        }
        if (rewardVideoReqTimeout > 0){
            AdConstants.rewardTimeout = rewardVideoReqTimeout;
        }
    }
}
