// Stand-in for the JL ad SDK's AdCode, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package cn.jl.ad.sdk.model;

public class AdCode {
    public String codeId;
    public int adCount = 1;
    public int orientation;
    public boolean mute;

    public static class Builder {
        private final AdCode c = new AdCode();

        public Builder setCodeId(String id) { c.codeId = id; return this; }
        public Builder setAdCount(int n) { c.adCount = n; return this; }
        public Builder setOrientation(int o) { c.orientation = o; return this; }
        public Builder setMute(boolean m) { c.mute = m; return this; }

        public AdCode build() {
            return c;
        }
    }
}
