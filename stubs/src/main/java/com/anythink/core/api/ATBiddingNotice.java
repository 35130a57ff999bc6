// Stand-in for TopOn's ATBiddingNotice, which no registry serves: what an adapter is told after a
// client-side (C2S) auction its bid took part in. The host calls it on the notice a bid carried.
package com.anythink.core.api;

import java.util.Map;

public interface ATBiddingNotice {

    void notifyBidWin(double myPrice, double secondPrice, Map<String, Object> extraMap);

    void notifyBidLoss(String winnerNetworkFirmId, double winnerPrice, Map<String, Object> extraMap);

    void notifyBidDisplay(boolean isWin, double price);

    ATAdConst.CURRENCY getNoticePriceCurrency();
}
