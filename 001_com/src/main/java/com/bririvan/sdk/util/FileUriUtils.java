/*
 * Turns a File into a Uri: on API 24 and above, a FileProvider content Uri under
 * "<package>.domob.sdk.fileProvider", an authority a manifest provider must declare; below that, a
 * plain file Uri. A null context returns null.
 */
package com.bririvan.sdk.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUriUtils {
    public static Uri getFileUri(Context context, File file) {
        if (context == null) return null;

        if (Build.VERSION.SDK_INT >= 24) {
            return getProviderUri(context, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    public static Uri getProviderUri(Context context, File file) {
        return FileProvider.getUriForFile(context, getAuthority(context), file);
    }

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".domob.sdk.fileProvider";
    }
}
