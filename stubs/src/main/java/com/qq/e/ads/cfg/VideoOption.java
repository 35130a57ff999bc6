// Stand-in for the GDT (Tencent YLH) ad SDK's VideoOption, which no registry serves: only the members the
// plug-in calls; ads are plain views (com.example.stubads.AdScreen).
package com.qq.e.ads.cfg;

public class VideoOption {
    public boolean autoPlayMuted = true;
    public boolean detailPageMuted;
    public int autoPlayPolicy;
    public boolean needCoverImage;
    public boolean needProgressBar;
    public boolean enableDetailPage;
    public boolean enableUserControl;

    public static final class AutoPlayPolicy {
        public static final int WIFI = 0;
        public static final int ALWAYS = 1;
        public static final int NEVER = 2;
    }

    public static class Builder {
        private final VideoOption o = new VideoOption();

        public Builder setAutoPlayMuted(boolean v) { o.autoPlayMuted = v; return this; }
        public Builder setDetailPageMuted(boolean v) { o.detailPageMuted = v; return this; }
        public Builder setAutoPlayPolicy(int v) { o.autoPlayPolicy = v; return this; }
        public Builder setNeedCoverImage(boolean v) { o.needCoverImage = v; return this; }
        public Builder setNeedProgressBar(boolean v) { o.needProgressBar = v; return this; }
        public Builder setEnableDetailPage(boolean v) { o.enableDetailPage = v; return this; }
        public Builder setEnableUserControl(boolean v) { o.enableUserControl = v; return this; }

        /**
         * Returns the builder's one object, so setters called after build() still change it; the
         * SDK's builder makes a new VideoOption.
         */
        public VideoOption build() {
            return o;
        }
    }
}
