/*
 * isNotEmpty is false for null or zero length, and toSafeString turns null into an empty string.
 */
package com.zj.zjsdkplug.internal.util;

/** Null-safe string checks. */
public class StringUtils2 {

    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    public static String toSafeString(Object o) {
        return o == null ? "" : o.toString();
    }
}
