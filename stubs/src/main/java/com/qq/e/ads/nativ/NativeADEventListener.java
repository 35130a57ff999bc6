// Stand-in for the GDT (Tencent YLH) ad SDK's NativeADEventListener, which no registry serves: only the members the
// plug-in calls; ads are plain views (com.example.stubads.AdScreen).
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
