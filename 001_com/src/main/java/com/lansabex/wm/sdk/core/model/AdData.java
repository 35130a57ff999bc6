package com.lansabex.wm.sdk.core.model;

/** An ad as the ad server hands it: its creative, its price and how it is shown. */
public class AdData {
    /** 1: a template (picture) interstitial; else a video one. */
    public int templateType;
    /** 2: served by a platform whose own ad window opens (showType 1 or 3). */
    public int sourceType;
    public int showType;
    /** 0: no decoration; else the ad mark is laid over the shown ad, with decorConfig as its text. */
    public int decorStyle;
    public String decorConfig;
    public String title;
    /** The ad's bid and the slot's floor price, in cents per thousand views. */
    public int ecpm;
    public int floorPrice;
    /** Seconds; 0 for a picture ad. */
    public int videoDuration;
}
