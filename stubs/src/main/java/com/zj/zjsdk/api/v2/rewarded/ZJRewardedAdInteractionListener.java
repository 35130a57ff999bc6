// Stand-in for the ZJ ad SDK's ZJRewardedAdInteractionListener, which no registry serves: events
// of a rewarded ad being shown.
package com.zj.zjsdk.api.v2.rewarded;

public interface ZJRewardedAdInteractionListener {

    void onRewardedAdShow();

    void onRewardedAdClick();

    void onRewardedAdShowError(int code, String msg);

    void onRewardVerify(String info);

    void onRewardedAdClose();
}
