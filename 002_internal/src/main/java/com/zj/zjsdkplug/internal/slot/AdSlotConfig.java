package com.zj.zjsdkplug.internal.slot;

import org.json.JSONObject;

/**
 * One slot of a ZJ position, as the ZJ config server gives it: the platform (adn) that serves it,
 * that platform's slot id, its price when it does not bid, and its params and extras.
 */
public class AdSlotConfig {
    public int platform;
    public int adnId;
    public String slotId;
    public int price;
    public int count;
    public int width;
    public int height;
    public boolean soundOn;
    public long timeout;
    public boolean rewardCallbackEnabled;
    public int rewardCallbackMode;
    public String thirdUserId;
    public String extraData;
    public SlotParams params;
    public SlotParams extras;
    /** The slot this one stands under, when the config nests it. */
    public AdSlotConfig parent;

    public AdSlotConfig(JSONObject o) {
        platform = o.optInt("platform");
        adnId = o.optInt("adn_id", platform);
        slotId = o.optString("slot_id");
        price = o.optInt("price");
        count = o.optInt("count", 1);
        width = o.optInt("width");
        height = o.optInt("height");
        soundOn = o.optBoolean("sound_on");
        timeout = o.optLong("timeout", 5000);
        rewardCallbackEnabled = o.optBoolean("reward_callback");
        rewardCallbackMode = o.optInt("reward_callback_mode");
        params = new SlotParams(o.optJSONObject("params"));
        extras = new SlotParams(o.optJSONObject("extras"));
        JSONObject p = o.optJSONObject("parent");
        parent = p == null ? null : new AdSlotConfig(p);
    }

    public long getTimeout() {
        return timeout;
    }

    @Override
    public String toString() {
        return "slot " + platform + "/" + slotId;
    }
}
