/*
 * Hashes the UTF-8 bytes of a string with MD5 or SHA-256 and returns lowercase hex.
 */
package com.bririvan.sdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Hex digests of strings: md5 for cache file names, SHA-256 for ids.
 */
public class HashUtils {
    public static String md5(String text) {
        return digest("MD5", text);
    }

    public static String hash(String text) {
        return digest("SHA-256", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            // String.valueOf turns null into the text "null", so null input hashes that word and
            // does not throw.
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Two hex digits per byte give 32 characters for MD5 and 64 for SHA-256.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, such as a missing algorithm, returns an empty string instead of
            // throwing.
            return "";
        }
    }
}
