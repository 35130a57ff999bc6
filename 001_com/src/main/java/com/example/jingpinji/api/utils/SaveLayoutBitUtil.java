/*
 * Runs each save on a plain new Thread. write does the PNG encoding for both routes, and
 * copyToPublic adds the MediaStore copy on Android 10 and later. Every outcome, success or any
 * exception, is posted back through the main-thread Handler to OnLoadCallBack.
 */
package com.example.jingpinji.api.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把截取的布局图片存成 PNG。Android 10 以下直接存到公共 Pictures 目录（type 1，一个路径）；
 * Android 10 起先存到应用私有目录，再经 MediaStore 复制一份到公共 Pictures 目录（type 2，
 * 私有路径与公共路径）。保存在子线程进行，回调在主线程。
 */
public class SaveLayoutBitUtil {

    private static final String SUB_DIR = "jingpinji";
    private final OnLoadCallBack callBack;
    /**
     * Posts callbacks onto the main looper so listeners can touch views.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface OnLoadCallBack {
        void onSavePriSuc(String path, String pubPath, int type);

        void onSaveFail(String reason);
    }

    public SaveLayoutBitUtil(OnLoadCallBack callBack) {
        this.callBack = callBack;
    }

    public void saveBitmap(Context context, Bitmap bitmap) {
        // The application context lets the worker thread outlive the caller's Activity without
        // holding it.
        final Context app = context.getApplicationContext();
        // The name is fixed before the thread starts, so the private and public copies share it.
        final String name = "share_" + System.currentTimeMillis() + ".png";
        new Thread(() -> {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), SUB_DIR);
                    File file = write(bitmap, dir, name);
                    // Asks the media scanner to index the new file so galleries can list it.
                    app.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    main.post(() -> callBack.onSavePriSuc(file.getAbsolutePath(), file.getAbsolutePath(), 1));
                } else {
                    File dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    // Falls back to internal files storage when external storage is unavailable.
                    if (dir == null) {
                        dir = new File(app.getFilesDir(), Environment.DIRECTORY_PICTURES);
                    }
                    File file = write(bitmap, dir, name);
                    String pubPath = copyToPublic(app.getContentResolver(), file, name);
                    // Type 2 passes the private path first and the public path second; the private
                    // file is kept.
                    main.post(() -> callBack.onSavePriSuc(file.getAbsolutePath(), pubPath, 2));
                }
            } catch (Exception e) {
                // A null exception message arrives as the text "null".
                main.post(() -> callBack.onSaveFail(String.valueOf(e.getMessage())));
            }
        }).start();
    }

    private static File write(Bitmap bitmap, File dir, String name) throws IOException {
        // Creates missing parent folders, and fails only if the folder is absent and cannot be
        // made.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, name);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect; a false return means
            // encoding failed.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                throw new IOException("compress failed");
            }
        }
        return file;
    }

    private static String copyToPublic(ContentResolver resolver, File file, String name) throws IOException {
        String relative = Environment.DIRECTORY_PICTURES + File.separator + SUB_DIR;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, relative);
        // RELATIVE_PATH puts the entry under Pictures/jingpinji; a null Uri means MediaStore
        // refused the insert.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            throw new IOException("MediaStore insert failed");
        }
        // Both streams close even when the copy throws.
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at end of file.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        // The public path is built from the folder and the name, not read back from MediaStore.
        return new File(Environment.getExternalStoragePublicDirectory(relative), name).getAbsolutePath();
    }
}
