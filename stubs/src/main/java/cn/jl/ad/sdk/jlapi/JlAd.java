// Stand-in for the JL ad SDK's JlAd, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package cn.jl.ad.sdk.jlapi;

import java.util.Map;

/** What JL's loaded ads share: the code id, its price and the bid results they were told. */
public class JlAd {
    public final String codeId;
    public final int ecpm;
    public Map<String, Object> biddingSuccess;
    public Map<String, Object> biddingFail;
    public boolean destroyed;
    public boolean shown;

    public JlAd(String codeId, double price) {
        this.codeId = codeId;
        this.ecpm = (int) Math.round(price);
    }

    public int getEcpm() {
        return ecpm;
    }

    public boolean isValid() {
        return !destroyed && !shown;
    }

    public void reportBiddingSuccess(Map<String, Object> info) {
        biddingSuccess = info;
    }

    public void reportBiddingFail(Map<String, Object> info) {
        biddingFail = info;
    }

    public void destroy() {
        destroyed = true;
    }

    public String title() {
        return "JL广告 " + codeId;
    }
}
