/*
 * Holds bid load results per slot id in one shared static map: putBids stores or replaces a slot's
 * list, and takeBids removes it and hands back only the entries still valid. Both methods are
 * synchronized on the class, so a take and a put never interleave.
 */
package com.zj.zjsdkplug.internal.bid;

import android.support.annotation.Nullable;

import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BidCache {
    public static final HashMap<String, List<AdLoadResult>> cache = new HashMap<>();

    /**
     * Removes the cached results for the slot and returns only the valid ones.
     */
    @Nullable
    public static synchronized List<AdLoadResult> takeBids(String slotId) {
        if (!cache.isEmpty() && cache.containsKey(slotId)) {
            // The entry is removed even if none of its results turn out valid, so a second take
            // for the same slot returns null until putBids runs again.
            List<AdLoadResult> loadResultList = cache.remove(slotId);
            if (loadResultList != null && !loadResultList.isEmpty()) {
                List<AdLoadResult> validList = null;
                for (AdLoadResult adLoadResult : loadResultList) {
                    if (adLoadResult.isValid()) {
                        if (validList == null) {
                            validList = new ArrayList<>();
                        }
                        validList.add(adLoadResult);
                    }
                }
                // Null rather than an empty list when every result is invalid; for a list of three
                // where only the second is valid, a one-element list comes back.
                return validList;
            }
        }
        return null;
    }

    public static synchronized void putBids(String slotId, @Nullable List<AdLoadResult> adLoadResultList) {
        // Empty slot ids and null lists are ignored; any other list replaces the earlier one for
        // the slot, even an empty list, which takeBids then reports as null.
        if (StringUtils2.isNotEmpty(slotId) && adLoadResultList != null) {
            BidCache.cache.put(slotId, adLoadResultList);
        }
    }
}
