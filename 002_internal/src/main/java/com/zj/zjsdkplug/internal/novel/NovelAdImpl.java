// Placeholder: the novel ad loader of platform 4 that NovelAdLoader names is not in the tree yet
// (it belongs with the per-platform loaders); it answers every load with error 992003.
package com.zj.zjsdkplug.internal.novel;

import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

public class NovelAdImpl extends BaseAdLoader {

    public NovelAdImpl(AdRequestConfig requestConfig, AdSlotConfig slotConfig) {
        super(requestConfig, slotConfig, null);
    }

    @Override
    public void loadAd() {
        onLoadFailed(992003, "loader not in the plug-in");
    }
}
