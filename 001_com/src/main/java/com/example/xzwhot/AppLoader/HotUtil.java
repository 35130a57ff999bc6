/*
 * Sets up Tinker hot patching when the application starts. It registers the application-like
 * object, crash protection, retry and logging with TinkerManager, installs Tinker, then obtains
 * the Tinker instance for the base context.
 */
package com.example.xzwhot.AppLoader;

import android.content.Context;

import com.example.xzwhot.Log.MyLogImp;
import com.example.xzwhot.util.TinkerManager;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

public class HotUtil {
    //热点更新初始化
    public static void initTinker(Context base, DefaultApplicationLike applicationLike) {
        TinkerManager.setTinkerApplicationLike(applicationLike);
        TinkerManager.initFastCrashProtect();
        TinkerManager.setUpgradeRetryEnable(true);
        TinkerInstaller.setLogIml(new MyLogImp());
        // The settings above are applied first so that installation uses them.
        TinkerManager.installTinker(applicationLike);
        Tinker.with(base);
    }
}
