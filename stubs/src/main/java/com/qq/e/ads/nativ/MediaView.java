// Stand-in for the GDT (Tencent YLH) ad SDK's MediaView, which no registry serves: only the members the
// plug-in calls; ads are plain views (com.example.stubads.AdScreen).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
