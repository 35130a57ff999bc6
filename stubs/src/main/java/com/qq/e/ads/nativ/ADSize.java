// Stand-in for the GDT (Tencent YLH) ad SDK's ADSize, which no registry serves: only the members the
// plug-in calls; ads are plain views (com.example.stubads.AdScreen).
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;
    public final int width;
    public final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
