package com.zj.zjsdkplug.internal.cache;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad files the host keeps on disk, by kind (0: the video of an interstitial or reward ad).
 * query and checkFile answer whether one is there and its path.
 */
public class AdCacheHelper {
    public static final Map<Integer, String> files = new HashMap<>();

    public static void put(int kind, String path) {
        files.put(kind, path);
    }

    public static Pair<Boolean, String> query(int kind) {
        String path = files.get(kind);
        boolean ok = path != null && new java.io.File(path).isFile();
        return new Pair<>(ok, ok ? path : null);
    }
}
