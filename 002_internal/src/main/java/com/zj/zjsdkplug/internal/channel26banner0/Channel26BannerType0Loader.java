package com.zj.zjsdkplug.internal.channel26banner0;

import com.zj.zjsdkplug.internal.feed.JlFeedLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

/** JL express ad of banner_type 0 (platform 26): the JL feed ad of feed.JlFeedLoader, drawn by the SDK (no activity, as the dispatcher gives none). */
public class Channel26BannerType0Loader extends JlFeedLoader {

    public Channel26BannerType0Loader(AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(null, requestConfig, slotConfig, options);
    }
}
