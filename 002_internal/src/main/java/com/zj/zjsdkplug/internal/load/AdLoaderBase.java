/*
 * Collects one position's bids. load builds a loader for each slot, adds that slot's cached bids,
 * points each loader's callback here, starts one timer for the longest slot timeout and then
 * starts every loader. Each loader reports once through onLoaderResult, which counts pending down.
 * finish runs when pending reaches zero or when the timer fires, whichever comes first, and the
 * done flag makes it run once. Subclasses supply createAd, dispatchLoaded and dispatchError.
 * release stops the timer and the loaders.
 */
package com.zj.zjsdkplug.internal.load;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zj.zjsdkplug.internal.app.ActivityTracker;
import com.zj.zjsdkplug.internal.bid.BidCache;
import com.zj.zjsdkplug.internal.bid.BidResults;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;
import com.zj.zjsdkplug.internal.util.Logger;

import org.json.JSONArray;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A dispatcher: for one position it creates a platform loader for each slot the host's config
 * gives, loads them all, and when all have answered (or the longest slot timeout passed) holds
 * the auction: the highest price wins, the others are told they lost and, while still valid, kept
 * in BidCache for the same slot's next load. No ad at all ends in handleError.
 */
public abstract class AdLoaderBase {
    /**
     * Shared by every instance and guarded by its own lock in track. Repeated ids are appended
     * again, not merged.
     */
    public static final List<String> tracked = new ArrayList<>();

    public final String positionId;
    public final int adType;
    public final String extraInfo;
    public SoftReference<Activity> activity;
    public List<BaseAdLoader> loaders = new ArrayList<>();
    public List<AdLoadResult> results = new ArrayList<>();
    /**
     * Set once in load to the number of loaders and decremented on each report.
     */
    public int pending;
    /**
     * Holds the latest failure. With an empty slot list this default is what handleError receives.
     */
    public int lastCode = 992001;
    public String lastMsg = "no slot for position";
    public boolean done;
    /**
     * Stays null when load makes no loader, which is why finish and release check it.
     */
    public Handler handler;

    public AdLoaderBase(String positionId, int adType, String extraInfo, Activity activity) {
        this.positionId = positionId;
        this.adType = adType;
        this.extraInfo = extraInfo;
        this.activity = new SoftReference<>(activity);
        ActivityTracker.getInstance().track(activity);
    }

    public abstract BaseAdLoader createAd(AdSlotConfig data, AdRequestConfig initParams);

    public abstract void dispatchError(int code, String msg);

    public abstract void dispatchLoaded(List<AdLoadResult> list);

    /** Loads the position from its slots as the host's config gives them (JSON objects). */
    public void load(JSONArray slots) {
        List<AdSlotConfig> list = new ArrayList<>();
        for (int i = 0; i < slots.length(); i++) list.add(new AdSlotConfig(slots.optJSONObject(i)));
        load(list);
    }

    /** Loads the position from its slots; the host calls this once. */
    public void load(List<AdSlotConfig> slots) {
        // Example: slots with timeouts 3000 and 5000 give a single 5000 ms timer for the whole
        // position.
        long timeout = 0;
        for (AdSlotConfig slot : slots) {
            // Cached bids join results before anything loads, so they compete even when this slot
            // gets no loader.
            List<AdLoadResult> cached = BidCache.takeBids(slot.slotId);
            if (cached != null) results.addAll(cached);
            BaseAdLoader loader = createAd(slot, new AdRequestConfig(positionId, adType, extraInfo, slot, slot.count));
            // A slot without a loader only records error 992003; the other slots still load.
            if (loader == null) {
                lastCode = 992003;
                lastMsg = "no loader for platform " + slot.platform;
                continue;
            }
            loader.callback = this;
            loaders.add(loader);
            timeout = Math.max(timeout, slot.getTimeout());
        }
        pending = loaders.size();
        // With no loader made, finish runs at once. Cached bids can still produce a winner;
        // otherwise the error is 992001 or 992003.
        if (pending == 0) {
            finish();
            return;
        }
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(this::finish, timeout);
        // Iterates a copy, so the loop is unaffected if release clears loaders while it runs.
        for (BaseAdLoader loader : new ArrayList<>(loaders)) {
            try {
                loader.loadAd();
            } catch (Throwable t) {
                Logger.error("load", "loadAd error", t);
                // A throw counts as that loader's failure, so pending still reaches zero.
                // onLoadFailed ignores it if the loader had already reported.
                loader.onLoadFailed(992002, t.getClass().getSimpleName());
            }
        }
    }

    public void prepareSlot(AdSlotConfig data) {
        Logger.info("load", positionId + " " + data);
    }

    /**
     * Reports after done are dropped. Each failure overwrites lastCode and lastMsg. Example:
     * pending 2, one success and then one failure gives pending 0 and finish with one result.
     */
    public synchronized void onLoaderResult(BaseAdLoader loader, List<AdLoadResult> loaded, int code, String msg) {
        if (done) return;
        if (loaded != null) {
            results.addAll(loaded);
        } else {
            lastCode = code;
            lastMsg = msg;
        }
        if (--pending <= 0) finish();
    }

    public synchronized void finish() {
        if (done) return;
        done = true;
        // Cancels the pending timeout so it does not call finish again.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        List<AdLoadResult> valid = new ArrayList<>();
        // Cached and fresh bids are checked again here, since a cached one may no longer be valid.
        for (AdLoadResult r : results) if (r.isValid()) valid.add(r);
        if (valid.isEmpty()) {
            handleError(lastCode, lastMsg);
            return;
        }
        // After sorting with the ECPM comparator, index 0 is taken as the winner.
        Collections.sort(valid, BidResults.getEcpmComparator());
        AdLoadResult winner = valid.get(0);
        List<AdLoadResult> others = new ArrayList<>(valid.subList(1, valid.size()));
        winner.notifyBid(true, BidResults.buildBidResult(true, winner, new ArrayList<>(others), null, null));
        for (AdLoadResult loser : others) {
            loser.notifyBid(false, BidResults.buildBidResult(false, loser, null, null, null));
            List<AdLoadResult> kept = new ArrayList<>();
            kept.add(loser);
            // Each loser is cached under its own slot id as a one-element list.
            BidCache.putBids(loser.slotId, kept);
        }
        List<AdLoadResult> delivered = new ArrayList<>();
        delivered.add(winner);
        // Only the winner is delivered, even when a loader gave several ads.
        dispatchLoaded(delivered);
    }

    /**
     * Subclasses may override handleError; deliverError is final and goes straight to
     * dispatchError.
     */
    public void handleError(int code, String message) {
        deliverError(code, message);
    }

    public final void deliverError(int code, String message) {
        dispatchError(code, message);
    }

    /**
     * Setting done under the lock stops late reports and the timer from finishing after release.
     * The loaders are released outside the lock.
     */
    public void release() {
        synchronized (this) {
            done = true;
            if (handler != null) handler.removeCallbacksAndMessages(null);
        }
        for (BaseAdLoader loader : loaders) loader.release();
        loaders.clear();
        activity = null;
    }

    /** Records that the ad of a tracking id is being shown. */
    public static void track(String trackingId) {
        synchronized (tracked) {
            tracked.add(trackingId);
        }
    }
}
