/*
 * Holds the path of the current captured photo and, on request, broadcasts a media-scanner intent
 * so that the system media library indexes that file.
 */
package com.example.jingpinji.api.utils.photopicker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 拍照结果：当前照片路径，以及把照片登记到系统相册。
 */
public class ImageCaptureManager {

    private final Context context;
    private String currentPhotoPath;

    public ImageCaptureManager(Context context) {
        this.context = context;
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }

    /** 通知媒体库扫描当前照片，使其出现在相册中 */
    public void galleryAddPic() {
        // Without a path there is no file to scan, so nothing is broadcast.
        if (currentPhotoPath == null) {
            return;
        }
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.setData(Uri.fromFile(new File(currentPhotoPath)));
        context.sendBroadcast(scan);
    }
}
