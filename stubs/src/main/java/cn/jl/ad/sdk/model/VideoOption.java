// Stand-in for the JL ad SDK's VideoOption, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package cn.jl.ad.sdk.model;

public class VideoOption {
    public boolean autoPlayMuted;

    public static class Builder {
        private final VideoOption o = new VideoOption();

        public Builder setAutoPlayMuted(boolean muted) { o.autoPlayMuted = muted; return this; }

        public VideoOption build() {
            return o;
        }
    }
}
