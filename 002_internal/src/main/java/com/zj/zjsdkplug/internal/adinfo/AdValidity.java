/*
 * Static helpers decide whether a loaded interstitial or reward video ad can still be shown, and
 * turn an SDK error into a short string; exceptions from the SDK's own validity check are
 * absorbed, not thrown.
 */
package com.zj.zjsdkplug.internal.adinfo;

import android.os.SystemClock;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;

/**
 * @description 判断广告是否有效，激励视频的isValid方法不可用时按过期时间判断
 */
public class AdValidity {

    public static boolean isInterstitialValid(UnifiedInterstitialAD ad) {
        boolean r;
        try {
            r = (ad != null && ad.isValid());
        } catch (Throwable t) {
            // A throwing isValid counts as valid, while a null ad counts as invalid.
            r = true;
        }
        return r;
    }

    public static boolean isRewardVideoValid(RewardVideoAD ad) {
        boolean r;
        if (ad == null) {
            r = false;
        } else {
            r = !ad.hasShown();
            try {
                r = ad.isValid();
            } catch (Throwable t) {
                // When isValid throws, validity falls back to not-yet-shown plus the expiry read
                // by reflection with a 1000 ms margin: an expiry of 60000 passes only while
                // elapsedRealtime is below 59000.
                try {
                    Long expire = (Long) Class.forName("com.qq.e.ads.rewardvideo.RewardVideoAD")
                            .getMethod("getExpireTimestamp").invoke(ad);
                    r = r && expire != null && SystemClock.elapsedRealtime() < expire - 1000L;
                } catch (Throwable ignored) {}
            }
        }
        return r;
    }

    public static String describeError(AdError error) {
        if (error == null) {
            return "";
        }
        // Code 5004 with message "no fill" gives "5004|no fill".
        return error.getErrorCode() + "" + "|" + error.getErrorMsg();
    }

}
