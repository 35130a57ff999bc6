package com.zj.zjsdkplug.internal.options;

/** What the app asked for: ad count, size, sound and the user, shared by a dispatcher's loaders. */
public class LoadOptions {
    public int adCount;
    public int width;
    public int height;
    public boolean muted;
    public String userId;

    public LoadOptions(int adCount) {
        this.adCount = adCount;
    }
}
