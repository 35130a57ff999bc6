/*
 * Reads a slot's JSON values without ever throwing on a missing key. A null object becomes an
 * empty one, and numbers fall back to 0 unless a default is given.
 */
package com.zj.zjsdkplug.internal.slot;

import org.json.JSONObject;

/** The named values of a slot (its params or extras), as the config server gives them. */
public class SlotParams {
    public final JSONObject values;

    public SlotParams(JSONObject values) {
        this.values = values == null ? new JSONObject() : values;
    }

    public int getInt(String key) {
        return values.optInt(key, 0);
    }

    public int getInt(String key, int fallback) {
        return values.optInt(key, fallback);
    }

    public String getString(String key) {
        return values.optString(key, "");
    }

    public boolean isBidding() {
        // A flag is true only when its value is 1. For example, "bidding": 2 gives false, and a
        // missing key is 0, so false.
        return values.optInt("bidding", 0) == 1;
    }

    public boolean isDownloadConfirm() {
        // download_confirm and video_clickable default to 1, so a missing key counts as on.
        return values.optInt("download_confirm", 1) == 1;
    }

    public boolean isVideoClickable() {
        return values.optInt("video_clickable", 1) == 1;
    }

    public int getBidFloor() {
        return values.optInt("bid_floor", 0);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
