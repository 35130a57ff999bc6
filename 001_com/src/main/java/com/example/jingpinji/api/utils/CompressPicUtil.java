/*
 * Shrinks each given image below 5 MB on one background thread, one file at a time, and reports
 * each result to the listener on the main thread. onStart runs synchronously on the calling
 * thread. Every path then yields exactly one onSuccess or onError, in list order. An empty or null
 * list reports nothing at all.
 */
package com.example.jingpinji.api.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 图片压缩：把每张图压到 5MB 以内（JPEG），逐张回调 onSuccess。工作在子线程，回调在主线程。
 */
public class CompressPicUtil {

    private static final long MAX_BYTES = 5L * 1024 * 1024;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface CompressPicListener {
        void onStart();

        void onSuccess(File file);

        void onError(Throwable e);
    }

    public static void compressPic5m(Context context, ArrayList<String> paths, CompressPicListener listener) {
        if (paths == null || paths.isEmpty()) {
            return;
        }
        final File outDir = new File(context.getCacheDir(), "compress");
        // The paths are copied, so later changes to the caller's list do not affect the running
        // thread.
        final ArrayList<String> list = new ArrayList<>(paths);
        listener.onStart();
        new Thread(() -> {
            for (String path : list) {
                try {
                    File file = compress(path, outDir);
                    MAIN.post(() -> listener.onSuccess(file));
                } catch (Throwable e) {
                    MAIN.post(() -> listener.onError(e));
                }
            }
        }).start();
    }

    private static File compress(String path, File outDir) throws IOException {
        File src = new File(path);
        if (!src.isFile()) {
            throw new IOException("no such file: " + path);
        }
        // Files already at or under the limit are returned as they are, whatever their format.
        if (src.length() <= MAX_BYTES) {
            return src;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // 按像素数估算采样率：ARGB 解码后每像素 4 字节，JPEG 约可压到十分之一
        opts.inSampleSize = 1;
        // Doubles the sample size until the estimate fits. 8000x6000 estimates 19.2 MB at size 1
        // and 4.8 MB at size 2, so it decodes at half width and height.
        while ((long) opts.outWidth * opts.outHeight * 4 / 10 / ((long) opts.inSampleSize * opts.inSampleSize) > MAX_BYTES) {
            opts.inSampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        // Quality steps down by 10 from 90 and stops at 10, so an image still over 5 MB at quality
        // 10 is written anyway.
        while (bos.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        bitmap.recycle();
        outDir.mkdirs();
        // The last extension is dropped and .jpg added, so photo.png becomes <millis>_photo.jpg.
        File out = new File(outDir, System.currentTimeMillis() + "_" + src.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bos.writeTo(fos);
        }
        return out;
    }
}
