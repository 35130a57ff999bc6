// Stand-in for the GDT (Tencent YLH) ad SDK's NativeUnifiedAD, which no registry serves: only the members the
// plug-in calls; ads are plain views (com.example.stubads.AdScreen).
package com.qq.e.ads.nativ;

import android.content.Context;

import com.example.stubads.AdScreen;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    public static final int NO_AD = 5004;
    public final String posId;
    public final NativeADUnifiedListener listener;
    public int maxVideoDuration;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setMaxVideoDuration(int seconds) {
        maxVideoDuration = seconds;
    }

    public void loadData(int count) {
        AdScreen.post(() -> {
            if (AdScreen.price(posId) < 0) {
                listener.onNoAD(new AdError(NO_AD, "no ad"));
                return;
            }
            List<NativeUnifiedADData> list = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) list.add(new NativeUnifiedADData(posId));
            listener.onADLoaded(list);
        });
    }
}
