// Stand-in for the octopus ad SDK's Octopus, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.octopus.ad;

/** The SDK's settings the plug-in sets before a load. */
public class Octopus {
    public static boolean downloadDirect;
    public static long timeout;

    public static void setIsDownloadDirect(boolean direct) {
        downloadDirect = direct;
    }

    public static void setTimeout(long ms) {
        timeout = ms;
    }
}
