// Stand-in for the Tanx ad SDK's TanxBiddingInfo, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.alimm.tanx.core.ad.bean;

public class TanxBiddingInfo {
    public long bidPrice;
    public int winPrice;
    public boolean bidResult;

    public long getBidPrice() {
        return bidPrice;
    }

    public void setWinPrice(int price) {
        winPrice = price;
    }

    public void setBidResult(boolean win) {
        bidResult = win;
    }
}
