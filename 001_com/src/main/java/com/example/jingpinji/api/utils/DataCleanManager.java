/*
 * Reports and clears the app's cache directories through the utilcode file helpers.
 */
package com.example.jingpinji.api.utils;

import android.content.Context;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;

/**
 * 缓存大小与清理。
 */
public class DataCleanManager {

    /** 目录（含子目录）的大小，如 "1.25MB" */
    public static String getCacheSize(File file) {
        return ConvertUtils.byte2FitMemorySize(FileUtils.getLength(file));
    }

    /** 清空内部与外部缓存目录 */
    public static void clearAllCache(Context context) {
        // deleteAllInDir empties a directory but keeps it. The external cache is skipped when
        // getExternalCacheDir returns null, as when shared storage is unavailable.
        FileUtils.deleteAllInDir(context.getCacheDir());
        File external = context.getExternalCacheDir();
        if (external != null) {
            FileUtils.deleteAllInDir(external);
        }
    }
}
