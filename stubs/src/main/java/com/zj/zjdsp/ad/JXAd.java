// Stand-in for the zjdsp ad SDK's JXAd, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.zj.zjdsp.ad;

/** The SDK's settings the plug-in sets before a load. */
public class JXAd {
    public static boolean downloadDirect;
    public static long timeout;

    public static void setIsDownloadDirect(boolean direct) {
        downloadDirect = direct;
    }

    public static void setTimeout(long ms) {
        timeout = ms;
    }
}
