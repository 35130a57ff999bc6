package com.zj.zjsdkplug.internal.adloader;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;
import com.zj.zjsdkplug.internal.load.AdLoaderBase;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

import java.util.List;

/**
 * Loads one rewarded ad (ad type 1) for a position. The platform loaders are the interstitial
 * dispatcher's, picked by the same interstitial_type; with ad type 1 they wrap their ad as a
 * ZJRewardedAd, the only kind this hands to the listener.
 */
public class RewardedAdLoader extends AdLoaderBase {

    public final InterstitialAdLoader platforms;
    public ZJRewardedAdLoadListener listener;

    public RewardedAdLoader(Activity activity, String positionId, String userId, String extraInfo, boolean muted, int requestFlags, ZJRewardedAdLoadListener listener) {
        super(positionId, 1, extraInfo, activity);
        platforms = new InterstitialAdLoader(activity, positionId, extraInfo, muted, requestFlags, false, null);
        platforms.config.userId = userId;
        this.listener = listener;
    }

    @Override
    public BaseAdLoader createAd(AdSlotConfig data, AdRequestConfig initParams) {
        return platforms.createAd(data, initParams);
    }

    @Override
    public void release() {
        super.release();
        listener = null;
    }

    @Override
    public void dispatchError(int code, @NonNull String msg) {
        if (listener != null) listener.onError(code, msg);
    }

    @Override
    public void dispatchLoaded(@NonNull List<AdLoadResult> list) {
        if (listener == null) return;
        AdWrapper ad = list.get(0) == null ? null : list.get(0).ad;
        if (ad instanceof ZJRewardedAd) listener.onAdLoaded((ZJRewardedAd) ad);
        else listener.onError(992010, "回调类型异常");
    }
}
