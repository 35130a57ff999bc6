// Stand-in for the Tanx ad SDK's ITanxAd, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.alimm.tanx.core.ad;

/** A loaded Tanx ad (a class here, so that the stand-in can make them). */
public class ITanxAd {
    public final String pid;

    public ITanxAd(String pid) {
        this.pid = pid;
    }
}
