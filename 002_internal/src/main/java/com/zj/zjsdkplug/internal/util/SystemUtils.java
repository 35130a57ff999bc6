/*
 * Gives the current wall-clock time in milliseconds through one shared method.
 */
package com.zj.zjsdkplug.internal.util;

public class SystemUtils {

    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
