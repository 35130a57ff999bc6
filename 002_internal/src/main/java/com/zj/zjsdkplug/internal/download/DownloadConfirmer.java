package com.zj.zjsdkplug.internal.download;

import android.app.Activity;
import android.app.AlertDialog;

import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * Asks the user before a GDT app ad downloads: a dialog with the app's info link; its confirm
 * button goes on. The callback hears when the dialog shows and goes away (the container ads
 * pause their timer meanwhile).
 */
public class DownloadConfirmer {
    public static final DownloadConfirmListener DEFAULT_LISTENER = getListener(null);

    public static DownloadConfirmListener getListener(Callback callback) {
        return (activity, infoUrl, confirm) -> show(activity, infoUrl, confirm, callback);
    }

    public static void show(Activity activity, String infoUrl, Runnable confirm, Callback callback) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("确认下载")
                .setMessage(infoUrl == null ? "" : infoUrl)
                .setPositiveButton("下载", (d, w) -> confirm.run())
                .setNegativeButton("取消", null)
                .create();
        if (callback != null) {
            dialog.setOnShowListener(d -> callback.onShow());
            dialog.setOnDismissListener(d -> callback.onDismiss());
        }
        dialog.show();
    }

    public interface Callback {
        void onShow();

        void onDismiss();
    }
}
