// Stand-in for TopOn's CustomBannerEventListener, which no registry serves: what a shown banner
// reports to the host.
package com.anythink.banner.unitgroup.api;

public interface CustomBannerEventListener {

    void onBannerAdShow();

    void onBannerAdClicked();

    void onBannerAdClose();
}
