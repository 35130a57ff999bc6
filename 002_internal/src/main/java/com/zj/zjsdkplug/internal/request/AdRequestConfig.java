/*
 * Takes from a slot config, at construction, the values a platform request needs: the slot id as
 * the placement, the params and the timeout. Later changes to the slot's slotId or timeout fields
 * are not seen here. params is the same SlotParams object as the slot's. slot must not be null.
 */
package com.zj.zjsdkplug.internal.request;

import com.zj.zjsdkplug.internal.slot.AdSlotConfig;
import com.zj.zjsdkplug.internal.slot.SlotParams;

/** One request of a dispatcher to one platform loader: the position, ad type and platform slot. */
public class AdRequestConfig {
    public final String positionId;
    public final int adType;
    public final String extraInfo;
    public final String placementId;
    public final int adCount;
    public final SlotParams params;
    public final long timeout;

    public AdRequestConfig(String positionId, int adType, String extraInfo, AdSlotConfig slot, int adCount) {
        this.positionId = positionId;
        this.adType = adType;
        this.extraInfo = extraInfo;
        this.placementId = slot.slotId;
        this.adCount = adCount;
        this.params = slot.params;
        // This is the slot's timeout, which is 5000 when the slot's JSON gives none.
        this.timeout = slot.getTimeout();
    }

    public long getTimeout() {
        return timeout;
    }

    @Override
    public String toString() {
        return "request " + positionId + "/" + placementId;
    }
}
