// Stand-in for XBanner's LocalImageInfo (com.stx.xhb.androidx), which no registry serves: a
// banner item that shows a drawable resource of the app.
package com.stx.xhb.androidx.entity;

import androidx.annotation.DrawableRes;

public class LocalImageInfo extends SimpleBannerInfo {

    @DrawableRes
    private final int bannerRes;

    public LocalImageInfo(@DrawableRes int bannerRes) {
        this.bannerRes = bannerRes;
    }

    @Override
    public Integer getXBannerUrl() {
        return bannerRes;
    }
}
