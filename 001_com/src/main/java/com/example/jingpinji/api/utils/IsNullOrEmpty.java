/*
 * Null-or-empty checks for strings; only isEmptyString trims first, so "  " is empty there but not
 * for isNullOrEmpty.
 */
package com.example.jingpinji.api.utils;

/**
 * 字符串判空
 */
public class IsNullOrEmpty {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    //空白字符串也算空
    public static boolean isEmptyString(String str) {
        return str == null || str.trim().length() == 0;
    }
}
