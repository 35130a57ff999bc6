/*
 * Requests the configured runtime permissions for an Activity. Once the request completes, it
 * refreshes device info on the work executor rather than on the calling thread.
 */
package com.bririvan.sdk.permission;

import android.app.Activity;

import com.bririvan.sdk.callback.PermissionCallback;
import com.bririvan.sdk.common.core.PlatformPermissions;
import com.bririvan.sdk.locator.ServiceLocator;

import java.util.List;

/**
 * 权限相关助手类。
 */
public class PermissionHelper {

    /**
     * 为Activity申请权限。
     *
     * @param activity 要申请权限的activity。
     */
    public static void requestPermissions(Activity activity) {
        // getPermissionList must not return null. An empty list still reaches PlatformPermissions,
        // as a zero-length array.
        List<String> dangerousPermissions = ServiceLocator.getRuntimeConfig().getPermissionList();
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onComplete() {
                // Runs when the permission request completes, so device info is refreshed only
                // after that point.
                flushPending();
            }
        };
        PlatformPermissions.request(activity, callback, dangerousPermissions.toArray(new String[0]));
    }

    /**
     * 在后台线程刷新设备信息。
     */
    public static void flushPending() {
        flushInBackground();
    }

    public static void flushInBackground() {
        // submit returns at once; refreshDeviceInfo runs later on an executor thread, and the
        // returned future is ignored.
        ServiceLocator.getWorkExecutor().submit(new Runnable() {
            @Override
            public void run() {
                ServiceLocator.getDeviceUtils().refreshDeviceInfo();
            }
        });
    }
}
