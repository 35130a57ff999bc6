/*
 * Reads a log switch and a run-mode code from a content provider when constructed and copies them
 * into the runtime config. If the provider call fails or returns nothing, the bundle is null and
 * the runtime config is left as it was.
 */
package com.bririvan.sdk.union;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.bririvan.sdk.locator.ServiceLocator;
import com.bririvan.sdk.mode.RunMode;
import com.bririvan.sdk.log.LogUtils2;

public class ContextSwitchClient {

    public ContextSwitchClient(Context context) {
        //获取ContentProvider传递的数据
        Bundle bundle = queryProviderBundle(context);
        if (bundle != null) {
            final boolean showLog = bundle.getBoolean("DM_SDK_PROVIDER_LOG_SWITCH", false);
            final int modeCode = bundle.getInt("DM_SDK_PROVIDER_MODE_SWITCH", 0);
            ServiceLocator.getRuntimeConfig().setShowLog(showLog);
            // Any mode code other than RunMode.RELEASE's code turns debug on, and that includes
            // the default 0 unless 0 is the release code.
            ServiceLocator.getRuntimeConfig().setDebug(modeCode != RunMode.RELEASE.getCode());
            ServiceLocator.getRuntimeConfig().setModeCode(modeCode);
            LogUtils2.logInfo("内容提供者环境 : " + RunMode.fromCode(modeCode).getValue() + " ,日志开关 : " + showLog);
        }
    }

    //查询ContentProvider发送的数据
    public static Bundle queryProviderBundle(Context context) {
        try {
            Uri uri = Uri.parse("content://com.bririvan.sdk.contextswitch.provider.ContextSwitchProvider");
            // ContentResolver.call exists from API 11, so on older versions the method falls
            // through to return null. Any exception thrown by the call is swallowed and also
            // yields null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ContentResolver contentResolver = context.getContentResolver();
                return contentResolver.call(uri, "DM_SDK_CONTEXT_SWITCH_PROVIDER", null, null);
            }
        } catch (Throwable throwable) {
            //Ignore
        }
        return null;
    }
}
