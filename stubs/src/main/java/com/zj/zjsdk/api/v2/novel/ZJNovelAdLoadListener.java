// Stand-in for the ZJ ad SDK's ZJNovelAdLoadListener, which no registry serves.
package com.zj.zjsdk.api.v2.novel;

public interface ZJNovelAdLoadListener {

    void onAdLoaded(ZJNovelAd ad);

    void onError(int code, String msg);
}
