package com.zj.zjsdkplug.internal.bid;

import com.zj.zjsdkplug.internal.model.AdInfo2;

/**
 * The outcome of an auction as a platform is told it: the first (winning) price with its adn and
 * bid type, the second price, and the status code (102 when this ad won).
 */
public class BidResult {
    public String slotId;
    public AdInfo2 adInfo;
    public int statusCode;
    public int firstPrice;
    public int firstAdnId;
    public int firstType;
    public int subPrice;
    public int subAdnId;
    public int subType;
    public int ts = (int) (System.currentTimeMillis() / 1000);

    /** The numeric adn id in an id such as "21" or "adn_21"; -1 when there is none. */
    public static int parseAdnId(String id) {
        if (id == null) return -1;
        String digits = id.replaceAll("[^0-9]", "");
        try {
            return digits.isEmpty() ? -1 : Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public String toString() {
        return "BidResult{" + statusCode + ", first=" + firstPrice + ", sub=" + subPrice + "}";
    }
}
