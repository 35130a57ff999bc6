// Stand-in for the Beizi ad SDK's BeiziAd, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.beizi.fusion;

import com.example.stubads.AdScreen;

import java.util.Map;

/** What the Beizi ads share: the slot, its price, and the bid results they were told. */
public class BeiziAd {
    public static final int NO_AD = 30001;
    public final String slotId;
    public final long timeout;
    public final int type;
    public Map<String, Object> winInfo;
    public Map<String, Object> lossInfo;
    public boolean destroyed;

    public BeiziAd(String slotId, long timeout, int type) {
        this.slotId = slotId;
        this.timeout = timeout;
        this.type = type;
    }

    public int getECPM() {
        return AdScreen.price(slotId);
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        winInfo = info;
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
        lossInfo = info;
    }

    public void destroy() {
        destroyed = true;
    }
}
