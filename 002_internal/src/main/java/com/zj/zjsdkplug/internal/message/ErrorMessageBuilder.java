package com.zj.zjsdkplug.internal.message;

import com.zj.zjsdkplug.internal.util.Logger;

/** Builds the message of a load error caused by a throw: the prefix and the throwable's class. */
public class ErrorMessageBuilder {

    public static String build(String code, String action, Throwable t, String prefix) {
        Logger.error(code, action, t);
        return prefix + t.getClass().getSimpleName();
    }
}
