/*
 * Converts dp to px with the Context's screen density.
 */
package com.seldenix.ssp.ad.progress;

import android.content.Context;

import com.seldenix.ssp.ad.utils.AdLog;

/**
 * @description 像素转换
 */
public final class DensityUtils {
    /**
     * dp转px
     * @param context
     * @param dpVal
     * @return int px值
     */
    public static int  dpToPx(Context context, float dpVal) {
        if(context==null){
            AdLog.log("SdkLog","DecoratorUtils: context is null when dp2px");
            return (int)dpVal;
        }
        // Adds 0.5 before truncating, which rounds: 10 dp at density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
