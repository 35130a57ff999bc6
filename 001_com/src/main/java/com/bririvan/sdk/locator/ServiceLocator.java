/*
 * Gives the SDK one static access point for its shared services. Most getters return singletons
 * owned by other classes, while app metadata, a work pool, a scheduler and a main-thread handler
 * are created lazily here and kept in static fields. The app info is built once from a Context and
 * reused by later request builders. The two effective-config builders read a stored version and
 * effective time, and fall back to an in-memory version when storage has none. The scheduler can
 * be shut down and recreated, because stopScheduler clears the field and the next getScheduler
 * call builds a fresh pool.
 */
package com.bririvan.sdk.locator;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bririvan.sdk.common.proto.Config;
import com.bririvan.sdk.common.proto.MyApp;
import com.bririvan.sdk.common.utils.DeviceUtils;
import com.bririvan.sdk.config.AdConfig;
import com.bririvan.sdk.config.ConfigImpl;
import com.bririvan.sdk.http.HttpClient;
import com.bririvan.sdk.union.UnionConfigManager;
import com.bririvan.sdk.unionstore.BootUidUtils;
import com.bririvan.sdk.util.LocalConfigStore;
import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.util.PlatformUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ServiceLocator {

    public static MyApp.App appInfo;

    public static ExecutorService workExecutor;

    public static ScheduledExecutorService scheduler;

    public static HttpClient getHttpClient() {
        return HttpClient.getInstance();
    }


    public static ConfigImpl getRuntimeConfig() {
        return ConfigImpl.getInstance();
    }

    public static AdConfig getLocalConfigInfo() {
        return getLocalConfigManager().getAdConfig();
    }

    public static HeartbeatSender getSdkConfig() {
        return HeartbeatSender.getInstance();
    }

    public static ConfigSender getLocalConfigManager() {
        return ConfigSender.getInstance();
    }

    public static DeviceUtils getDeviceUtils() {
        return DeviceUtils.getInstance();
    }

    public static UnionConfigManager getUnionConfigManager() {
        return UnionConfigManager.getInstance();
    }

    public static MyApp.App getAppInfo(Context context) {
        // Built only on the first call, so later calls return the cached value whatever Context
        // they pass.
        if (appInfo == null) {
            appInfo = buildAppInfo(context);
        }
        return appInfo;
    }

    public static Config.ConfigEffectiveInfo getLocalEffectiveConfig(Context context) {
        Config.ConfigEffectiveInfo.Builder config = Config.ConfigEffectiveInfo.newBuilder();
        // The persisted version wins, and a null or empty one falls back to the version held in
        // memory by the config sender. The effective time is always read from storage, even when
        // the version came from memory.
        String localVersion = LocalConfigStore.getConfigVersion(context);
        if (TextUtils.isEmpty(localVersion)) {
            LogUtils2.logError("=======从本地存储获取AcmeSDK配置版本号为空,读取全局变量=======");
            localVersion = getLocalConfigManager().getSafeConfigVersion();
        }
        config.setConfigVersion(localVersion);
        config.setEffectiveTime(LocalConfigStore.getEffectiveTime(context));
        return config.build();
    }

    public static Config.ConfigEffectiveInfo getAggregateEffectiveConfig(Context context) {
        Config.ConfigEffectiveInfo.Builder config = Config.ConfigEffectiveInfo.newBuilder();
        // Follows getLocalEffectiveConfig but for the aggregate config, backed by BootUidUtils
        // storage, with UnionConfigManager's static version as the fallback; that fallback yields
        // "" rather than null when unset.
        String localVersion = BootUidUtils.getConfigVersion(context);
        if (TextUtils.isEmpty(localVersion)) {
            LogUtils2.logError("=======从本地存储获取聚合SDK配置版本号为空,读取全局变量=======");
            localVersion = getUnionConfigManager().getConfigVersionOrEmpty();
        }
        config.setConfigVersion(localVersion);
        config.setEffectiveTime(BootUidUtils.getEffectiveTime(context));
        return config.build();
    }

    public static MyApp.App buildAppInfo(Context context) {
        MyApp.App.Builder app = MyApp.App.newBuilder();
        app.setPackageName(context.getPackageName());
        app.setAppName(PlatformUtils.getAppName(context));
        app.setAppVersion(PlatformUtils.getVersionName(context));
        app.setAppStoreVersion(DeviceUtils.getInstance().getAppStoreVersion(context));
        return app.build();
    }

    /**
     * Lazily creates the shared work pool. It runs up to 6 threads, or 10 on
     * Android 11 and later. Idle threads end after 60 seconds.
     */
    public static synchronized ExecutorService getWorkExecutor() {
        try {
            if (workExecutor == null) {
                int corePoolSize = 1;
                int maximumPoolSize = 6;
                long keepAliveTime = 60L;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    maximumPoolSize = 10;
                }
                //参数 corePoolSize 核心线程数量 maximumPoolSize 最大线程数 workQueue 阻塞队列 存储等待执行的任务
                //参数 keepAliveTime 线程没有任务时,最多保持多少时间后会终止
                LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
                // Core size is raised to the maximum because, with an unbounded
                // LinkedBlockingQueue, the pool never grows past corePoolSize. Tasks beyond 6 (or
                // 10) running threads wait in the queue.
                corePoolSize = maximumPoolSize;
                ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, queue);
                // Lets core threads end too after 60 idle seconds, so an idle pool shrinks to zero
                // threads.
                executor.allowCoreThreadTimeOut(true);
                workExecutor = executor;
            }
        } catch (Throwable e) {
            // If building the pool throws, a 6-thread scheduled pool is used instead. It is stored
            // in the field, so every later call returns this fallback.
            workExecutor = Executors.newScheduledThreadPool(6);
        }
        return workExecutor;
    }

    public static ScheduledExecutorService getScheduler() {
        // Checked again under the class lock, so one two-thread pool is created when none exists,
        // including after stopScheduler has cleared the field.
        if (scheduler == null) {
            synchronized (ServiceLocator.class) {
                if (scheduler == null) {
                    scheduler = Executors.newScheduledThreadPool(2);
                }
            }
        }
        return scheduler;
    }

    public static void stopScheduler() {
        try {
            if (scheduler != null && !scheduler.isShutdown()) {
                // shutdownNow drops every task pending on the shared scheduler, including the
                // periodic config requests from UnionConfigManager, and interrupts running ones.
                scheduler.shutdownNow();
            }
        } catch (Throwable throwable) {
            try {
                LogUtils2.logError("心跳和聚合配置请求的定时任务停止异常 : " + throwable);
            } finally {
                scheduler = null;
            }
        } finally {
            // Clearing the field even when shutdown failed makes the next getScheduler call create
            // a new pool instead of returning a stopped one.
            scheduler = null;
        }
    }

    public static Handler getMainHandler() {
        return MainHandlerHolder.getHandler();
    }

    /**
     * The main-Looper Handler is created when this holder class is first initialised, at the first
     * getMainHandler call or first field access.
     */
    public static class MainHandlerHolder {

        public static final Handler handler = new Handler(Looper.getMainLooper());

        public static Handler getHandler() {
            return handler;
        }
    }
}
