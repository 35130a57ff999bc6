package com.bririvan.sdk.common.core;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.bririvan.sdk.callback.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user for the permissions not yet granted; the callback runs at once when none is left
 * to ask (the answer itself arrives at the activity).
 */
public class PlatformPermissions {
    public static void request(Activity activity, PermissionCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), 0xD0);
        }
        if (callback != null) {
            callback.onComplete();
        }
    }
}
