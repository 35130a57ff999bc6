/*
 * Resolves and creates the folder used for image files, with a fallback to the internal cache.
 */
package com.example.jingpinji.api.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用的存储目录。
 */
public class StorageUtil {

    /** 图片目录：外部私有 Pictures 目录，不可用时用内部缓存下的 images */
    public static File getImageDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getCacheDir(), "images");
        }
        // The mkdirs result is ignored, so a folder that could not be created is still returned.
        dir.mkdirs();
        return dir;
    }
}
