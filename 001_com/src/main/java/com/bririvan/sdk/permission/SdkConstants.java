package com.bririvan.sdk.permission;

/**
 * Periods of the SDK's scheduled work, in milliseconds.
 */
public class SdkConstants {
    public static final long CONFIG_REQUEST_PERIOD = 30 * 60 * 1000L;
    public static final long VIDEO_CACHE_VALID_TIME = 24 * 60 * 60 * 1000L;
    public static long heartbeatInterval = 10 * 60 * 1000L;
}
