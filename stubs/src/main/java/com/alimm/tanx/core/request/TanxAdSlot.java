// Stand-in for the Tanx ad SDK's TanxAdSlot, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.alimm.tanx.core.request;

public class TanxAdSlot {
    public String pid;
    public int adCount = 1;
    public int expressWidth;

    public static class Builder {
        private final TanxAdSlot s = new TanxAdSlot();

        public Builder pid(String pid) { s.pid = pid; return this; }
        public Builder adCount(int n) { s.adCount = n; return this; }
        public Builder setExpressViewAcceptedSize(int width) { s.expressWidth = width; return this; }

        public TanxAdSlot build() {
            return s;
        }
    }
}
