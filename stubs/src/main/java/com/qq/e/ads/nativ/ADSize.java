// Stand-in for the GDT (Tencent) ad SDK's ADSize, which no registry serves: the stand-in's feed
// views size themselves from their layout parameters.
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
