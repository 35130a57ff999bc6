// Stand-in for XBanner's banner data base class (com.stx.xhb.androidx), which no registry serves:
// a banner item tells XBanner what to load for its slide.
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo {

    public abstract Object getXBannerUrl();
}
