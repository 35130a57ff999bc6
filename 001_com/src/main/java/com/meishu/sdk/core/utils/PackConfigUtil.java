package com.meishu.sdk.core.utils;

/** The SDK's package settings: how many milliseconds of a video to cache before it plays (0: all). */
public final class PackConfigUtil {
    private static final String MIN_VIDEO_CACHE_TIME = "min_video_cache_time";

    private PackConfigUtil() {
    }

    public static long getMinVideoCacheTime() {
        return FilePreferences.getInstance().getInt(MIN_VIDEO_CACHE_TIME, 0);
    }
}
