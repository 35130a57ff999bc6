package com.bririvan.sdk.adaction;

import android.util.Log;

import com.bririvan.sdk.locator.ServiceLocator;

/**
 * ClassName : com.bririvan.sdk.adaction.AdLog
 * Description : SDK内部日志输出
 */

public class AdLog {


    /**
     * Output happens only while the runtime config has debug or showLog on. The config is read on
     * every call, so switching it takes effect at once.
     */
    public static void logDebug(String msg){
        if(ServiceLocator.getRuntimeConfig().isDebug() || ServiceLocator.getRuntimeConfig().isShowLog()){
            Log.d("DM_SDK_ADS",msg);
        }
    }

    public static void logError(String msg){
        if(ServiceLocator.getRuntimeConfig().isDebug() || ServiceLocator.getRuntimeConfig().isShowLog()){
            Log.e("DM_SDK_ADS",msg);
        }
    }

    public static void logInfo(String msg){
        if(ServiceLocator.getRuntimeConfig().isDebug() || ServiceLocator.getRuntimeConfig().isShowLog()){
            Log.i("DM_SDK_ADS",msg);
        }
    }
}
