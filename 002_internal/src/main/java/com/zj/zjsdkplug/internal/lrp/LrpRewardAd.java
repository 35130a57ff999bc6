package com.zj.zjsdkplug.internal.lrp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zj.zjsdkplug.internal.remote.RemoteVideoAd;

/**
 * A reward ad of the ZJ SDK's own LRP source, named by the slot's "lrp_id": it loads as soon as
 * it is made (an empty id has no ad) and shows like the host's stored videos.
 */
public class LrpRewardAd {
    public final String id;
    public final String title;
    public RemoteVideoAd.RemoteVideoListener listener;

    public LrpRewardAd(String id, String title, LrpRewardAdListener loadListener) {
        this.id = id;
        this.title = title;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (id == null || id.isEmpty()) loadListener.onError(992008, "渠道返回为空");
            else loadListener.onLoaded(this);
        });
    }

    public int getEcpm() {
        return 0;
    }

    public void setListener(RemoteVideoAd.RemoteVideoListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        RemoteVideoAd.RemoteVideoListener l = listener;
        RemoteVideoAd.showOverlay(activity, null, () -> l.onAdClicked(), () -> l.onAdClosed());
        l.onAdShown();
    }

    public interface LrpRewardAdListener {
        void onError(int code, String message);

        void onLoaded(LrpRewardAd ad);
    }
}
