// Stand-in for the UBiX SSP SDK's UBiXRewardVideoAdListener, which no registry serves: what
// happens to a rewarded video.
package com.evvolin.ssp.open.video;

import com.evvolin.ssp.open.AdError;

public interface UBiXRewardVideoAdListener {

    void onAdLoadSucceed();

    void onError(AdError adError);

    void onVideoCached();

    void onAdExposed();

    void onVideoSkipped();

    void onVideoPlayStarted();

    void onVideoPlayCompleted();

    void onVideoRewarded();

    void onAdClosed();

    void onVideoClicked();
}
