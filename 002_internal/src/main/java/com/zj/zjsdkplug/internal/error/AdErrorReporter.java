package com.zj.zjsdkplug.internal.error;

import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.util.Logger;

/** Turns a throw while showing an ad into a show error of the ad's controller. */
public class AdErrorReporter {

    public static void report(Throwable t, String prefix, AdLoadResult controller, int code) {
        Logger.error(prefix, "show error", t);
        if (controller != null) controller.reportError(code, prefix + t.getClass().getSimpleName());
    }
}
