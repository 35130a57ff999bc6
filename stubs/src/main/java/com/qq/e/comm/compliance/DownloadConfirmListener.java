// Stand-in for the GDT (Tencent YLH) ad SDK's DownloadConfirmListener, which no registry serves: only the members the
// plug-in calls; ads are plain views (com.example.stubads.AdScreen).
package com.qq.e.comm.compliance;

import android.app.Activity;

/** Asked before an app ad downloads: run confirm to go on. */
public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, String infoUrl, Runnable confirm);
}
