package com.bririvan.sdk.constant;

/**
 * Timeouts and cache times of the aggregation, in milliseconds. The union configuration may
 * change the per-kind timeouts and the cache validity.
 */
public class AdConstants {
    public static long LOAD_TIMEOUT = 5000L;
    public static long CACHE_EXPIRE_TIME = 30 * 60 * 1000L;
    public static int cacheValidity = 30 * 60 * 1000;
    public static int splashTimeout = 5000;
    public static int feedTimeout = 5000;
    public static int bannerTimeout = 5000;
    public static int interactionTimeout = 5000;
    public static int rewardTimeout = 5000;
}
