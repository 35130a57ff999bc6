/*
 * Loads novel ads through the same base flow. It passes ad type 15 with no extra info or activity,
 * and only platform 4 slots get a loader, NovelAdImpl. dispatchLoaded hands the listener the first
 * result if it is a ZJNovelAd, and otherwise reports error 992010.
 */
package com.zj.zjsdkplug.internal.adloader;

import android.support.annotation.NonNull;

import com.zj.zjsdk.api.v2.novel.ZJNovelAd;
import com.zj.zjsdk.api.v2.novel.ZJNovelAdLoadListener;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.load.AdLoaderBase;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.novel.NovelAdImpl;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

import java.util.List;

public class NovelAdLoader extends AdLoaderBase {

    public ZJNovelAdLoadListener listener;

    public NovelAdLoader(String positionId, ZJNovelAdLoadListener listener) {
        super(positionId, 15, null, null);
        this.listener = listener;
    }

    @Override
    public BaseAdLoader createAd(AdSlotConfig data, AdRequestConfig initParams) {
        // Every other platform returns null, so it has no novel loader.
        if (data.platform == 4) return new NovelAdImpl(initParams, data);
        return null;
    }

    @Override
    public void release() {
        super.release();
        listener = null;
    }

    @Override
    public void dispatchError(int code, @NonNull String msg) {
        if (listener != null) {
            listener.onError(code, msg);
        }
    }

    @Override
    public void dispatchLoaded(@NonNull List<AdLoadResult> list) {
        if (listener != null) {
            // Uses the first result only, which requires a non-empty list.
            AdLoadResult result = list.get(0);
            boolean flag = false;
            if (result != null) {
                AdWrapper wrapper = result.ad;
                if (wrapper instanceof ZJNovelAd) {
                    listener.onAdLoaded((ZJNovelAd) wrapper);
                    flag = true;
                }
            }
            // Reached when the first result is null or holds some other wrapper type.
            if (!flag) listener.onError(992010, "回调类型异常");
        }
    }
}
