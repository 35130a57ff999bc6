package com.bririvan.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The price macro of win/loss notice URLs: the price text in URL-safe Base64.
 */
public class PriceEncryptor {
    public static String encrypt(String price) {
        return Base64.encodeToString(price.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
