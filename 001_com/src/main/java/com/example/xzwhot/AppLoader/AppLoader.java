/*
 * Wraps Tinker patch calls behind one lazily created shared instance. load hands a patch file path
 * to Tinker for installation, and the two clean methods remove one version's patch or all patches.
 */
package com.example.xzwhot.AppLoader;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

//加载管理类
public class AppLoader {
    private static volatile AppLoader appLoader;

    public AppLoader() {
    }

    /**
     * Double-checked locking: the volatile field ensures other threads see a fully constructed
     * instance.
     */
    public static AppLoader getInstances() {
        if (appLoader == null) {
            synchronized (AppLoader.class) {
                if (appLoader == null) {
                    appLoader = new AppLoader();
                }
            }
        }
        return appLoader;
    }

    //补丁加载
    public void load(Context context, String path) {
        int sdk = context.getApplicationInfo().targetSdkVersion;
        int android = Build.VERSION.SDK_INT;
        int sdkM = Build.VERSION_CODES.M;
        // The logged SDK values decide nothing, so loading proceeds the same way on every device.
        Log.e("111", sdk + ">>>" + android + ">>>" + sdkM);
        TinkerInstaller.onReceiveUpgradePatch(context,
                path);
    }

    //根据指定版本删除
    public void cleanPatchByVersion(Context context,String forlder) {
        Tinker.with(context).cleanPatchByVersion(forlder);
    }

    //删除全部补丁
    public void cleanPathByAll(Context context){
        Tinker.with(context).cleanPatch();
    }
}
