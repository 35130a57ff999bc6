/*
 * Converts an internal BidResult into the key-value maps that Baidu ads expect for bid win and
 * loss notices, and delivers them by reflection. The maps are built first; invokeBiddingSuccess
 * and invokeBiddingFail then try several method signatures in turn, stopping at the first call
 * that succeeds. LinkedHashMap keeps the keys in the order they were inserted.
 */
package com.zj.zjsdkplug.internal.nativead;

import android.util.Pair;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.model.AdInfo2;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class BaiduBiddingUtils {

    /**
     * For example, internal id 4 maps to 9, and any unlisted id such as 5 maps to 10.
     */
    public static int mapAdType(int adType) {
        switch (adType) {
            case 1:
                return 3;
            case 2:
                return 2;
            case 3:
                return 1;
            case 4:
                return 9;
            case 6:
                return 4;
        }
        return 10;
    }

    /**
     * Code 1 gives 203, 2 and 3 give 100, and every other code gives 900.
     */
    public static int mapBidFailCode(int failCode) {
        switch (failCode) {
            case 1:
                return 203;
            case 2:
            case 3:
                return 100;
            default:
                return 900;
        }
    }

    public static LinkedHashMap<String, Object> buildBidInfo(BidResult info) {
        LinkedHashMap<String, Object> bidInfo = new LinkedHashMap<>();
        bidInfo.put("ecpm", info.firstPrice);
        bidInfo.put("adn", mapAdType(info.firstAdnId));
        // The ad type is fixed at 7 here, unlike the loss map, where it is derived from the
        // material.
        bidInfo.put("ad_t", 7);
        // The current time in seconds, e.g. 1,700,000,000,123 ms becomes 1,700,000,000.
        bidInfo.put("ad_time", System.currentTimeMillis() / 1000);
        // Only firstType 3 is sent as 3; every other type is sent as 1.
        bidInfo.put("bid_t", info.firstType == 3 ? 3 : 1);
        return bidInfo;
    }

    public static Pair<Integer, LinkedHashMap<String, Object>> buildBidFailInfo(BidResult info, int failCode) {
        LinkedHashMap<String, Object> failInfo = new LinkedHashMap<>();
        failInfo.put("ecpm", info.firstPrice);
        failInfo.put("adn", mapAdType(info.firstAdnId));

        // Stays 7 when adInfo is null or the material type is not listed; for example, material
        // type 6 gives 3.
        int adnAdType = 7;
        AdInfo2 detail = info.adInfo;
        if (detail != null) {
            switch (detail.materialType) {
                case 1:
                    adnAdType = 1;
                    break;
                case 2:
                    adnAdType = 2;
                    break;
                case 3:
                    adnAdType = 5;
                    break;
                case 4:
                case 6:
                    adnAdType = 3;
                    break;
                case 5:
                    adnAdType = 4;
                    break;
            }
        }
        failInfo.put("ad_t", adnAdType);
        // Uses the bid's own timestamp rather than the current time.
        failInfo.put("ad_time", info.ts);
        failInfo.put("bid_t", info.firstType == 3 ? 3 : 1);
        int mappedCode = mapBidFailCode(failCode);
        // For example, failCode 2 becomes reason "100", and the same 100 is returned as the pair's
        // first value.
        failInfo.put("reason", String.valueOf(mappedCode));
        failInfo.put("is_s", 2);
        failInfo.put("is_c", 2);
        return new Pair<>(mappedCode, failInfo);
    }

    // Tries the biddingFail overloads of different Baidu SDK versions in turn; returns the last error, if any.
    public static Throwable invokeBiddingFail(Object ad, Pair<Integer, LinkedHashMap<String, Object>> failInfoLoss, Pair<Integer, HashMap<String, Object>> secondParam) {
        try {
            Method method = ad.getClass().getMethod("biddingFail", LinkedHashMap.class, BiddingListener.class);
            // The listener argument is passed as null.
            method.invoke(ad, failInfoLoss.second, null);
            return null;
        } catch (Throwable ignore) {
        }

        try {
            Method method = ad.getClass().getMethod("biddingFail", String.class, LinkedHashMap.class);
            method.invoke(ad, String.valueOf(failInfoLoss.first), failInfoLoss.second);
            return null;
        } catch (Throwable ignore) {
        }

        // Without secondParam, failures of the first two attempts produce a null return, so the
        // caller sees no error.
        if (secondParam != null) {
            try {
                if (secondParam.second != null) {
                    try {
                        Method method = ad.getClass().getMethod("biddingFail", String.class, HashMap.class);
                        method.invoke(ad, String.valueOf(secondParam.first), secondParam.second);
                        return null;
                    } catch (Throwable ignore) {
                    }
                }
                // Tried when the HashMap form is missing or fails, or when no map was given; an
                // error here is what gets returned.
                Method method = ad.getClass().getMethod("biddingFail", String.class);
                method.invoke(ad, String.valueOf(secondParam.first));
                return null;
            } catch (Throwable t) {
                return t;
            }
        }
        return null;
    }

    // Tries the biddingSuccess overloads of different Baidu SDK versions in turn; returns the last error, if any.
    public static Throwable invokeBiddingSuccess(Object ad, int localEcpm, LinkedHashMap<String, Object> bidInfo) {
        try {
            Method method = ad.getClass().getMethod("biddingSuccess", LinkedHashMap.class, BiddingListener.class);
            // Each attempt that fails silently moves on to the next, older signature.
            method.invoke(ad, bidInfo, null);
            return null;
        } catch (Throwable ignore) {
        }

        try {
            Method method = ad.getClass().getMethod("biddingSuccess", String.class, LinkedHashMap.class);
            method.invoke(ad, String.valueOf(localEcpm), bidInfo);
            return null;
        } catch (Throwable ignore) {
        }

        try {
            // The last fallback sends only the local eCPM as text, e.g. 150 becomes "150".
            Method method = ad.getClass().getMethod("biddingSuccess", String.class);
            method.invoke(ad, String.valueOf(localEcpm));
            return null;
        } catch (Throwable t) {
            return t;
        }
    }
}
