package com.example.xzwhot.util;

import android.os.SystemClock;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

//Tinker 初始化管理
public class TinkerManager {
    /** A crash this soon after start with a loaded patch is taken as caused by the patch. */
    private static final long QUICK_CRASH_ELAPSE = 10 * 1000;

    private static ApplicationLike applicationLike;
    private static boolean isInstalled = false;
    private static boolean crashProtectSet = false;

    public static void setTinkerApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    /**
     * Cleans the loaded patch when the app crashes within QUICK_CRASH_ELAPSE of starting, then
     * hands the crash on to the handler that was set before.
     */
    public static void initFastCrashProtect() {
        if (crashProtectSet) {
            return;
        }
        crashProtectSet = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            ApplicationLike appLike = applicationLike;
            if (appLike != null && TinkerApplicationHelper.isTinkerLoadSuccess(appLike)
                    && SystemClock.elapsedRealtime() - appLike.getApplicationStartElapsedTime() < QUICK_CRASH_ELAPSE) {
                TinkerApplicationHelper.cleanPatch(appLike);
            }
            if (previous != null) {
                previous.uncaughtException(thread, ex);
            }
        });
    }

    public static void setUpgradeRetryEnable(boolean enable) {
        if (applicationLike == null) {
            return;
        }
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enable);
    }

    /** Installs Tinker once, with the library's default reporters, listener and result service. */
    public static void installTinker(ApplicationLike appLike) {
        if (isInstalled) {
            return;
        }
        TinkerInstaller.install(appLike);
        isInstalled = true;
    }
}
