package com.lansabex.wm.sdk.core.model;

/** What an app asks for: the slot, and the ad the server answered for it. */
public class AdParams {
    public final String slotId;
    public final AdData adData;

    public AdParams(String slotId, AdData adData) {
        this.slotId = slotId;
        this.adData = adData;
    }
}
