/*
 * Initializes the ad SDK once and passes each ad load request on to the ad managers. init wires
 * the SDK's services in a fixed order, from the runtime config and the HTTP client's context to
 * the channel SDKs and the upload of stored error logs. It sets initialized only when every step
 * has returned. The load methods do not check initialized; they forward straight to AdManager2, or
 * to NativeAdManager for native feed ads.
 */
package com.bririvan.sdk.platform;

import android.app.Activity;
import android.content.Context;

import com.bririvan.sdk.adaction.AdLog;
import com.bririvan.sdk.unionstore.BootUidUtils;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.config.DMConfig;
import com.bririvan.sdk.common.interfaces.ConfigInterface;
import com.bririvan.sdk.config.ConfigImpl;
import com.bririvan.sdk.core.AdManager2;
import com.bririvan.sdk.core.AppLifecycle;
import com.bririvan.sdk.locator.ServiceLocator;
import com.bririvan.sdk.nativead.NativeAdManager;
import com.bririvan.sdk.platform.interfaces.PlatformAdTemplate;
import com.bririvan.sdk.platform.interfaces.ad.DMLoadTemplateAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMRewardAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMSplashAdListener;
import com.bririvan.sdk.platform.interfaces.nativead.DMLoadNativeAdListener;
import com.bririvan.sdk.union.ChannelLoader;
import com.bririvan.sdk.union.ContextSwitchClient;
import com.bririvan.sdk.util.ErrorLogReporter;
import com.bririvan.sdk.log.LogUtils2;

/**
 * 广告联盟SDK
 */
public class DMAdSdk implements PlatformAdTemplate {

    public DMAdSdk() {
    }

    /**
     * Holder's instance is created when Holder is first used; getInstance exposes it only as
     * PlatformAdTemplate.
     */
    public static class Holder {
        public static final DMAdSdk INSTANCE = new DMAdSdk();

        public static DMAdSdk get() {
            return INSTANCE;
        }

    }

    public static PlatformAdTemplate getInstance() {
        return Holder.get();
    }

    public static ConfigInterface config() {
        return ConfigImpl.getInstance();
    }

    /**
     * 是否初始化完成
     */
    public boolean initialized = false;

    /**
     * 初始化sdk
     */
    @Override
    public void init(Context context, DMConfig config) {
        try {
            // A second call after a success only logs and returns, but after a failed init the
            // flag is false, so every step runs again, including those that had already finished.
            if (isInitSuccess()) {
                AdLog.logError("SDK已经初始化,不需要重复初始化");
                return;
            }
            // Later steps get the application context; only the runtime config below is handed the
            // context as passed.
            Context mContext = context.getApplicationContext();
            // The permission config comes from a default DMConfig when none is given, because
            // config itself is only replaced a few lines below.
            ServiceLocator.getRuntimeConfig().init(context, (config == null ? new DMConfig() : config).getPermissionConfig());
            ServiceLocator.getHttpClient().init(mContext);
            new ContextSwitchClient(mContext);
            AppLifecycle.registerCrashHandler(mContext);
            BootUidUtils.record(mContext);
            // From here on config is never null, so initChannelSdks always gets a DMConfig.
            if (null == config) {
                LogUtils2.logError("");
                config = new DMConfig();
            }
            new ChannelLoader().loadChannels(mContext);
            ServiceLocator.getUnionConfigManager().init(mContext);
            ServiceLocator.getLocalConfigManager().init(mContext);
            ServiceLocator.getDeviceUtils().collectInfo(mContext);
            // Scheduled config requests start only after both config managers and the device info
            // have been set up.
            ServiceLocator.getUnionConfigManager().startScheduledRequests();
            ServiceLocator.getSdkConfig().setContext(mContext);
            ServiceLocator.getSdkConfig().startHeartbeatTimer();
            AdManager2.getInstance().initChannelSdks(mContext, config);
            ErrorLogReporter.reportLocalErrorLog(mContext);
            initialized = true;
            AdLog.logInfo("聚星SDK初始化完成");
        } catch (Throwable e) {
            // Any throwable, including the one a null context causes, leaves the SDK marked as
            // uninitialized.
            initialized = false;
            AdLog.logError("聚星SDK初始化异常 : " + e);
        }
    }

    /**
     * 是否该sdk初始化成功
     */
    @Override
    public boolean isInitSuccess() {
        return initialized;
    }

    /**
     * 请求setting
     */
    @Override
    public void requestPermissions(Activity activity) {
        AdManager2.getInstance().requestPermissions2(activity);
    }

    @Override
    public void loadSplashAdTemplate(Context context, DMAdConfig config, DMSplashAdListener listener) {
        AdManager2.getInstance().loadSplashAd(context, config, listener);
    }

    @Override
    public void loadFeedAdTemplate(Context context, DMAdConfig config, DMLoadTemplateAdListener listener) {
        // Feed templates map to AdManager2's info-flow loader.
        AdManager2.getInstance().loadInfoFlowAd(context, config, listener);
    }

    @Override
    public void loadBannerAdTemplate(Context context, DMAdConfig config, DMLoadTemplateAdListener listener) {
        AdManager2.getInstance().loadBannerAd(context, config, listener);
    }

    @Override
    public void loadInteractionAdTemplate(Context context, DMAdConfig config, DMLoadTemplateAdListener listener) {
        // Interaction templates map to AdManager2's interstitial loader.
        AdManager2.getInstance().loadInterstitialAd(context, config, listener);
    }

    @Override
    public void loadRewardVideoAdTemplate(Context context, DMAdConfig config, DMRewardAdListener listener) {
        AdManager2.getInstance().loadRewardAd(context, config, listener);
    }

    @Override
    public void loadFeedNativeAd(Context context, DMAdConfig config, DMLoadNativeAdListener listener) {
        NativeAdManager.getInstance().loadFeedNativeAd(context, config, listener);
    }

}
