/*
 * Tracks foreground and background by counting started activities in a single process-wide
 * ActivityLifecycleCallbacks. When the count drops to zero outside a configuration change, it
 * records the stop time and stops the scheduler. When the first activity starts again, it hands
 * the time spent in the background to a pending callback, then restarts scheduled requests and the
 * heartbeat. The counter and the flags are changed under one shared lock inside the callbacks. A
 * separate crash handler logs and stores crashes whose message names the SDK package, then passes
 * them on to the earlier default handler.
 */
package com.bririvan.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bririvan.sdk.locator.ServiceLocator;
import com.bririvan.sdk.timer.BackgroundTimer;
import com.bririvan.sdk.util.CacheFileUtils;
import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.util.PlatformUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * @description: 监听app生命周期类
 * @title: AppLifecycle
 */
public class AppLifecycle {

    public static final Object lock = new Object();
    /**
     * Number of activities started and not yet stopped. A value of 1 right after an increment
     * means the app has just come to the foreground.
     */
    public static int startedCount = 0;
    //是否横竖屏切换
    public static boolean changingConfig = false;
    /**
     * Stops double registration. It is cleared on unregistration, so a later call registers again.
     */
    public static boolean registered = false;
    /**
     * Used once on the next return to the foreground, then reset to null.
     */
    public static LifecycleCallback pendingCallback;
    /**
     * Wall-clock millis at which the app went to the background; 0 means none is recorded.
     */
    public static long stopTime = 0;

    //监听app生命周期
    public static void registerLifecycleCallbacks(final Application application) {
        try {
            if (registered) {
                return;
            }
            registered = true;
            LogUtils2.logInfo("======注册全局生命周期监听======");

            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    //do nothing
                }

                @Override
                public void onActivityStarted(Activity activity) {

                    synchronized (getLock()) {
                        // Example: A starts and the count becomes 1, so the code goes on; B starts
                        // while A is still started and the count becomes 2, so it returns. After a
                        // rotation, the stop set changingConfig to true, so the recreated
                        // activity's start returns here and is not treated as a return from the
                        // background.
                        if (incrementStartedCount() != 1 || isChangingConfig()) {
                            return;
                        }
                        if (getPendingCallback() != null && getStopTime() > 0) {

                            // Example: stopped at 10000 and started at 25000 gives holdTime =
                            // 15000 ms.
                            long holdTime = System.currentTimeMillis() - getStopTime();
                            // The pending callback must be a BackgroundTimer.StopTimeCallback for
                            // this cast to succeed.
                            BackgroundTimer.StopTimeCallback proxy = (BackgroundTimer.StopTimeCallback) getPendingCallback();
                            proxy.onBackgroundTime(holdTime);
                            setPendingCallback(null);
                            setStopTime(0);
                        }
                        // Scheduled work restarts on every foreground entry, even when no callback
                        // is pending.
                        ServiceLocator.getUnionConfigManager().restartScheduledRequests();
                        ServiceLocator.getSdkConfig().resumeHeartbeatTimer();
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    //do nothing
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    //do nothing
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    synchronized (getLock()) {
                        setChangingConfig(activity.isChangingConfigurations());
                        // The guard keeps the count from going negative. Registration can happen
                        // while an activity is already started, so its stop can arrive without a
                        // counted start.
                        int count = getStartedCount() > 0 ? decrementStartedCount() : 0;
                        if (count == 0 && !isChangingConfig()) {
                            LogUtils2.logError("===应用切后台,停止所有定时任务===");
                            setStopTime(System.currentTimeMillis());
                            ServiceLocator.stopScheduler();
                        }
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    //do nothing
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    synchronized (getLock()) {
                        // Unregisters only once no activity is started and the destroy is not part
                        // of a configuration change; `this` is the anonymous callback being run.
                        if (getStartedCount() > 0 || application == null || activity.isChangingConfigurations()) {
                            return;
                        }
                        LogUtils2.logError("===应用销毁,注销生命周期监听===");
                        application.unregisterActivityLifecycleCallbacks(this);
                        setRegistered(false);
                    }
                }
            });
        } catch (Throwable ex) {
            LogUtils2.logError("全局生命周期出现异常: " + ex.toString());
        }
    }

    /**
     * Setters return the value they have just assigned.
     */
    public static long setStopTime(long stopTime) {
        return AppLifecycle.stopTime = stopTime;
    }

    public static LifecycleCallback setPendingCallback(LifecycleCallback pendingCallback) {
        return AppLifecycle.pendingCallback = pendingCallback;
    }

    public static Object getLock() {
        return lock;
    }

    public static boolean setChangingConfig(boolean changingConfig) {
        return AppLifecycle.changingConfig = changingConfig;
    }

    public static int getStartedCount() {
        return startedCount;
    }

    public static boolean setRegistered(boolean registered) {
        return AppLifecycle.registered = registered;
    }

    public static int incrementStartedCount() {
        return ++AppLifecycle.startedCount;
    }

    public static int decrementStartedCount() {
        return --AppLifecycle.startedCount;
    }

    public static boolean isChangingConfig() {
        return changingConfig;
    }

    public static LifecycleCallback getPendingCallback() {
        return pendingCallback;
    }

    public static long getStopTime() {
        return stopTime;
    }

    /**
     * 捕获异常并写入日志文件
     */
    public static void registerCrashHandler(final Context context) {
        try {
            // The earlier handler is saved so every crash is still passed on to it after logging.
            final Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    if (throwable != null) {
                        String msg = throwable.getMessage();
                        // Only the message text is checked, not the stack frames. Crashes with an
                        // empty message, or whose message lacks the package name, go straight to
                        // the earlier handler.
                        if (!TextUtils.isEmpty(msg) && msg.contains("com.bririvan")) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("\n").append(PlatformUtils.getCurrentDateTime()).append(":\n");
                            StringWriter sw = new StringWriter();
                            PrintWriter pw = new PrintWriter(sw);
                            throwable.printStackTrace(pw);
                            sb.append(msg).append("\n").append(sw.toString());
                            LogUtils2.logError("全局监测到崩溃异常 : " + sb.toString());

                            File file = CacheFileUtils.getErrorLogFile(context);
                            CacheFileUtils.appendToFile(file, sb.toString());

                            // Stops scheduled and queued SDK work before the crash is passed on.
                            ServiceLocator.stopScheduler();
                            if (ServiceLocator.getWorkExecutor() != null) {
                                ServiceLocator.getWorkExecutor().shutdownNow();
                            }
                        }
                    }
                    // 交给原有的异常处理器继续处理
                    if (old != null) {
                        old.uncaughtException(thread, throwable);
                    }
                }
            });
        } catch (Throwable ex) {
            LogUtils2.logError("全局异常捕获异常: " + ex.toString());
        }
    }

    /**
     * Assigns the same field as setPendingCallback, but does not take the lock.
     */
    public static void setCallback(LifecycleCallback callback) {
        AppLifecycle.pendingCallback = callback;
    }

    /**
     * Marker type with no methods; instances are cast to StopTimeCallback when they are used.
     */
    public interface LifecycleCallback {
    }
}
