// Stand-in for the GDT (Tencent YLH) ad SDK's NativeExpressAD, which no registry serves: only the members the
// plug-in and the DM SDK call; a position fills at the price offered on it (GDTAdSdk.priceOf) once the SDK has its app id.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.example.stubads.AdScreen;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    public static final int NO_AD = 5004;
    public final Context context;
    public final ADSize size;
    public final String posId;
    public final NativeExpressADListener listener;
    public VideoOption videoOption;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    public void loadAD(int count) {
        AdScreen.post(() -> {
            if (!GDTAdSdk.isInitialized() || GDTAdSdk.priceOf(posId) <= 0) {
                listener.onNoAD(new AdError(NO_AD, "没有广告"));
                return;
            }
            List<NativeExpressADView> list = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) list.add(new NativeExpressADView(context, this));
            listener.onADLoaded(list);
        });
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }
}
