package com.zj.zjsdkplug.internal.loader;

import android.app.Activity;
import android.view.View;

import com.zj.zjsdk.api.v2.ZJRewardListener;
import com.zj.zjsdkplug.internal.base.InterstitialAdBase;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.request.AdLoadResult;

/**
 * One platform SDK's loaded ad as a channel loader (PlatformAdLoader) hands it to the plug-in's
 * wrappers: its price, whether it can still be shown, its bid report, and its show. Full-screen
 * kinds show over an activity (show), express kinds give their view (view). What happens to it
 * goes to its controller through shown, clicked, rewarded, closed and failed.
 */
public abstract class PlatformAd {
    public AdLoadResult controller;

    public abstract int ecpm();

    /** A price an SDK gives as text (e.g. Baidu's eCPM level); 0 when it is none. */
    public static int price(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean valid() {
        return true;
    }

    public void bid(boolean win, BidResult result) {
    }

    public void destroy() {
    }

    public void show(Activity activity) {
        throw new UnsupportedOperationException("not a full-screen ad");
    }

    public View view(Activity activity) {
        throw new UnsupportedOperationException("not an express ad");
    }

    public final void shown() {
        controller.onShow();
    }

    public final void clicked() {
        controller.onClick();
    }

    /** The video ended with its reward: an interstitial's reward listener, or a rewarded ad's verify. */
    public final void rewarded() {
        controller.onComplete();
        if (controller.ad instanceof InterstitialAdBase) {
            ZJRewardListener listener = ((InterstitialAdBase) controller.ad).rewardListener;
            if (listener != null) listener.onRewardVerify(null);
        } else {
            controller.onRewardVerify();
        }
    }

    public final void closed() {
        controller.notifyClose();
    }

    public final void failed(int code, String msg) {
        controller.reportError(code, msg);
    }
}
