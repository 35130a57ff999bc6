/*
 * Builds an Intent for the picker library's external preview screen: callers set the image paths
 * and the starting index as extras, then start it themselves. The constructor installs the shared
 * Glide engine into the library's static config when none is set, so the preview screen has an
 * engine to load images with.
 */
package com.example.jingpinji.api.utils.photopicker;

import android.content.Context;
import android.content.Intent;

import com.example.jingpinji.api.utils.photos.GlideEngine;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

/**
 * 打开图片预览页（PictureSelector 的外部预览）：setPhotoPaths 给出图片路径，setCurrentItem 给出
 * 起始位置。
 */
public class PhotoPreviewIntent extends Intent {

    public PhotoPreviewIntent(Context context) {
        super(context, PictureExternalPreviewActivity.class);
        if (PictureSelectionConfig.imageEngine == null) {
            PictureSelectionConfig.imageEngine = GlideEngine.createGlideEngine();
        }
    }

    public void setPhotoPaths(ArrayList<String> paths) {
        ArrayList<LocalMedia> medias = new ArrayList<>();
        // Each path becomes a LocalMedia marked as JPEG, whatever the file's actual type, and the
        // list keeps the order of paths.
        for (String path : paths) {
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            media.setMimeType("image/jpeg");
            medias.add(media);
        }
        putParcelableArrayListExtra(PictureConfig.EXTRA_PREVIEW_SELECT_LIST, medias);
    }

    public void setCurrentItem(int currentItem) {
        putExtra(PictureConfig.EXTRA_POSITION, currentItem);
    }
}
