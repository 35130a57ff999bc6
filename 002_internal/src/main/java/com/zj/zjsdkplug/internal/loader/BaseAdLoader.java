package com.zj.zjsdkplug.internal.loader;

import com.zj.zjsdkplug.internal.load.AdLoaderBase;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

import java.util.Collections;
import java.util.List;

/**
 * A platform loader: loads one slot of a position from one ad SDK and reports the wrapped ad, or
 * an error, to the dispatcher that created it. Each load ends in one report.
 */
public abstract class BaseAdLoader {
    public AdRequestConfig requestConfig;
    public AdSlotConfig slotConfig;
    public LoadOptions options;
    public final int adType;
    public AdLoaderBase callback;
    public AdLoadResult loadedAd;
    public boolean finished;

    public BaseAdLoader(AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        this.requestConfig = requestConfig;
        this.slotConfig = slotConfig;
        this.options = options;
        this.adType = requestConfig == null ? 0 : requestConfig.adType;
    }

    public abstract void loadAd();

    public void release() {
    }

    public AdSlotConfig getParentSlot() {
        return slotConfig == null ? null : slotConfig.parent;
    }

    /** True while the load has not ended and the dispatcher still waits for it. */
    public boolean isActive() {
        return !finished && callback != null;
    }

    public final void onLoadSuccess(AdLoadResult result) {
        onLoadSuccess(Collections.singletonList(result));
    }

    /** Several ads of one load (express slots that give more than one). */
    public final void onLoadSuccess(List<AdLoadResult> results) {
        if (finished) return;
        finished = true;
        loadedAd = results.get(0);
        if (callback != null) callback.onLoaderResult(this, results, 0, null);
    }

    public final void onLoadFailed(int code, String msg) {
        if (finished) return;
        finished = true;
        if (callback != null) callback.onLoaderResult(this, null, code, msg);
    }
}
