// Stand-in for the ZJ ad SDK's ZJConstants, which no registry serves: only the members the
// plug-in calls.
package com.zj.zjsdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ZJConstants {

    /** Flags of an ad request: 2 falls back to a cached ad on error, 4 marks the cached ad's state. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestFlags {
    }
}
